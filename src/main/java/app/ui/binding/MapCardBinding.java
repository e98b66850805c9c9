/*
 * Binds a map card: a LinearLayout root whose children include a bottom ConstraintLayout, a main
 * image, two circular side images, name and country texts, and a total progress bar with its text.
 * bind finds all eight children by id in a fixed order and passes them with the root to the
 * private constructor; the first id not found is reported by name in a NullPointerException and no
 * binding is returned. RegionItemBinding requires these same eight ids and adds more.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

import com.mikhaellopez.circularimageview.CircularImageView;

public final class MapCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final TextView countryText;

  @NonNull
  public final CircularImageView leftImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final CircularImageView rightImage;

  @NonNull
  public final ProgressBar totalProgressBar;

  @NonNull
  public final TextView totalProgressText;

  private MapCardBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull TextView countryText,
      @NonNull CircularImageView leftImage, @NonNull LinearLayout container,
      @NonNull ImageView mainImage, @NonNull TextView nameText,
      @NonNull CircularImageView rightImage, @NonNull ProgressBar totalProgressBar,
      @NonNull TextView totalProgressText) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.countryText = countryText;
    this.leftImage = leftImage;
    this.container = container;
    this.mainImage = mainImage;
    this.nameText = nameText;
    this.rightImage = rightImage;
    this.totalProgressBar = totalProgressBar;
    this.totalProgressText = totalProgressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is bottom_cont, country_tv, left_iv, main_iv, name_tv, right_iv, total_prog,
    // total_prog_tv; with country_tv and name_tv both missing, country_tv would be named.
    missingId: {
      id = R.id.bottom_cont;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.country_tv;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.left_iv;
      // Both side images must be CircularImageView instances; a plain ImageView under left_iv or
      // right_iv fails with ClassCastException on assignment.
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

      id = R.id.right_iv;
      CircularImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      // These use the total_prog ids, not the total_progress ids used by the category and locked
      // item bindings.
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

      return new MapCardBinding((LinearLayout) rootView, bottomContainer, countryText, leftImage,
          container, mainImage, nameText, rightImage, totalProgressBar, totalProgressText);
    }
    // Reached only through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
