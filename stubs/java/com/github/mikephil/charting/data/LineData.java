// Stand-in for MPAndroidChart's LineData (not served): the members this app uses.
package com.github.mikephil.charting.data;

/**
 * What a line chart shows: here one data set.
 */
public class LineData {

    private final LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public LineDataSet getDataSetByIndex(int index) {
        return dataSet;
    }
}
