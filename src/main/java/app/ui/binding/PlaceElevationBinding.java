/*
 * Wraps a place panel with an elevation line, rooted in a LinearLayout. It holds description,
 * elevation and title texts, a flag image, a top ConstraintLayout and the options block as a
 * VisitedItemBinding2. bind searches the six children in a fixed order, binds the options view as
 * soon as it is found, and builds the binding once all are present. The first absent id is
 * reported through a NullPointerException.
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

public final class PlaceElevationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView descTv;

    @NonNull
    public final TextView elevationTv;

    @NonNull
    public final ImageView flagIv;

    @NonNull
    public final VisitedItemBinding2 placeIwOptions;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final ConstraintLayout topCont;

    private PlaceElevationBinding(@NonNull LinearLayout rootView, @NonNull TextView descTv,
            @NonNull TextView elevationTv, @NonNull ImageView flagIv,
            @NonNull VisitedItemBinding2 placeIwOptions, @NonNull TextView titleTv,
            @NonNull ConstraintLayout topCont) {
        this.rootView = rootView;
        this.descTv = descTv;
        this.elevationTv = elevationTv;
        this.flagIv = flagIv;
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
    public static PlaceElevationBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being searched, so breaking out names the missing view. Example:
        // with elevation_tv missing, desc_tv is found, the elevation_tv check fails, and the
        // message names elevation_tv; flag_iv and the later ids are never checked.
        missingId: {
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

            id = R.id.place_iw_options;
            View placeIwOptions = ViewBindings.findChildViewById(rootView, id);
            if (placeIwOptions == null) {
                break missingId;
            }
            // Binding the nested options view here means its own work runs before title_tv and
            // top_cont are looked up, and any exception it raises escapes without the missing-id
            // message.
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

            // All lookups have passed; only the root cast remains, which throws ClassCastException
            // if the root is not a LinearLayout.
            return new PlaceElevationBinding((LinearLayout) rootView, descTv, elevationTv,
                    flagIv, binding_placeIwOptions, titleTv, topCont);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
