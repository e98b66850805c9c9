package messages;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Short messages shown as toasts. Each maker returns the toast for the caller to show.
 */
public final class MessageDialogs {

    private static boolean cancelPrevious = true;
    private static Toast last;

    private MessageDialogs() {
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
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setCompoundDrawablePadding(padding);
        view.setText(message);
        if (withIcon) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        if (shouldTint) {
            view.setBackgroundColor(ContextCompat.getColor(context, tintRes));
            view.setTextColor(Color.WHITE);
        }
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        return track(toast);
    }

    private static Toast track(Toast toast) {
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
            cancelPrevious = cancelable;
        }
    }
}
