/*
 * Binds a locked item row: a ConstraintLayout root with an end container, item image, lock icon,
 * total count text and a progress bar with its text. bind fetches the six children in a fixed
 * order and returns a binding only when all are present; the first absent id is named in a
 * NullPointerException. It uses the same total_progress and total_progress_tv ids as
 * CategoryProgressBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

public final class LockedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout endContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView totalCountText;

  @NonNull
  public final ProgressBar totalProgressBar;

  @NonNull
  public final TextView totalProgressText;

  private LockedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout endContainer, @NonNull ImageView imageView,
      @NonNull ImageView lockImage, @NonNull ConstraintLayout container,
      @NonNull TextView totalCountText, @NonNull ProgressBar totalProgressBar,
      @NonNull TextView totalProgressText) {
    this.rootView = rootView;
    this.endContainer = endContainer;
    this.imageView = imageView;
    this.lockImage = lockImage;
    this.container = container;
    this.totalCountText = totalCountText;
    this.totalProgressBar = totalProgressBar;
    this.totalProgressText = totalProgressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockedItemBinding bind(@NonNull View rootView) {
    int id;
    // Order is end_cont, image_iv, lock_iv, then the count text, progress bar and progress text.
    missingId: {
      id = R.id.end_cont;
      // A view under end_cont that is not a FrameLayout fails with ClassCastException on this
      // assignment, not with the missing-view error.
      FrameLayout endContainer = ViewBindings.findChildViewById(rootView, id);
      if (endContainer == null) {
        break missingId;
      }

      id = R.id.image_iv;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lock_iv;
      ImageView lockImage = ViewBindings.findChildViewById(rootView, id);
      if (lockImage == null) {
        break missingId;
      }

      // The root doubles as container, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.total_count_tv;
      TextView totalCountText = ViewBindings.findChildViewById(rootView, id);
      if (totalCountText == null) {
        break missingId;
      }

      id = R.id.total_progress;
      ProgressBar totalProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (totalProgressBar == null) {
        break missingId;
      }

      id = R.id.total_progress_tv;
      TextView totalProgressText = ViewBindings.findChildViewById(rootView, id);
      if (totalProgressText == null) {
        break missingId;
      }

      return new LockedItemBinding((ConstraintLayout) rootView, endContainer, imageView, lockImage,
          container, totalCountText, totalProgressBar, totalProgressText);
    }
    // Reached only through a break; a layout lacking lock_iv reports lock_iv and skips the three
    // later lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
