/*
 * Binds a visited-place item: a LinearLayout root with a border view, bottom and middle
 * containers, a date row of container, icon and text, link and zoom icons, and a visited checkbox.
 * bind looks up the nine children in alphabetical id order and returns a binding only when all are
 * found; the first missing id is reported by resource name in a NullPointerException. Unlike the
 * other view bindings here, the root is not also exposed as a container field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

public final class VisitedItemBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain View, so any view type under border_view is accepted.
   */
  @NonNull
  public final View borderView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final ImageView dateImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView linkImage;

  @NonNull
  public final LinearLayout middleContainer;

  @NonNull
  public final CheckBox visitedCheckBox;

  @NonNull
  public final ImageView zoomImage;

  private VisitedItemBinding2(@NonNull LinearLayout rootView, @NonNull View borderView,
      @NonNull ConstraintLayout bottomContainer, @NonNull LinearLayout dateContainer,
      @NonNull ImageView dateImage, @NonNull TextView dateText, @NonNull ImageView linkImage,
      @NonNull LinearLayout middleContainer, @NonNull CheckBox visitedCheckBox,
      @NonNull ImageView zoomImage) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.bottomContainer = bottomContainer;
    this.dateContainer = dateContainer;
    this.dateImage = dateImage;
    this.dateText = dateText;
    this.linkImage = linkImage;
    this.middleContainer = middleContainer;
    this.visitedCheckBox = visitedCheckBox;
    this.zoomImage = zoomImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitedItemBinding2 bind(@NonNull View rootView) {
    int id;
    // With date_iv and zoom_iv both missing, the lookups stop at date_iv and zoom_iv is never
    // searched for.
    missingId: {
      id = R.id.border_view;
      View borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.bottom_cont;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.date_cont;
      LinearLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.date_iv;
      ImageView dateImage = ViewBindings.findChildViewById(rootView, id);
      if (dateImage == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.link_iv;
      ImageView linkImage = ViewBindings.findChildViewById(rootView, id);
      if (linkImage == null) {
        break missingId;
      }

      id = R.id.middle_cont;
      LinearLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.visited_cb;
      // The view under visited_cb must be a CheckBox or a subclass; any other type throws
      // ClassCastException on assignment.
      CheckBox visitedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (visitedCheckBox == null) {
        break missingId;
      }

      id = R.id.zoom_iv;
      ImageView zoomImage = ViewBindings.findChildViewById(rootView, id);
      if (zoomImage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all nine lookups succeed, so a wrongly
      // typed root fails with ClassCastException rather than a missing-view error.
      return new VisitedItemBinding2((LinearLayout) rootView, borderView, bottomContainer,
          dateContainer, dateImage, dateText, linkImage, middleContainer, visitedCheckBox,
          zoomImage);
    }
    // Reached only through a break, with id holding the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
