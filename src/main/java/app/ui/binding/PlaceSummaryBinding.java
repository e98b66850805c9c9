/*
 * Wraps a compact place summary rooted in a LinearLayout, holding title and description texts, a
 * top ConstraintLayout and the options block as a VisitedItemBinding2. bind checks the four
 * children in a fixed order and binds the options view as soon as it is found. If a child is
 * missing, it throws a NullPointerException naming the first missing id before any binding is
 * built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

public final class PlaceSummaryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView descTv;

    @NonNull
    public final VisitedItemBinding2 placeIwOptions;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final ConstraintLayout topCont;

    private PlaceSummaryBinding(@NonNull LinearLayout rootView, @NonNull TextView descTv,
            @NonNull VisitedItemBinding2 placeIwOptions, @NonNull TextView titleTv,
            @NonNull ConstraintLayout topCont) {
        this.rootView = rootView;
        this.descTv = descTv;
        this.placeIwOptions = placeIwOptions;
        this.titleTv = titleTv;
        this.topCont = topCont;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaceSummaryBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run description, options, title, then top container; each sets id first, so a
        // break reports the earliest missing view. Example: if title_tv is absent, desc_tv and the
        // options view are resolved, and the options binding is already built, before the failure
        // is reported.
        missingId: {
            id = R.id.desc_tv;
            TextView descTv = ViewBindings.findChildViewById(rootView, id);
            if (descTv == null) {
                break missingId;
            }

            id = R.id.place_iw_options;
            View placeIwOptions = ViewBindings.findChildViewById(rootView, id);
            if (placeIwOptions == null) {
                break missingId;
            }
            VisitedItemBinding2 binding_placeIwOptions = VisitedItemBinding2.bind(placeIwOptions);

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

            // The root cast is the last check; a root that is not a LinearLayout throws
            // ClassCastException.
            return new PlaceSummaryBinding((LinearLayout) rootView, descTv, binding_placeIwOptions,
                    titleTv, topCont);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
