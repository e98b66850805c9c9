/*
 * Wraps a visited-place row rooted in a LinearLayout, holding its date container, date icon and
 * text, flag and map images, name text and the visited CheckBox. bind searches seven children in a
 * fixed order and reuses the root as visitedItem. It constructs the binding only when every child
 * exists; the first missing one is reported through a NullPointerException carrying its resource
 * name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

public final class VisitedItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout dateCont;

    @NonNull
    public final ImageView dateIv;

    @NonNull
    public final TextView dateTv;

    @NonNull
    public final ImageView flagIv;

    @NonNull
    public final ImageView mapIv;

    @NonNull
    public final TextView nameTv;

    /**
     * Same object as the private root, exposed as a public field so callers need not go through
     * getRoot.
     */
    @NonNull
    public final LinearLayout visitedItem;

    @NonNull
    public final CheckBox visitedCb;

    private VisitedItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dateCont,
            @NonNull ImageView dateIv, @NonNull TextView dateTv, @NonNull ImageView flagIv,
            @NonNull ImageView mapIv, @NonNull TextView nameTv, @NonNull LinearLayout visitedItem,
            @NonNull CheckBox visitedCb) {
        this.rootView = rootView;
        this.dateCont = dateCont;
        this.dateIv = dateIv;
        this.dateTv = dateTv;
        this.flagIv = flagIv;
        this.mapIv = mapIv;
        this.nameTv = nameTv;
        this.visitedItem = visitedItem;
        this.visitedCb = visitedCb;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VisitedItemBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id, then searches; a null result breaks here so that id names the missing
        // view. Example: with date_tv missing, date_cont and date_iv are found, date_tv fails, and
        // the message names date_tv without checking the remaining four.
        missingId: {
            id = R.id.date_cont;
            LinearLayout dateCont = ViewBindings.findChildViewById(rootView, id);
            if (dateCont == null) {
                break missingId;
            }

            id = R.id.date_iv;
            ImageView dateIv = ViewBindings.findChildViewById(rootView, id);
            if (dateIv == null) {
                break missingId;
            }

            id = R.id.date_tv;
            TextView dateTv = ViewBindings.findChildViewById(rootView, id);
            if (dateTv == null) {
                break missingId;
            }

            id = R.id.flag_iv;
            ImageView flagIv = ViewBindings.findChildViewById(rootView, id);
            if (flagIv == null) {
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

            // The root cast sits between name_tv and visited_cb, so a root that is not a
            // LinearLayout throws ClassCastException before visited_cb is checked.
            LinearLayout visitedItem = (LinearLayout) rootView;

            id = R.id.visited_cb;
            // The lookup result is cast to CheckBox on assignment; a view with this id but of
            // another type throws ClassCastException instead of the missing-id error.
            CheckBox visitedCb = ViewBindings.findChildViewById(rootView, id);
            if (visitedCb == null) {
                break missingId;
            }

            return new VisitedItemBinding((LinearLayout) rootView, dateCont, dateIv, dateTv, flagIv,
                    mapIv, nameTv, visitedItem, visitedCb);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
