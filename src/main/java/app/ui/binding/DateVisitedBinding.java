/*
 * Binds the views of a row showing a date, text fields, several icons and a visited check box.
 * bind looks up ten children of the given root in a fixed order, and the first absent one aborts
 * with a NullPointerException carrying its resource name. When all are present, they go to the
 * private constructor together with the root. Every public field is then non-null, and rootLayout
 * and getRoot refer to the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

/**
 * Layout bindings for an item with a date and a visited check box.
 */
public final class DateVisitedBinding implements ViewBinding {
  /**
   * Same object as rootLayout; kept private and reached through getRoot.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final LinearLayout dateCont;

  @NonNull public final ImageView dateIv;

  @NonNull public final TextView dateTv;

  @NonNull public final TextView descTv;

  @NonNull public final ImageView findIv;

  @NonNull public final ImageView flagIv;

  @NonNull public final ImageView iconOneIv;

  @NonNull public final ImageView iconTwoIv;

  @NonNull public final TextView nameTv;

  @NonNull public final LinearLayout rootLayout;

  @NonNull public final CheckBox visitedCb;

  private DateVisitedBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dateCont,
      @NonNull ImageView dateIv, @NonNull TextView dateTv, @NonNull TextView descTv,
      @NonNull ImageView findIv, @NonNull ImageView flagIv, @NonNull ImageView iconOneIv,
      @NonNull ImageView iconTwoIv, @NonNull TextView nameTv,
      @NonNull LinearLayout rootLayout, @NonNull CheckBox visitedCb) {
    this.rootView = rootView;
    this.dateCont = dateCont;
    this.dateIv = dateIv;
    this.dateTv = dateTv;
    this.descTv = descTv;
    this.findIv = findIv;
    this.flagIv = flagIv;
    this.iconOneIv = iconOneIv;
    this.iconTwoIv = iconTwoIv;
    this.nameTv = nameTv;
    this.rootLayout = rootLayout;
    this.visitedCb = visitedCb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateVisitedBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path can report which view broke out of
    // the block.
    int id;
    missingId: {
      id = R.id.date_cont;
      // Lookups run in a fixed order; if both date_cont and date_iv were missing, only date_cont
      // would be reported.
      LinearLayout dateCont = ViewBindings.findChildViewById(rootView, id);
      if (dateCont == null) {
        break missingId;
      }

      id = R.id.date_iv;
      ImageView dateIv = ViewBindings.findChildViewById(rootView, id);
      if (dateIv == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.find_iv;
      ImageView findIv = ViewBindings.findChildViewById(rootView, id);
      if (findIv == null) {
        break missingId;
      }

      id = R.id.flag_iv;
      ImageView flagIv = ViewBindings.findChildViewById(rootView, id);
      if (flagIv == null) {
        break missingId;
      }

      id = R.id.icon_one_iv;
      ImageView iconOneIv = ViewBindings.findChildViewById(rootView, id);
      if (iconOneIv == null) {
        break missingId;
      }

      id = R.id.icon_two_iv;
      ImageView iconTwoIv = ViewBindings.findChildViewById(rootView, id);
      if (iconTwoIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since the child search skips the root itself; a
      // root of another type throws ClassCastException here, before visited_cb is checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.visited_cb;
      CheckBox visitedCb = ViewBindings.findChildViewById(rootView, id);
      if (visitedCb == null) {
        break missingId;
      }

      // The first argument and rootLayout are both the root view, cast twice, and the argument
      // order must follow the constructor's parameters.
      return new DateVisitedBinding((LinearLayout) rootView, dateCont, dateIv, dateTv, descTv,
          findIv, flagIv, iconOneIv, iconTwoIv, nameTv, rootLayout, visitedCb);
    }
    // Reached only through a break, so id is always the one whose lookup returned null, e.g.
    // R.id.visited_cb when the check box is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
