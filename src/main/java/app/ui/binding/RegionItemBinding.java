/*
 * Binds a region list item: a LinearLayout root holding the same eight children MapCardBinding
 * requires plus city and state texts, a second progress bar with its text, two ConstraintLayout
 * barriers and one plain view. bind looks up all fifteen children in alphabetical id order and
 * constructs the binding only if every one is found; otherwise the first missing id is named in a
 * NullPointerException. The root itself fills both rootView and container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

import com.mikhaellopez.circularimageview.CircularImageView;

public final class RegionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final TextView cityText;

  /**
   * Two progress bars are kept apart by id: cont_prog feeds contProgressBar and total_prog feeds
   * totalProgressBar, each with its own text view.
   */
  @NonNull
  public final ProgressBar contProgressBar;

  @NonNull
  public final TextView contProgressText;

  @NonNull
  public final TextView countryText;

  /**
   * Typed as plain View, so any view class under emv is accepted without a cast failure.
   */
  @NonNull
  public final View emvView;

  /**
   * Barriers are ConstraintLayout helper views and are looked up like any other child; leaving one
   * out of the layout fails bind just as a missing text would.
   */
  @NonNull
  public final Barrier leftBarrier;

  @NonNull
  public final CircularImageView leftImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Barrier rightBarrier;

  @NonNull
  public final CircularImageView rightImage;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final ProgressBar totalProgressBar;

  @NonNull
  public final TextView totalProgressText;

  /**
   * The private constructor only stores the references, and bind is the only way to create an
   * instance.
   */
  private RegionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull TextView cityText,
      @NonNull ProgressBar contProgressBar, @NonNull TextView contProgressText,
      @NonNull TextView countryText, @NonNull View emvView, @NonNull Barrier leftBarrier,
      @NonNull CircularImageView leftImage, @NonNull LinearLayout container,
      @NonNull ImageView mainImage, @NonNull TextView nameText, @NonNull Barrier rightBarrier,
      @NonNull CircularImageView rightImage, @NonNull TextView stateText,
      @NonNull ProgressBar totalProgressBar, @NonNull TextView totalProgressText) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.cityText = cityText;
    this.contProgressBar = contProgressBar;
    this.contProgressText = contProgressText;
    this.countryText = countryText;
    this.emvView = emvView;
    this.leftBarrier = leftBarrier;
    this.leftImage = leftImage;
    this.container = container;
    this.mainImage = mainImage;
    this.nameText = nameText;
    this.rightBarrier = rightBarrier;
    this.rightImage = rightImage;
    this.stateText = stateText;
    this.totalProgressBar = totalProgressBar;
    this.totalProgressText = totalProgressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps straight to the error with id still set; if only state_tv is
    // missing, the twelve earlier lookups succeed, the last two never run, and the message names
    // state_tv.
    missingId: {
      id = R.id.bottom_cont;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.city_tv;
      TextView cityText = ViewBindings.findChildViewById(rootView, id);
      if (cityText == null) {
        break missingId;
      }

      id = R.id.cont_prog;
      ProgressBar contProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contProgressBar == null) {
        break missingId;
      }

      id = R.id.cont_prog_tv;
      TextView contProgressText = ViewBindings.findChildViewById(rootView, id);
      if (contProgressText == null) {
        break missingId;
      }

      id = R.id.country_tv;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.emv;
      View emvView = ViewBindings.findChildViewById(rootView, id);
      if (emvView == null) {
        break missingId;
      }

      id = R.id.left_barrier;
      Barrier leftBarrier = ViewBindings.findChildViewById(rootView, id);
      if (leftBarrier == null) {
        break missingId;
      }

      id = R.id.left_iv;
      // A view under left_iv or right_iv must be a CircularImageView; any other type throws
      // ClassCastException on assignment.
      CircularImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      // The root doubles as container; a root that is not a LinearLayout throws ClassCastException
      // here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.main_iv;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.right_barrier;
      Barrier rightBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rightBarrier == null) {
        break missingId;
      }

      id = R.id.right_iv;
      CircularImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.state_tv;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.total_prog;
      ProgressBar totalProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (totalProgressBar == null) {
        break missingId;
      }

      id = R.id.total_prog_tv;
      TextView totalProgressText = ViewBindings.findChildViewById(rootView, id);
      if (totalProgressText == null) {
        break missingId;
      }

      return new RegionItemBinding((LinearLayout) rootView, bottomContainer, cityText,
          contProgressBar, contProgressText, countryText, emvView, leftBarrier, leftImage, container,
          mainImage, nameText, rightBarrier, rightImage, stateText, totalProgressBar,
          totalProgressText);
    }
    // Reached only through a break; getResourceName gives the package:type/name form of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
