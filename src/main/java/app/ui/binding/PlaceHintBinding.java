/*
 * Wraps a hint card whose root is a ConstraintLayout, giving typed access to its flag, icon and
 * map images, its name, hint and stats texts, an inner hint container and a spacer view. bind runs
 * eight child lookups in a fixed order and passes the results, with the root, to the private
 * constructor. The first missing child aborts the build with a NullPointerException naming its
 * resource id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

public final class PlaceHintBinding implements ViewBinding {
    /**
     * Unlike the LinearLayout-rooted bindings in this package, this root is a ConstraintLayout, so
     * getRoot returns that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed only as View, so any widget with the empty_view id satisfies the lookup.
     */
    @NonNull
    public final View emptyView;

    @NonNull
    public final ImageView flagIv;

    @NonNull
    public final ConstraintLayout hintCont;

    @NonNull
    public final TextView hintTv;

    @NonNull
    public final ImageView iconIv;

    @NonNull
    public final ImageView mapIv;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final TextView statsTv;

    private PlaceHintBinding(@NonNull ConstraintLayout rootView, @NonNull View emptyView,
            @NonNull ImageView flagIv, @NonNull ConstraintLayout hintCont,
            @NonNull TextView hintTv, @NonNull ImageView iconIv, @NonNull ImageView mapIv,
            @NonNull TextView nameTv, @NonNull TextView statsTv) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.flagIv = flagIv;
        this.hintCont = hintCont;
        this.hintTv = hintTv;
        this.iconIv = iconIv;
        this.mapIv = mapIv;
        this.nameTv = nameTv;
        this.statsTv = statsTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaceHintBinding bind(@NonNull View rootView) {
        int id;
        // Each failed check breaks out of this block with id still set to the view it was looking
        // for; the statement after the block turns that id into the error.
        missingId: {
            id = R.id.empty_view;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.flag_iv;
            ImageView flagIv = ViewBindings.findChildViewById(rootView, id);
            if (flagIv == null) {
                break missingId;
            }

            id = R.id.hint_cont;
            // Assigning the generic lookup result inserts a cast, so a hint_cont that is not a
            // ConstraintLayout throws ClassCastException instead of the missing-id error.
            ConstraintLayout hintCont = ViewBindings.findChildViewById(rootView, id);
            if (hintCont == null) {
                break missingId;
            }

            id = R.id.hint_tv;
            TextView hintTv = ViewBindings.findChildViewById(rootView, id);
            if (hintTv == null) {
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

            // The root cast happens only after every child is found; a root that is not a
            // ConstraintLayout fails here.
            return new PlaceHintBinding((ConstraintLayout) rootView, emptyView, flagIv,
                    hintCont, hintTv, iconIv, mapIv, nameTv, statsTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
