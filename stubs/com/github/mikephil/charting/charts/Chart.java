// Stand-in for MPAndroidChart's Chart (not served): a plain View that holds the data, description, legend,
// offsets and animation times it is given and draws only a placeholder box.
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
    private final float[] extraOffsets = new float[4];
    private int animationMillisX, animationMillisY;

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
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void animateXY(int millisX, int millisY) {
        animationMillisX = millisX;
        animationMillisY = millisY;
    }

    public void animateY(int millis) {
        animationMillisY = millis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        placeholder.setColor(data == null ? Color.TRANSPARENT : Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), placeholder);
    }
}
