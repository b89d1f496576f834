// Stand-in for MPAndroidChart's LineDataSet (not served by the registry; see README.md, section "Stand-ins").
// LineChart draws only the line (width in dp); values, fill and legend forms are not drawn, so their setters keep nothing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 2.5f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public int getEntryCount() { return entries.size(); }
    public Entry getEntryForIndex(int index) { return entries.get(index); }
    public int getColor() { return color; }
    public float getLineWidth() { return lineWidth; }
    public void setColor(int color) { this.color = color; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setFillAlpha(int alpha) { }
    public void setValueTextSize(float size) { }
    public void setValueTextColor(int color) { }
    public void setFormSize(float size) { }
}
