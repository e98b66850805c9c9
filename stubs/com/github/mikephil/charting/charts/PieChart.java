// Stand-in for MPAndroidChart's PieChart (not served): see Chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored, where MPAndroidChart shows or hides slice labels.
     */
    public void setDrawEntryLabels(boolean enabled) {
    }
}
