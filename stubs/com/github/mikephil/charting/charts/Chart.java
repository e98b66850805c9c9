// Stand-in for MPAndroidChart's Chart (not served): a plain View that holds its data, description and
// legend and draws only a placeholder box; settings that only change the drawing are taken and ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    private final Paint placeholder = new Paint();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private T data;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    /**
     * Runs no animation, where MPAndroidChart animates the values over the given milliseconds.
     */
    public void animateXY(int millisX, int millisY) {
    }

    public void animateY(int millis) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the view with grey once data is set and leaves it transparent before, where
        // MPAndroidChart draws the chart or its no-data text.
        placeholder.setColor(data == null ? Color.TRANSPARENT : Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), placeholder);
    }
}
