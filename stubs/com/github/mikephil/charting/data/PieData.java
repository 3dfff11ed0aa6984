// Stand-in for MPAndroidChart's PieData (served by no registry): the x labels and the data set of a
// pie chart.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieData {
    // read by PieChart
    public final List<String> xVals;
    public final PieDataSet dataSet;
    public float valueTextSize = 13f;
    public List<Integer> valueTextColors = new ArrayList<Integer>();

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSet = dataSet;
        valueTextColors.add(Color.BLACK);
    }

    /** Value text size, in dp. */
    public void a(float size) {
        valueTextSize = size;
    }

    /** Value text colours, by entry in turn. */
    public void a(List<Integer> colors) {
        valueTextColors = colors;
    }
}
