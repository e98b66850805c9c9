/*
 * Static factories that build two-button AlertDialogs with setCancelable(false), so the back key
 * and outside taps don't close them and the user must press a button. The yes/no and confirm
 * variants fix the labels to R.string.yes and R.string.no. The confirm variant wires its No button
 * to cancel the dialog. No factory shows the dialog; callers must call show() on the result.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import au.com.beldefen.travelmapper.R;

public abstract class AlertDialogs {

    /**
     * The message and button texts are string resource ids, not literal text. A null listener
     * still lets the button close the dialog, because AlertDialog dismisses itself after any
     * button click.
     */
    public static AlertDialog createCustomDialog(Context context, int message, int okText, int cancelText, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okText, listener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(false)
                .create();
    }

    public static AlertDialog createYesNoDialog(Context context, int message, DialogInterface.OnClickListener yesClick, DialogInterface.OnClickListener noClick) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.yes, yesClick)
                .setNegativeButton(R.string.no, noClick)
                .setCancelable(false)
                .create();
    }

    /**
     * cancel() fires any cancel listener the caller has set on the returned dialog, and also
     * dismisses it.
     */
    private static void cancelOnClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Only the Yes action is supplied by the caller. No goes through cancelOnClick.
     */
    public static AlertDialog createConfirmDialog(Context context, int message, DialogInterface.OnClickListener onClickListener) {
        return createCustomDialog(context, message, R.string.yes, R.string.no, onClickListener, (dialog, which) -> cancelOnClick(dialog, which));
    }
}
