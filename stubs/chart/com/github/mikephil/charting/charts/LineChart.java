/*
 * Stand-in for MPAndroidChart's LineChart, which no registry here serves (only JitPack has it).
 * PerformanceTabActivity binds its chart view and hides it, nothing more, so this is a plain View
 * with the constructors that layout inflation calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing and has no chart methods, unlike MPAndroidChart's LineChart.
 */
public class LineChart extends View {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
