// Stand-in for MPAndroidChart's ChartData (not served): a chart's data sets and value formatter.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Arrays;
import java.util.List;

public abstract class ChartData<D extends DataSet<?>> {
    private final List<D> dataSets;
    private ValueFormatter valueFormatter;

    @SafeVarargs
    protected ChartData(D... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<D> getDataSets() {
        return dataSets;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * Only stored, where MPAndroidChart passes the formatter on to every data set.
     */
    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
