// Stand-in for MPAndroidChart's XAxis (not served).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    /**
     * Position ignored, unlike MPAndroidChart.
     */
    public void setPosition(XAxisPosition position) {
    }
}
