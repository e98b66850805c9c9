/*
 * Shows a chain of popup notes, one for each described target view. The targets are first filtered
 * into a queue, and each note's tap handler dismisses that note and shows the next one. The
 * per-map entry points all lead to showHelpTutorial. Only the welcome tour also records in
 * preferences that it was seen. One queue is shared by all the notes of a tour and drained one
 * step per tap, so a tour never goes back.
 */
package app.tutorial;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.loader.Prefs;

import au.com.beldefen.travelmapper.R;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * A map's tour: a note below each target view, in order, saying what it is (its content
 * description); a tap on the note moves on. Targets that are null or undescribed are skipped.
 */
public final class MapTutorial {

    private MapTutorial() {
    }

    /** A map's first tour (0 world, 1 city, other places map), recorded as seen. */
    public static void showWelcomeTutorial(Activity activity, int mapType, List<View> targets) {
        // Map type 2 or any other number sets the places-map flag. The flag is written before
        // anything is shown, so it is set even if no note appears.
        if (mapType == 0) {
            Prefs.setWorldMapTutorialShown(true);
        } else if (mapType == 1) {
            Prefs.setNewCityMapTutorialShown(true);
        } else {
            Prefs.putBooleanPref("Places_Map_Tutorial_Shown", true);
        }
        // The welcome tour is never cancelable.
        showHelpTutorial(activity, targets, false);
    }

    public static void showWorldMapTutorial(Activity activity, List<View> targets, boolean cancelable) {
        showHelpTutorial(activity, targets, cancelable);
    }

    public static void showContinentMapTutorial(Activity activity, List<View> targets, boolean cancelable) {
        showHelpTutorial(activity, targets, cancelable);
    }

    public static void showCountryMapTutorial(Activity activity, List<View> targets, boolean cancelable) {
        showHelpTutorial(activity, targets, cancelable);
    }

    public static void showCityMapTutorial(Activity activity, List<View> targets, boolean cancelable) {
        showHelpTutorial(activity, targets, cancelable);
    }

    /** The tour on request; a cancelable tour ends on a touch outside its note. */
    public static void showHelpTutorial(Activity activity, List<View> targets, boolean cancelable) {
        if (activity == null) {
            return;
        }
        // Descriptions are checked once, up front, so a view that gains a description after the
        // tour starts is still skipped.
        Deque<View> steps = new ArrayDeque<>();
        for (View target : targets) {
            if (target != null && !TextUtils.isEmpty(target.getContentDescription())) {
                steps.add(target);
            }
        }
        showNext(activity, steps, cancelable);
    }

    private static void showNext(Activity activity, Deque<View> steps, boolean cancelable) {
        View target = steps.poll();
        // The tour stops quietly when the queue is empty, the activity is finishing or the target
        // is not attached to a window. In the last case the remaining targets are never shown
        // either.
        if (target == null || activity.isFinishing() || target.getWindowToken() == null) {
            return;
        }
        TextView note = new TextView(activity);
        // Converts 12 dp to pixels, rounded; at density 2.5 that gives 30 pixels on every side.
        int padding = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        note.setPadding(padding, padding, padding, padding);
        note.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        note.setTextColor(Color.WHITE);
        note.setText(target.getContentDescription());
        PopupWindow popup = new PopupWindow(note, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dismissal by an outside touch does not call showNext, so the rest of the queue is left
        // unshown.
        popup.setOutsideTouchable(cancelable);
        note.setOnClickListener(v -> {
            popup.dismiss();
            showNext(activity, steps, cancelable);
        });
        // Anchors the note just below the target view's bottom-left corner.
        popup.showAsDropDown(target);
    }
}
