/*
 * Wraps a filter row laid out in a LinearLayout, exposing its colour label, delete icon, filter
 * label, badge text and selection icon as public fields. bind checks five children in a fixed
 * order and reuses the root as containerLl. It builds the binding only when every lookup succeeds;
 * otherwise it reports the first id that was missing.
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

public final class FilterRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView colorTv;

    @NonNull
    public final ImageView deleteIv;

    @NonNull
    public final TextView filterTv;

    @NonNull
    public final TextView rowBadgeTv;

    @NonNull
    public final LinearLayout containerLl;

    @NonNull
    public final ImageView selectedIv;

    private FilterRowBinding(@NonNull LinearLayout rootView, @NonNull TextView colorTv,
            @NonNull ImageView deleteIv, @NonNull TextView filterTv, @NonNull TextView rowBadgeTv,
            @NonNull LinearLayout containerLl, @NonNull ImageView selectedIv) {
        this.rootView = rootView;
        this.colorTv = colorTv;
        this.deleteIv = deleteIv;
        this.filterTv = filterTv;
        this.rowBadgeTv = rowBadgeTv;
        this.containerLl = containerLl;
        this.selectedIv = selectedIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterRowBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id before searching, so breaking out of this block leaves id at the
        // first missing view. Example: if both delete_iv and row_badge_tv are absent, color_tv is
        // found, delete_iv fails, and the error names only delete_iv because the search stops
        // there.
        missingId: {
            id = R.id.color_tv;
            TextView colorTv = ViewBindings.findChildViewById(rootView, id);
            if (colorTv == null) {
                break missingId;
            }

            id = R.id.delete_iv;
            ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
            if (deleteIv == null) {
                break missingId;
            }

            id = R.id.filter_tv;
            TextView filterTv = ViewBindings.findChildViewById(rootView, id);
            if (filterTv == null) {
                break missingId;
            }

            id = R.id.row_badge_tv;
            TextView rowBadgeTv = ViewBindings.findChildViewById(rootView, id);
            if (rowBadgeTv == null) {
                break missingId;
            }

            // containerLl and rootView are the same object; the cast throws ClassCastException if
            // the row's root is not a LinearLayout, before selected_iv is checked.
            LinearLayout containerLl = (LinearLayout) rootView;

            id = R.id.selected_iv;
            ImageView selectedIv = ViewBindings.findChildViewById(rootView, id);
            if (selectedIv == null) {
                break missingId;
            }

            return new FilterRowBinding((LinearLayout) rootView, colorTv, deleteIv, filterTv,
                    rowBadgeTv, containerLl, selectedIv);
        }
        // getResourceName turns the numeric id into its package:type/name form so the
        // NullPointerException message names the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
