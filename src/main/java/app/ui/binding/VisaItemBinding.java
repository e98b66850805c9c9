/*
 * Binds the views of a row with a name, visa text, date, flag, map and wiki icons and a visited
 * check box. bind looks up ten children of the given root in a fixed order and throws a
 * NullPointerException naming the first that is missing. When all are found, it passes them and
 * the root to the private constructor. The root doubles as rootLayout, so after bind returns every
 * public field is non-null and rootLayout equals getRoot.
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
 * Layout bindings for an item with visa text and a visited check box.
 */
public final class VisaItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final LinearLayout dateCont;

  @NonNull public final ImageView dateIv;

  @NonNull public final TextView dateTv;

  @NonNull public final ImageView flagIv;

  @NonNull public final ImageView mapIv;

  @NonNull public final TextView nameTv;

  @NonNull public final LinearLayout rootLayout;

  @NonNull public final LinearLayout topCont;

  @NonNull public final TextView visaTv;

  @NonNull public final CheckBox visitedCb;

  @NonNull public final ImageView wikiIv;

  private VisaItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dateCont,
      @NonNull ImageView dateIv, @NonNull TextView dateTv, @NonNull ImageView flagIv,
      @NonNull ImageView mapIv, @NonNull TextView nameTv, @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout topCont, @NonNull TextView visaTv, @NonNull CheckBox visitedCb,
      @NonNull ImageView wikiIv) {
    this.rootView = rootView;
    this.dateCont = dateCont;
    this.dateIv = dateIv;
    this.dateTv = dateTv;
    this.flagIv = flagIv;
    this.mapIv = mapIv;
    this.nameTv = nameTv;
    this.rootLayout = rootLayout;
    this.topCont = topCont;
    this.visaTv = visaTv;
    this.visitedCb = visitedCb;
    this.wikiIv = wikiIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisaItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the error path knows which view failed.
    int id;
    missingId: {
      id = R.id.date_cont;
      // Only descendants of the root are searched; if the root is not a ViewGroup, this first
      // lookup returns null and date_cont is reported.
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

      id = R.id.flag_iv;
      ImageView flagIv = ViewBindings.findChildViewById(rootView, id);
      if (flagIv == null) {
        break missingId;
      }

      id = R.id.map_iv;
      ImageView mapIv = ViewBindings.findChildViewById(rootView, id);
      if (mapIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // Cast instead of searched, since the child search never matches the root; a root that is
      // not a LinearLayout throws ClassCastException here, after six lookups passed.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.top_cont;
      LinearLayout topCont = ViewBindings.findChildViewById(rootView, id);
      if (topCont == null) {
        break missingId;
      }

      id = R.id.visa_tv;
      TextView visaTv = ViewBindings.findChildViewById(rootView, id);
      if (visaTv == null) {
        break missingId;
      }

      id = R.id.visited_cb;
      CheckBox visitedCb = ViewBindings.findChildViewById(rootView, id);
      if (visitedCb == null) {
        break missingId;
      }

      id = R.id.wiki_iv;
      ImageView wikiIv = ViewBindings.findChildViewById(rootView, id);
      if (wikiIv == null) {
        break missingId;
      }

      // The root appears twice, as the first argument and as rootLayout, and the argument order
      // must follow the constructor's parameters.
      return new VisaItemBinding((LinearLayout) rootView, dateCont, dateIv, dateTv, flagIv, mapIv,
          nameTv, rootLayout, topCont, visaTv, visitedCb, wikiIv);
    }
    // Example: if visa_tv is missing but earlier views exist, id holds R.id.visa_tv and the
    // message ends in a name of the form package:id/visa_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
