/*
 * Binds a category progress row: bind looks up five required child views by id under a
 * ConstraintLayout root and hands them, with the root, to the private constructor. Lookups run in
 * a fixed order inside a labeled block; the first missing id breaks out and its resource name goes
 * into a NullPointerException, so a binding is returned only when every view was found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

/**
 * Instances come only from bind, and getRoot returns the same root object that container holds.
 */
public final class CategoryProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView totalProgressText;

  private CategoryProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryText, @NonNull ImageView imageView, @NonNull TextView percentText,
      @NonNull ConstraintLayout container, @NonNull ProgressBar progressBar,
      @NonNull TextView totalProgressText) {
    this.rootView = rootView;
    this.categoryText = categoryText;
    this.imageView = imageView;
    this.percentText = percentText;
    this.container = container;
    this.progressBar = progressBar;
    this.totalProgressText = totalProgressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryProgressBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so on a break id still names the view that was not found; if
    // image_iv and percent_tv were both absent, the message names image_iv because it is checked
    // earlier.
    missingId: {
      id = R.id.category_tv;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.image_iv;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.percent_tv;
      TextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      // The root doubles as container; a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.total_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.total_progress_tv;
      TextView totalProgressText = ViewBindings.findChildViewById(rootView, id);
      if (totalProgressText == null) {
        break missingId;
      }

      return new CategoryProgressBinding((ConstraintLayout) rootView, categoryText, imageView,
          percentText, container, progressBar, totalProgressText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
