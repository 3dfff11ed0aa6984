// Stand-in for MPAndroidChart's Legend (served by no registry): the colour keys of a chart's
// entries. The shrunk setters are written in the form the tree calls them; sizes are in dp.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        ABOVE_CHART_LEFT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    public enum LegendForm {
        SQUARE, CIRCLE
    }

    // read by PieChart
    public LegendPosition position = LegendPosition.ABOVE_CHART_LEFT;
    public LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    public LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    public LegendForm form = LegendForm.SQUARE;
    public boolean drawInside;
    public float formSize = 8f;
    public float xEntrySpace = 6f;
    public float yEntrySpace;
    public float textSize = 10f;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    /** Whether the legend is drawn over the chart rather than beside it. */
    public void a(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void a(float formSize) {
        this.formSize = formSize;
    }

    /** Space between entries side by side. */
    public void c(float space) {
        xEntrySpace = space;
    }

    /** Space between entries one above the other. */
    public void b(float space) {
        yEntrySpace = space;
    }
}
