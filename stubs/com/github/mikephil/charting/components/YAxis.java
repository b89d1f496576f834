// Stand-in for MPAndroidChart's YAxis (not served by the registry; see README.md, section "Stand-ins").
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
