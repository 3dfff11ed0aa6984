// Stand-in for MPAndroidChart's Highlight (served by no registry): the entry, by x index, a chart
// shows picked out.
package com.github.mikephil.charting.highlight;

public class Highlight {
    public final int xIndex;

    public Highlight(int xIndex) {
        this.xIndex = xIndex;
    }
}
