/*
 * Binds the views of the place info layout, including a nested binding for an included options
 * layout. bind checks nine children in a fixed order. Eight are kept as views, and the one at
 * place_iw_options is handed to VisitedItemBinding2.bind, whose result is stored instead of the
 * raw view. A missing child ends the search with a NullPointerException naming its id; otherwise
 * all results go to the private constructor with the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

/**
 * Layout bindings for the place info layout.
 */
public final class PlaceInfoBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView areaTv;

  @NonNull public final TextView descTv;

  @NonNull public final TextView elevationTv;

  @NonNull public final TextView entryTv;

  @NonNull public final ImageView flagIv;

  /**
   * Holds a binding rather than a view; its own views are reached through this object.
   */
  @NonNull public final VisitedItemBinding2 placeIwOptions;

  @NonNull public final TextView stampsTv;

  @NonNull public final TextView titleTv;

  @NonNull public final ConstraintLayout topCont;

  private PlaceInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView areaTv,
      @NonNull TextView descTv, @NonNull TextView elevationTv, @NonNull TextView entryTv,
      @NonNull ImageView flagIv, @NonNull VisitedItemBinding2 placeIwOptions,
      @NonNull TextView stampsTv, @NonNull TextView titleTv,
      @NonNull ConstraintLayout topCont) {
    this.rootView = rootView;
    this.areaTv = areaTv;
    this.descTv = descTv;
    this.elevationTv = elevationTv;
    this.entryTv = entryTv;
    this.flagIv = flagIv;
    this.placeIwOptions = placeIwOptions;
    this.stampsTv = stampsTv;
    this.titleTv = titleTv;
    this.topCont = topCont;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceInfoBinding bind(@NonNull View rootView) {
    // Holds the id under test, so a break can report which lookup failed.
    int id;
    missingId: {
      id = R.id.area_tv;
      TextView areaTv = ViewBindings.findChildViewById(rootView, id);
      if (areaTv == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.elevation_tv;
      TextView elevationTv = ViewBindings.findChildViewById(rootView, id);
      if (elevationTv == null) {
        break missingId;
      }

      id = R.id.entry_tv;
      TextView entryTv = ViewBindings.findChildViewById(rootView, id);
      if (entryTv == null) {
        break missingId;
      }

      id = R.id.flag_iv;
      ImageView flagIv = ViewBindings.findChildViewById(rootView, id);
      if (flagIv == null) {
        break missingId;
      }

      id = R.id.place_iw_options;
      // Found as a plain View, because its type only matters to the nested bind below.
      View placeIwOptions = ViewBindings.findChildViewById(rootView, id);
      if (placeIwOptions == null) {
        break missingId;
      }
      // Runs in the middle of the checks, so anything thrown by the nested bind propagates out of
      // this method before stamps_tv, title_tv and top_cont are looked up, without passing through
      // the error path below.
      VisitedItemBinding2 bindingPlaceIwOptions = VisitedItemBinding2.bind(placeIwOptions);

      id = R.id.stamps_tv;
      TextView stampsTv = ViewBindings.findChildViewById(rootView, id);
      if (stampsTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.top_cont;
      ConstraintLayout topCont = ViewBindings.findChildViewById(rootView, id);
      if (topCont == null) {
        break missingId;
      }

      // The root is cast only here; a root that is not a LinearLayout throws ClassCastException
      // after every lookup has passed.
      return new PlaceInfoBinding((LinearLayout) rootView, areaTv, descTv, elevationTv, entryTv,
          flagIv, bindingPlaceIwOptions, stampsTv, titleTv, topCont);
    }
    // Reports only ids checked in this method; e.g. a missing title_tv yields a name of the form
    // package:id/title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
