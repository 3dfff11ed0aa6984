package net.torritra.wisdomtree.core.attendance;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;

/**
 * Builds the two-slice attendance pie: slice 0 is arrived, slice 1 is absent. Set both counts
 * before calling styleChart, since the data is built from the fields at that moment.
 */
public class AttendancePieChartHelper {
    private Context context;

    protected String[] labels = { "已到校人数", "未到校人数" };
    private float arrivedCount;
    private float absentCount;

    public AttendancePieChartHelper(Context context){
        this.context = context;
    }

    public void styleChart(PieChart chart){
        chart.setUsePercentValues(false);
        chart.setDescription("");
        chart.setExtraOffsets(16, 20, 16, 20);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setTransparentCircleRadius(50f);
        chart.setHoleRadius(60f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(20);
        chart.setRotationEnabled(true);

        // The count of 2 matches the two entries added in fillChartData. The range argument is not
        // read there.
        fillChartData(chart, 2, arrivedCount + absentCount);

        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.a(false);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.a(8f);
        l.c(4f);
        l.b(6f);

        // animate the chart in
        chart.a(1400, Easing.EasingOption.EaseInOutQuad);
    }

    public void setArrivedCount(float count){
        this.arrivedCount = count;
    }

    public void setAbsentCount(float count){
        this.absentCount = count;
    }

    private void fillChartData(PieChart chart, int count, float range) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        yVals1.add(new Entry(arrivedCount, 0));
        yVals1.add(new Entry(absentCount , 1));

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count; i++) {
            xVals.add(labels[i % labels.length]);
        }

        float valueOffset = 0;

        // Float division, so a zero absentCount gives Infinity (or NaN when both are zero) and no
        // exception is thrown. Example: 30/10 = 3 falls inside the band and gets an offset of 3.
        float tempValueRation = arrivedCount/absentCount;

        // Outside a 100:1 balance one slice is tiny, so the offset drops to 0. Infinity takes this
        // branch, while NaN fails both comparisons and gets 3.
        if(tempValueRation > 100 || tempValueRation < 0.01f){
            valueOffset = 0;
        } else {
            valueOffset = 3;
        }

        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.b(valueOffset); //偏移
        set1.c(5);
        set1.a(PieDataSet.ValuePosition.OUTSIDE_SLICE);  //数据在哪个位置

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // The color order must follow the entry order: blue for arrived, pink for absent.
        colors.add(context.getResources().getColor(R.color.color_90caf9));
        colors.add(context.getResources().getColor(R.color.color_ffaebf));

        set1.a(colors);
        set1.d(0.4f);
        set1.e(0.4f);
        set1.f(context.getResources().getColor(R.color.color_79232a));
        set1.b(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(xVals, set1);
        data.a(11f);
        data.a(colors);

        ArrayList<String> xVals2 = new ArrayList<String>();
        xVals2.add("");

        chart.setData(data);
        // undo all highlights
        chart.highlightValues((Highlight[]) null);
        chart.invalidate();
    }
}
