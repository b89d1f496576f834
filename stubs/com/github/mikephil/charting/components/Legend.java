// Stand-in for MPAndroidChart's Legend (not served by the registry; see README.md, section "Stand-ins").
// LineChart draws no legend, so the setters keep nothing.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendVerticalAlignment { BOTTOM }
    public enum LegendHorizontalAlignment { LEFT }
    public enum LegendOrientation { HORIZONTAL }

    public void setTextSize(float size) { }
    public void setWordWrapEnabled(boolean enabled) { }
    public void setVerticalAlignment(LegendVerticalAlignment a) { }
    public void setHorizontalAlignment(LegendHorizontalAlignment a) { }
    public void setOrientation(LegendOrientation o) { }
    public void setDrawInside(boolean inside) { }
}
