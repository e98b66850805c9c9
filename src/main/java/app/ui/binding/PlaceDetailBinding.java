/*
 * Wraps a place detail panel rooted in a LinearLayout: title, description, area, category, danger
 * and inscription texts, a flag image, a top ConstraintLayout and a nested options block bound
 * through VisitedItemBinding2. bind resolves the children one by one in a fixed order and turns
 * the options view into its own binding as soon as it is found. The binding is constructed only
 * after all nine fields are present. A missing child stops the sequence and raises a
 * NullPointerException naming that child's id.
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

public final class PlaceDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView areaTv;

    @NonNull
    public final TextView categoryTv;

    @NonNull
    public final TextView dangerTv;

    @NonNull
    public final TextView descTv;

    @NonNull
    public final ImageView flagIv;

    @NonNull
    public final TextView inscribedTv;

    /**
     * Not a raw view: the options sub-layout is held as its own binding, so callers reach its
     * children through this field.
     */
    @NonNull
    public final VisitedItemBinding2 placeIwOptions;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final ConstraintLayout topCont;

    private PlaceDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView areaTv,
            @NonNull TextView categoryTv, @NonNull TextView dangerTv, @NonNull TextView descTv,
            @NonNull ImageView flagIv, @NonNull TextView inscribedTv,
            @NonNull VisitedItemBinding2 placeIwOptions, @NonNull TextView titleTv,
            @NonNull ConstraintLayout topCont) {
        this.rootView = rootView;
        this.areaTv = areaTv;
        this.categoryTv = categoryTv;
        this.dangerTv = dangerTv;
        this.descTv = descTv;
        this.flagIv = flagIv;
        this.inscribedTv = inscribedTv;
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
    public static PlaceDetailBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: every failed lookup breaks to the throw below with id still set to the
        // view just searched for, so the checks run in order and the first missing id is the one
        // reported.
        missingId: {
            id = R.id.area_tv;
            TextView areaTv = ViewBindings.findChildViewById(rootView, id);
            if (areaTv == null) {
                break missingId;
            }

            id = R.id.category_tv;
            TextView categoryTv = ViewBindings.findChildViewById(rootView, id);
            if (categoryTv == null) {
                break missingId;
            }

            id = R.id.danger_tv;
            TextView dangerTv = ViewBindings.findChildViewById(rootView, id);
            if (dangerTv == null) {
                break missingId;
            }

            id = R.id.desc_tv;
            TextView descTv = ViewBindings.findChildViewById(rootView, id);
            if (descTv == null) {
                break missingId;
            }

            id = R.id.flag_iv;
            ImageView flagIv = ViewBindings.findChildViewById(rootView, id);
            if (flagIv == null) {
                break missingId;
            }

            id = R.id.inscribed_tv;
            TextView inscribedTv = ViewBindings.findChildViewById(rootView, id);
            if (inscribedTv == null) {
                break missingId;
            }

            id = R.id.place_iw_options;
            // Found as a plain View because it is only a container to hand to
            // VisitedItemBinding2.bind.
            View placeIwOptions = ViewBindings.findChildViewById(rootView, id);
            if (placeIwOptions == null) {
                break missingId;
            }
            // Bound immediately, before title_tv and top_cont are checked. Any exception
            // VisitedItemBinding2.bind raises propagates as is, not through the missing-id
            // message, and a missing title or top container is reported only after this call
            // completes.
            VisitedItemBinding2 binding_placeIwOptions = VisitedItemBinding2.bind(placeIwOptions);

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.top_cont;
            // The generic lookup is cast on assignment, so a view with this id that is not a
            // ConstraintLayout fails with ClassCastException rather than with the missing-id
            // error.
            ConstraintLayout topCont = ViewBindings.findChildViewById(rootView, id);
            if (topCont == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all lookups pass; a root of
            // another type fails with ClassCastException at this point.
            return new PlaceDetailBinding((LinearLayout) rootView, areaTv, categoryTv, dangerTv,
                    descTv, flagIv, inscribedTv, binding_placeIwOptions, titleTv, topCont);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
