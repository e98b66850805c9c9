/*
 * Contract for a card that accepts shadow padding and a background, and reports whether its shadow
 * is ready.
 */
package app.shadow;

import android.graphics.drawable.Drawable;

public interface CardDelegate {
    void setShadowPadding(int left, int top, int right, int bottom);

    void setBackgroundDrawable(Drawable d);

    boolean isShadowReady();
}
