// Stand-in for MPAndroidChart's Entry (served by no registry): one value of a chart, at the index of
// its x label.
package com.github.mikephil.charting.data;

public class Entry {
    // read by PieChart
    public final float value;
    public final int xIndex;

    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }
}
