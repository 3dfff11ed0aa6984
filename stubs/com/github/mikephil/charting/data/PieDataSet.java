// Stand-in for MPAndroidChart's PieDataSet (served by no registry): the slices of a pie and how they
// are drawn. The shrunk setters are written in the form the tree calls them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    // read by PieChart
    public final List<Entry> entries;
    public List<Integer> colors = new ArrayList<Integer>();
    public float sliceSpace;
    public float selectionShift = 18f;
    public ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    public ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    public float linePart1 = 0.3f;
    public float linePart2 = 0.4f;
    public int lineColor = Color.BLACK;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        colors.add(Color.rgb(140, 234, 255));
    }

    /** Space between slices, in dp. */
    public void b(float sliceSpace) {
        this.sliceSpace = Math.max(0f, Math.min(20f, sliceSpace));
    }

    /** How far a highlighted slice moves out, in dp. */
    public void c(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    /** Where the values are drawn. */
    public void a(ValuePosition position) {
        yValuePosition = position;
    }

    /** Where the x labels are drawn. */
    public void b(ValuePosition position) {
        xValuePosition = position;
    }

    /** Slice colours, used in turn. */
    public void a(List<Integer> colors) {
        this.colors = colors;
    }

    /** Length of the value line's first part, as a share of the radius. */
    public void d(float part1) {
        linePart1 = part1;
    }

    /** Length of the value line's second part, as a share of the radius. */
    public void e(float part2) {
        linePart2 = part2;
    }

    public void f(int color) {
        lineColor = color;
    }

    public int colorAt(int i) {
        return colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size());
    }
}
