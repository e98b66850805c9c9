/*
 * Binds the views of a store list item whose root is a ConstraintLayout: title and description
 * labels, an icon, an image buy button, a border view and a barrier. bind looks each child up by
 * resource id and calls the private constructor only once all are found, so every field of an
 * instance is non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

public final class StoreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View borderView;

  @NonNull
  public final ImageButton buyButton;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Set from the root view in bind rather than found by id, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Barrier topBarrier;

  private StoreItemBinding(@NonNull ConstraintLayout rootView, @NonNull View borderView,
      @NonNull ImageButton buyButton, @NonNull TextView descText, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout contentRoot, @NonNull TextView titleText,
      @NonNull Barrier topBarrier) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.buyButton = buyButton;
    this.descText = descText;
    this.iconImage = iconImage;
    this.contentRoot = contentRoot;
    this.titleText = titleText;
    this.topBarrier = topBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks ids in order (border_view, buy_btn, desc_tv, icon_iv, title_tv, top_barrier), and the
   * first missing one is reported. For example, a layout lacking buy_btn and title_tv throws
   * naming buy_btn.
   */
  @NonNull
  public static StoreItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.border_view;
      View borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.buy_btn;
      ImageButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, but only if the four
      // earlier lookups succeeded.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      id = R.id.title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_barrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      return new StoreItemBinding((ConstraintLayout) rootView, borderView, buyButton, descText,
          iconImage, contentRoot, titleText, topBarrier);
    }
    // The id still holds the value from the failed lookup, and the name is built from it for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
