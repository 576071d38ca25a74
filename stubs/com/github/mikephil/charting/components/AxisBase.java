/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves: a renderer,
 * so this holds what the app sets and draws nothing. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    protected IAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) { }
    public void setDrawAxisLine(boolean enabled) { }
    public void setDrawLabels(boolean enabled) { }
    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }
    public void setTextSize(float size) { }
    public void setGranularity(float granularity) { }
    public void setGranularityEnabled(boolean enabled) { }
}
