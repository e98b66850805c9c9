/*
 * Binds the filter layout's views by ID into final fields, so callers reach the border, icon,
 * list, title and title container directly. bind checks each ID under the given root and throws an
 * exception naming the first one it cannot find. The root also serves as the container field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

public final class FilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View borderView;

  /**
   * Same object as the root: bind casts the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView filterIv;

  @NonNull
  public final ListView filterLv;

  @NonNull
  public final TextView filterTitleTv;

  @NonNull
  public final LinearLayout titleCont;

  private FilterBinding(@NonNull LinearLayout rootView, @NonNull View borderView,
      @NonNull LinearLayout container, @NonNull ImageView filterIv, @NonNull ListView filterLv,
      @NonNull TextView filterTitleTv, @NonNull LinearLayout titleCont) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.container = container;
    this.filterIv = filterIv;
    this.filterLv = filterLv;
    this.filterTitleTv = filterTitleTv;
    this.titleCont = titleCont;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout. The cast for container runs after the border view is found,
   * so a wrong root type shows up as a ClassCastException only at that point.
   */
  @NonNull
  public static FilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.border_view;
      View borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;

      id = R.id.filter_iv;
      ImageView filterIv = ViewBindings.findChildViewById(rootView, id);
      if (filterIv == null) {
        break missingId;
      }

      id = R.id.filter_lv;
      ListView filterLv = ViewBindings.findChildViewById(rootView, id);
      if (filterLv == null) {
        break missingId;
      }

      id = R.id.filter_title_tv;
      TextView filterTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (filterTitleTv == null) {
        break missingId;
      }

      id = R.id.title_cont;
      LinearLayout titleCont = ViewBindings.findChildViewById(rootView, id);
      if (titleCont == null) {
        break missingId;
      }

      return new FilterBinding((LinearLayout) rootView, borderView, container, filterIv, filterLv,
          filterTitleTv, titleCont);
    }
    // id still holds the ID whose lookup failed, so the message names that view, for example one
    // ending in id/filter_lv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
