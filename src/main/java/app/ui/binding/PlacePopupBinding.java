/*
 * Wraps a place popup rooted in a LinearLayout: area, description, elevation, pop_tv and title
 * texts, an info container, a flag image, a top ConstraintLayout and the options block bound
 * through VisitedItemBinding2. bind resolves nine children in a fixed order and binds the options
 * view the moment it is found. It constructs the popup binding only when all lookups succeed.
 * Otherwise it throws a NullPointerException naming the first missing id.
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

public final class PlacePopupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView areaTv;

    @NonNull
    public final TextView descTv;

    @NonNull
    public final TextView elevationTv;

    @NonNull
    public final ImageView flagIv;

    /**
     * A nested LinearLayout found by id, separate from the root.
     */
    @NonNull
    public final LinearLayout infoCont;

    @NonNull
    public final VisitedItemBinding2 placeIwOptions;

    @NonNull
    public final TextView popTv;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final ConstraintLayout topCont;

    private PlacePopupBinding(@NonNull LinearLayout rootView, @NonNull TextView areaTv,
            @NonNull TextView descTv, @NonNull TextView elevationTv, @NonNull ImageView flagIv,
            @NonNull LinearLayout infoCont, @NonNull VisitedItemBinding2 placeIwOptions,
            @NonNull TextView popTv, @NonNull TextView titleTv, @NonNull ConstraintLayout topCont) {
        this.rootView = rootView;
        this.areaTv = areaTv;
        this.descTv = descTv;
        this.elevationTv = elevationTv;
        this.flagIv = flagIv;
        this.infoCont = infoCont;
        this.placeIwOptions = placeIwOptions;
        this.popTv = popTv;
        this.titleTv = titleTv;
        this.topCont = topCont;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlacePopupBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every search, so a break leaves it naming the view that was
        // missing. Example: if info_cont and pop_tv are both absent, the first four checks pass,
        // the fifth (info_cont) fails, and only info_cont appears in the message.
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

            id = R.id.flag_iv;
            ImageView flagIv = ViewBindings.findChildViewById(rootView, id);
            if (flagIv == null) {
                break missingId;
            }

            id = R.id.info_cont;
            LinearLayout infoCont = ViewBindings.findChildViewById(rootView, id);
            if (infoCont == null) {
                break missingId;
            }

            id = R.id.place_iw_options;
            View placeIwOptions = ViewBindings.findChildViewById(rootView, id);
            if (placeIwOptions == null) {
                break missingId;
            }
            // Wraps the options view in its own binding before pop_tv, title_tv and top_cont are
            // searched; an exception from that call escapes directly rather than through the
            // missing-id message.
            VisitedItemBinding2 binding_placeIwOptions = VisitedItemBinding2.bind(placeIwOptions);

            id = R.id.pop_tv;
            TextView popTv = ViewBindings.findChildViewById(rootView, id);
            if (popTv == null) {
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

            // The root is cast only after all lookups succeed; a root that is not a LinearLayout
            // throws ClassCastException here.
            return new PlacePopupBinding((LinearLayout) rootView, areaTv, descTv, elevationTv,
                    flagIv, infoCont, binding_placeIwOptions, popTv, titleTv, topCont);
        }
        // Resolves the numeric id to its full resource name so the message identifies the view
        // rather than giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
