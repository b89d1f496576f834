// Stand-in for MPAndroidChart's IAxisValueFormatter (not served by the registry; see README.md, section "Stand-ins").
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
