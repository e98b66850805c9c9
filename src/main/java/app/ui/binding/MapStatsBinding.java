/*
 * Binds the six views of one map stats row, three TextViews and three ImageViews. bind looks up
 * each child of the root in turn and throws a NullPointerException naming the first missing one.
 * Otherwise it wraps them with the root in a new instance whose fields are all non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

/**
 * Layout bindings for the Maps stats items.
 */
public final class MapStatsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView colorTv;

  @NonNull public final ImageView iconIv;

  @NonNull public final ImageView mapIv;

  @NonNull public final TextView nameTv;

  @NonNull public final TextView statsTv;

  @NonNull public final ImageView wikiIv;

  private MapStatsBinding(@NonNull LinearLayout rootView, @NonNull TextView colorTv,
      @NonNull ImageView iconIv, @NonNull ImageView mapIv, @NonNull TextView nameTv,
      @NonNull TextView statsTv, @NonNull ImageView wikiIv) {
    this.rootView = rootView;
    this.colorTv = colorTv;
    this.iconIv = iconIv;
    this.mapIv = mapIv;
    this.nameTv = nameTv;
    this.statsTv = statsTv;
    this.wikiIv = wikiIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapStatsBinding bind(@NonNull View rootView) {
    // Set before every lookup, so on a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.color_tv;
      // The search covers only the root's descendants; a root that is not a ViewGroup makes this
      // first lookup fail on color_tv.
      TextView colorTv = ViewBindings.findChildViewById(rootView, id);
      if (colorTv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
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

      id = R.id.stats_tv;
      TextView statsTv = ViewBindings.findChildViewById(rootView, id);
      if (statsTv == null) {
        break missingId;
      }

      id = R.id.wiki_iv;
      ImageView wikiIv = ViewBindings.findChildViewById(rootView, id);
      if (wikiIv == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups pass, so a root that is not a
      // LinearLayout throws ClassCastException rather than the missing-view error.
      return new MapStatsBinding((LinearLayout) rootView, colorTv, iconIv, mapIv, nameTv, statsTv,
          wikiIv);
    }
    // For an absent wiki_iv, id still equals R.id.wiki_iv, and the message ends with a name of the
    // form package:id/wiki_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
