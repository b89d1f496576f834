// Stand-in for MPAndroidChart's LimitLine (not served by the registry; see README.md, section "Stand-ins").
// LineChart draws the line (width in dp, colour, dashes); its label is not drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine {
    public enum LimitLabelPosition { RIGHT_TOP, RIGHT_BOTTOM }

    public final float limit;
    public float lineWidth = 2f;
    public int lineColor = Color.rgb(237, 91, 91);
    public DashPathEffect dash;

    public LimitLine(float limit, String label) {
        this.limit = limit;
    }

    public void setLineWidth(float width) { lineWidth = width; }
    public void setLineColor(int color) { lineColor = color; }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
    public void setTextSize(float size) { }
    public void setLabelPosition(LimitLabelPosition pos) { }
}
