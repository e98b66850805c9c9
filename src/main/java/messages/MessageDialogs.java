/*
 * Builds toasts without showing them. Plain toasts come from Toast.makeText, and icon toasts from
 * a hand-built TextView. Many public names are aliases that end in one of the makeToast overloads.
 * Every toast passes through track, which by default cancels the toast made just before it. The
 * Builder only changes that static cancel setting.
 */
package messages;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import au.com.beldefen.travelmapper.R;

/**
 * Short messages shown as toasts. Each maker returns the toast for the caller to show: a plain
 * message, an icon message, an error (alert icon on red) or an info (info icon on the app colour).
 */
public final class MessageDialogs {

    /**
     * track reads this for each new toast. It starts true, so by default each new toast replaces
     * the last one.
     */
    private static boolean cancelPrevious = true;
    /**
     * The most recently made toast, whether shown or not; null until the first.
     */
    private static Toast last;

    private MessageDialogs() {
    }

    /**
     * create and createTextMessage are the same: a plain text toast of short duration.
     */
    public static Toast createTextMessage(Context context, CharSequence message) {
        return makeToast(context, message);
    }

    public static Toast create(Context context, CharSequence message) {
        return makeToast(context, message);
    }

    /**
     * createResMessage, build and makeMessage all resolve the resource through makeToast(context,
     * int) with short duration.
     */
    public static Toast createResMessage(Context context, int messageRes) {
        return makeToast(context, messageRes);
    }

    public static Toast build(Context context, int messageRes) {
        return makeToast(context, messageRes);
    }

    public static Toast makeMessage(Context context, int messageRes) {
        return makeToast(context, messageRes);
    }

    public static Toast createIconMessage(Context context, CharSequence message, int iconRes, int tintRes,
                                          int duration, boolean withIcon, boolean shouldTint) {
        return makeToast(context, message, iconRes, tintRes, duration, withIcon, shouldTint);
    }

    public static Toast error(Context context, CharSequence message) {
        return errorMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, int messageRes) {
        return errorWithDuration(context, messageRes, Toast.LENGTH_SHORT);
    }

    /**
     * Despite the name, this gives a toast, the same as error(context, int).
     */
    public static Toast createErrorDialog(Context context, int messageRes) {
        return error(context, messageRes);
    }

    public static Toast errorWithDuration(Context context, int messageRes, int duration) {
        // getText keeps any styling in the string resource; an unknown id throws
        // Resources.NotFoundException.
        return errorMessage(context, context.getText(messageRes), duration);
    }

    private static Toast errorMessage(Context context, CharSequence message, int duration) {
        return makeToast(context, message, android.R.drawable.ic_dialog_alert, R.color.error_red,
                duration, true, true);
    }

    public static Toast info(Context context, int messageRes) {
        // The same icon layout as an error toast, but with the info icon on colorPrimary.
        return makeToast(context, context.getText(messageRes), android.R.drawable.ic_dialog_info,
                R.color.colorPrimary, Toast.LENGTH_SHORT, true, true);
    }

    public static Toast makeToast(Context context, CharSequence message) {
        return makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(Context context, int messageRes) {
        return makeToast(context, messageRes, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(Context context, int messageRes, int duration) {
        return makeToast(context, context.getText(messageRes), duration);
    }

    public static Toast makeToast(Context context, CharSequence message, int duration) {
        return track(Toast.makeText(context, message, duration));
    }

    /** A toast with the icon before the text and, if asked, a background in the tint colour. */
    public static Toast makeToast(Context context, CharSequence message, int iconRes, int tintRes,
                                  int duration, boolean withIcon, boolean shouldTint) {
        TextView view = new TextView(context);
        // 12 dp converted to pixels and rounded: at density 2.0 this is 24 px, used on every side
        // and for the gap before the icon.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setCompoundDrawablePadding(padding);
        view.setText(message);
        if (withIcon) {
            // The relative start slot puts the icon on the left in left-to-right layouts and on
            // the right in right-to-left ones. The zeros leave the other slots empty.
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        if (shouldTint) {
            // tintRes is a colour resource id, resolved here. White text is set only together with
            // the tinted background.
            view.setBackgroundColor(ContextCompat.getColor(context, tintRes));
            view.setTextColor(Color.WHITE);
        }
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        return track(toast);
    }

    private static Toast track(Toast toast) {
        // Cancelling happens when a toast is made, not when it is shown, so a toast made but never
        // shown still cancels the one before it. last is updated either way.
        if (cancelPrevious && last != null) {
            last.cancel();
        }
        last = toast;
        return toast;
    }

    /** Settings for all later toasts: a cancelable toast gives way to the next one. */
    public static final class Builder {
        private boolean cancelable = true;

        public static Builder create() {
            return new Builder();
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public void show() {
            // Takes effect only on show, and holds for every later toast until another Builder is
            // shown.
            cancelPrevious = cancelable;
        }
    }
}
