/*
 * Wraps the smallest place header: a LinearLayout root with title and description texts and a top
 * ConstraintLayout. bind looks the three children up in order and builds the binding only if all
 * exist. Otherwise it throws a NullPointerException with the resource name of the first missing
 * id.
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

public final class PlaceTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView descTv;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final ConstraintLayout topCont;

    private PlaceTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView descTv,
            @NonNull TextView titleTv, @NonNull ConstraintLayout topCont) {
        this.rootView = rootView;
        this.descTv = descTv;
        this.titleTv = titleTv;
        this.topCont = topCont;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaceTitleBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check skips the return and lands on the throw with id naming the failed
        // lookup; with both title_tv and top_cont absent, only title_tv is reported.
        missingId: {
            id = R.id.desc_tv;
            TextView descTv = ViewBindings.findChildViewById(rootView, id);
            if (descTv == null) {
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

            // The root is cast after the children are found; a root that is not a LinearLayout
            // fails with ClassCastException.
            return new PlaceTitleBinding((LinearLayout) rootView, descTv, titleTv, topCont);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
