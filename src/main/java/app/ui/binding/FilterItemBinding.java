/*
 * Wraps a filter list item whose root is a LinearLayout, holding typed references to its label
 * text and its selection icon. The static bind finds both children under the given root and passes
 * them, with the root, to the private constructor. Callers then read the public fields and use
 * getRoot to reach the whole item.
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

public final class FilterItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView filterTv;

    @NonNull
    public final LinearLayout filterView;

    @NonNull
    public final ImageView selectedIv;

    private FilterItemBinding(@NonNull LinearLayout rootView, @NonNull TextView filterTv,
            @NonNull LinearLayout filterView, @NonNull ImageView selectedIv) {
        this.rootView = rootView;
        this.filterTv = filterTv;
        this.filterView = filterView;
        this.selectedIv = selectedIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterItemBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so when a lookup fails the break leaves it
        // naming the missing view for the error message.
        int id;
        missingId: {
            id = R.id.filter_tv;
            TextView filterTv = ViewBindings.findChildViewById(rootView, id);
            if (filterTv == null) {
                break missingId;
            }

            // filterView is the root itself, not a child, so it is taken by cast rather than
            // searched for; a root that is not a LinearLayout fails here with ClassCastException,
            // before selected_iv is checked.
            LinearLayout filterView = (LinearLayout) rootView;

            id = R.id.selected_iv;
            ImageView selectedIv = ViewBindings.findChildViewById(rootView, id);
            if (selectedIv == null) {
                break missingId;
            }

            return new FilterItemBinding((LinearLayout) rootView, filterTv, filterView,
                    selectedIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
