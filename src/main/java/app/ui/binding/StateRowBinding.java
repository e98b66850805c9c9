/*
 * Wraps a state list row rooted in a LinearLayout, exposing its flag and state images and its name
 * text. bind finds the three children in order and reuses the root as stateRow. If a child is
 * missing, it throws a NullPointerException naming the first missing id.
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

public final class StateRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView flagIv;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final LinearLayout stateRow;

    @NonNull
    public final ImageView stateIv;

    private StateRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView flagIv,
            @NonNull TextView nameTv, @NonNull LinearLayout stateRow, @NonNull ImageView stateIv) {
        this.rootView = rootView;
        this.flagIv = flagIv;
        this.nameTv = nameTv;
        this.stateRow = stateRow;
        this.stateIv = stateIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StateRowBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup so the throw below can name whichever view was missing; a
        // missing flag_iv stops the search before name_tv is tried.
        missingId: {
            id = R.id.flag_iv;
            ImageView flagIv = ViewBindings.findChildViewById(rootView, id);
            if (flagIv == null) {
                break missingId;
            }

            id = R.id.name_tv;
            TextView nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            // stateRow is the root itself, taken by cast instead of a search; a root of another
            // type fails here with ClassCastException, before state_iv is checked.
            LinearLayout stateRow = (LinearLayout) rootView;

            id = R.id.state_iv;
            ImageView stateIv = ViewBindings.findChildViewById(rootView, id);
            if (stateIv == null) {
                break missingId;
            }

            return new StateRowBinding((LinearLayout) rootView, flagIv, nameTv, stateRow, stateIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
