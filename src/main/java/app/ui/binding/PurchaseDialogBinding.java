/*
 * Gives typed access to the views of a purchase dialog whose root is a ConstraintLayout. The
 * static bind method looks up each required child by resource ID in a fixed order, stops at the
 * first one it cannot find and throws with that ID's resource name. Otherwise it passes every view
 * to the private constructor, which only stores them in final fields, so no view is looked up
 * again after bind returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

/** Binds the views of the purchase dialog. */
public final class PurchaseDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot; it refers to the same object as contentRoot, because bind passes the
     * root view for both parameters.
     */
    private final ConstraintLayout rootView;

    /** The button used to purchase. */
    public final Button buyBtn;

    /** The cancel button. */
    public final Button cancelBtn;

    /** The description text view. */
    public final TextView descTv;

    /** The flag image view. */
    public final ImageView flagIv;

    /** The root layout. */
    public final ConstraintLayout contentRoot;

    /** The title text view. */
    public final TextView titleTv;

    /** The top barrier. */
    public final Barrier topBarrier;

    /**
     * Only bind calls this, so every view argument has already been checked for null.
     */
    private PurchaseDialogBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            Button buyBtn,
            Button cancelBtn,
            TextView descTv,
            ImageView flagIv,
            ConstraintLayout rootView0,
            TextView titleTv,
            Barrier topBarrier) {
        this.rootView = rootView;
        this.buyBtn = buyBtn;
        this.cancelBtn = cancelBtn;
        this.descTv = descTv;
        this.flagIv = flagIv;
        this.contentRoot = rootView0;
        this.titleTv = titleTv;
        this.topBarrier = topBarrier;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Throws NullPointerException naming the first missing ID, or ClassCastException if the root
     * is not a ConstraintLayout or a found view is not of its field's type.
     */
    @androidx.annotation.NonNull
    public static PurchaseDialogBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the ID that
        // failed; the block always ends in a return, so the throw below is reached only through a
        // break.
        missingId:
        {
            id = R.id.buy_btn;
            Button buyBtn = ViewBindings.findChildViewById(rootView, id);
            if (buyBtn == null) {
                break missingId;
            }

            id = R.id.cancel_btn;
            Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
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

            // The root gets no ID lookup and is cast directly; if any of the four views above is
            // missing, the NullPointerException comes before any ClassCastException here.
            ConstraintLayout rootView0 = (ConstraintLayout) rootView;

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.top_barrier;
            Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
            if (topBarrier == null) {
                break missingId;
            }

            return new PurchaseDialogBinding(
                    (ConstraintLayout) rootView,
                    buyBtn,
                    cancelBtn,
                    descTv,
                    flagIv,
                    rootView0,
                    titleTv,
                    topBarrier);
        }
        // For example, a layout without title_tv arrives here with id set to R.id.title_tv, so the
        // message ends with the entry name title_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
