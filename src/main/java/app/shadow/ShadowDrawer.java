/*
 * Paints soft shadows for rounded shapes: radial gradients for the corners and linear gradients
 * for the straight edges, both in a single base colour fading to transparent. Both draw methods
 * apply the caller's Matrix and mutate the RectF they are given. The gradient arrays are static
 * and shared, so calls must not overlap.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {
    private int outerColor;
    private int middleColor;
    private int innerColor;

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    public ShadowDrawer(int baseColor) {
        setBaseColor(baseColor);
        clearPaint.setColor(Color.TRANSPARENT);
        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);
        linearPaint = new Paint(radialPaint);
    }

    private final Path path = new Path();
    // Used to clear the interior of the corner drawable.
    private final Paint clearPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Paint radialPaint;
    private final Paint linearPaint;

    /**
     * Shared by every instance and overwritten on each draw call.
     */
    private static final int[] radialColors = new int[4];
    private static final int[] linearColors = new int[3];
    private static final float[] radialStops = {0f, 0f, 0.5f, 1f};
    private static final float[] linearStops = {0f, 0.5f, 1f};

    public void drawCornerShadow(Canvas canvas, Matrix matrix, RectF bounds, int shadowRadius, float startAngle, float sweepAngle) {
        // A negative sweep draws a hole-style corner: the colours run transparent, inner, middle,
        // outer, and no wedge is cut out.
        boolean drawHoleInCorner = sweepAngle < 0f;

        Path path = this.path;
        if (drawHoleInCorner) {
            radialColors[0] = 0;
            radialColors[1] = innerColor;
            radialColors[2] = middleColor;
            radialColors[3] = outerColor;
        } else {
            // Builds a pie wedge from the centre along the arc; it is clipped out below so the
            // shape's own corner is left unpainted.
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();

            float edgeOffset = -shadowRadius;
            // Grows the bounds by shadowRadius on every side, changing the caller's RectF.
            bounds.inset(edgeOffset, edgeOffset);

            radialColors[0] = 0;
            radialColors[1] = outerColor;
            radialColors[2] = middleColor;
            radialColors[3] = innerColor;
        }

        float radius = bounds.width() / 2f;
        if (radius <= 0f) {
            return;
        }

        // With a radius of 20 and a shadowRadius of 8, the inner stop is 0.6 and the middle stop
        // is 0.8, so the shadow band covers the outer 40% of the circle.
        float innerRadiusRatio = 1f - shadowRadius / radius;
        radialStops[1] = innerRadiusRatio;
        radialStops[2] = innerRadiusRatio + ((1f - innerRadiusRatio) / 2f);// Equivalent to ((1+inner)/2)

        RadialGradient gradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
        radialPaint.setShader(gradient);

        // Save
        canvas.save();
        canvas.concat(matrix);
        // The gradient is circular, so scaling y by height/width stretches it into the ellipse of
        // non-square bounds.
        canvas.scale(1, bounds.height() / bounds.width());
        if (!drawHoleInCorner) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clearPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, radialPaint);
        // Restore
        canvas.restore();
    }

    public void drawEdgeShadow(Canvas canvas, Matrix matrix, RectF bounds, int cornerRadius) {
        // Together with the offset this moves the top up by cornerRadius and keeps the bottom: top
        // 10 and bottom 20 with cornerRadius 4 become 6 and 20.
        bounds.bottom += cornerRadius;// Expand by cornerRadius amount
        bounds.offset(0f, -cornerRadius);

        linearColors[0] = innerColor;
        linearColors[1] = middleColor;
        linearColors[2] = outerColor;

        // The gradient runs vertically from the top (transparent) to the bottom (darkest).
        Shader shader = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom,
                linearColors, linearStops, Shader.TileMode.CLAMP);
        linearPaint.setShader(shader);

        // Draw Gradient
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, linearPaint);
        canvas.restore();
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    /**
     * The alphas are 68, 20 and 0 out of 255; the fill paint uses the darkest one, so any solid
     * area matches the shadow's strongest edge.
     */
    public void setBaseColor(int baseColor) {
        outerColor = ColorUtils.setAlphaComponent(baseColor, 68);
        middleColor = ColorUtils.setAlphaComponent(baseColor, 20);
        innerColor = ColorUtils.setAlphaComponent(baseColor, 0);

        fillPaint.setColor(outerColor);
    }

}
