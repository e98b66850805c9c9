/*
 * View animation helpers. crossFade fades one view out over one second and another in over two
 * seconds, at the same time. pulseHighlight fades a view's background from transparent to the
 * rowHighlight colour and back again.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import au.com.beldefen.travelmapper.R;

public abstract class ViewAnimations {

    public static void crossFade(View vTo, View vFrom, boolean hideFromView) {

        // After the fade-out the view is hidden, and its alpha is reset to 1 so it appears fully
        // opaque the next time it is made visible.
        vFrom.animate()
                .alpha(0.0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // INVISIBLE keeps the view's layout space; GONE gives it up.
                        vFrom.setVisibility( (hideFromView) ? View.INVISIBLE : View.GONE);
                        vFrom.setAlpha(1.0f);
                    }
                });

        // Starts the incoming view fully transparent, so making it visible doesn't flash it at
        // full opacity before the fade begins.
        vTo.setAlpha(0.0f);
        vTo.setVisibility(View.VISIBLE);
        vTo.animate()
                .alpha(1.0f)
                .setDuration(2000)
                .setListener(null);
    }

    /**
     * Flash a colour on then off for a view
     */
    public static void pulseHighlight(Context context, View view) {
        // A null view does nothing. The context must be non-null, because it is used to resolve
        // the colour.
        if (view == null)
            return;

        AnimatorSet animatorSet = new AnimatorSet();

        // Animates through the view's setBackgroundColor setter. ArgbEvaluator blends each colour
        // channel separately; plain int interpolation of packed colours would give unrelated
        // colours along the way.
        ObjectAnimator on = ObjectAnimator.ofInt(view, "backgroundColor", Color.TRANSPARENT, ContextCompat.getColor(context, R.color.rowHighlight));
        on.setInterpolator(new LinearInterpolator());
        on.setDuration(1000);
        on.setEvaluator(new ArgbEvaluator());
        ObjectAnimator off = ObjectAnimator.ofInt(view, "backgroundColor", ContextCompat.getColor(context, R.color.rowHighlight), Color.TRANSPARENT);
        off.setInterpolator(new LinearInterpolator());
        off.setDuration(500);
        off.setEvaluator(new ArgbEvaluator());

        // after(1000) adds a 1000 ms delay step alongside on, so off waits for both. Example: on
        // runs 0–1000 ms and off runs 1000–1500 ms, a 1.5 s pulse in total.
        animatorSet.play(off).after(1000).after(on);

        animatorSet.start();
    }
}
