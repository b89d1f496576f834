// Stand-in for MPAndroidChart's AxisBase (not served by the registry; see README.md, section "Stand-ins").
// What LineChart draws from: range, limit lines, label formatter and text size (dp). No grid is drawn.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase {
    public boolean enabled = true, limitLinesBehindData;
    public float textSize = 10f, granularity = 1f;
    public Float min, max;
    public IAxisValueFormatter formatter;
    public final List<LimitLine> limitLines = new ArrayList<>();

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setTextSize(float size) { textSize = size; }
    public void setValueFormatter(IAxisValueFormatter f) { formatter = f; }
    public IAxisValueFormatter getValueFormatter() { return formatter; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public void setAxisMinimum(float min) { this.min = min; }
    public void setAxisMaximum(float max) { this.max = max; }
    public void addLimitLine(LimitLine l) { limitLines.add(l); }
    public void removeAllLimitLines() { limitLines.clear(); }
    public void setDrawLimitLinesBehindData(boolean behind) { limitLinesBehindData = behind; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { }

    /** The label for a value: the formatter's, or the value itself. */
    public String label(float value) {
        return formatter != null ? formatter.getFormattedValue(value, this) : String.valueOf(Math.round(value));
    }
}
