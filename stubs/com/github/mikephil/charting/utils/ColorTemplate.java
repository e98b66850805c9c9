// Stand-in for MPAndroidChart's ColorTemplate (not served): colour lists for data sets (own picks).
package com.github.mikephil.charting.utils;

public final class ColorTemplate {
    /**
     * These colours differ from MPAndroidChart's lists of the same names.
     */
    public static final int[] COLORFUL_COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA, 0xFF6D4C41};
    public static final int[] VORDIPLOM_COLORS = {0xFFA5D6A7, 0xFFFFF59D, 0xFFFFCC80, 0xFF81D4FA, 0xFFF48FB1};
    public static final int[] MATERIAL_COLORS = {0xFF26A69A, 0xFFFFCA28, 0xFFEF5350, 0xFF42A5F5};

    private ColorTemplate() {
    }
}
