// Stand-in for MPAndroidChart's LineChart (not served by the registry; see README.md, section "Stand-ins").
// A plain View: keeps what it is given and draws each data set as a line between the left axis' minimum and maximum,
// the left axis' limit lines and the x labels of the formatter. No zoom, scrolling, touch, legend or description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final float[] extra = new float[4];
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private float d, xMin, xMax, yMin, yMax, l, t, r, b;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public Description getDescription() { return new Description(); }
    public Legend getLegend() { return new Legend(); }
    public YAxis getAxisLeft() { return axisLeft; }
    /**
     * The right axis is kept only for its setters and never drawn, while the library draws both y
     * axes with labels by default.
     */
    public YAxis getAxisRight() { return axisRight; }
    public XAxis getXAxis() { return xAxis; }
    public void setScaleEnabled(boolean enabled) { }
    public void setScaleMinima(float scaleX, float scaleY) { }
    public void setData(LineData data) { this.data = data; invalidate(); }
    public LineData getData() { return data; }
    public void clear() { data = null; invalidate(); }
    public void notifyDataSetChanged() { invalidate(); }

    /** In dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extra[0] = left; extra[1] = top; extra[2] = right; extra[3] = bottom;
    }

    /** The chart drawn on white, at the view's size (600x400 when it is not laid out). */
    public Bitmap getChartBitmap() {
        int w = getWidth() > 0 ? getWidth() : 600, h = getHeight() > 0 ? getHeight() : 400;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.WHITE);
        drawChart(c, w, h);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawChart(canvas, getWidth(), getHeight());
    }

    private float px(float x) { return l + (x - xMin) / (xMax - xMin) * (r - l); }
    private float py(float y) { return b - (y - yMin) / (yMax - yMin) * (b - t); }

    private void drawChart(Canvas c, int w, int h) {
        // Nothing is drawn without data, where the library shows a no-data message instead.
        if (data == null) return;
        d = getResources().getDisplayMetrics().density;
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (ILineDataSet s : data.getDataSets()) {
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX()); xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY()); yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) { xMin = yMin = 0; xMax = yMax = 1; }
        // The y range is the data's exact minimum and maximum unless the left axis sets one,
        // without the top and bottom spacing the library adds.
        if (axisLeft.min != null) yMin = axisLeft.min;
        if (axisLeft.max != null) yMax = axisLeft.max;
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;
        float labels = xAxis.enabled ? xAxis.textSize * d * 1.6f : 0;
        boolean bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM;
        l = (extra[0] + 4) * d;
        r = w - (extra[2] + 4) * d;
        t = (extra[1] + 4) * d + (bottom ? 0 : labels);
        b = h - (extra[3] + 4) * d - (bottom ? labels : 0);

        if (xAxis.enabled) {
            text.setTextSize(xAxis.textSize * d);
            float g = xAxis.granularity > 0 ? xAxis.granularity : 1;
            for (float x = (float) Math.ceil(xMin / g) * g; x <= xMax; x += g) {
                c.drawText(xAxis.label(x), px(x), bottom ? b + labels * 0.8f : t - labels * 0.3f, text);
            }
        }
        if (axisLeft.limitLinesBehindData) limitLines(c);
        line.setPathEffect(null);
        for (ILineDataSet s : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                // Entries are joined by straight lines only; no circles or value labels are drawn
                // at the points as the library's LineDataSet does by default.
                if (i == 0) path.moveTo(px(e.getX()), py(e.getY())); else path.lineTo(px(e.getX()), py(e.getY()));
            }
            line.setColor(s.getColor());
            line.setStrokeWidth(s.getLineWidth() * d);
            c.drawPath(path, line);
        }
        if (!axisLeft.limitLinesBehindData) limitLines(c);
        line.setPathEffect(null);
    }

    private void limitLines(Canvas c) {
        for (LimitLine ll : axisLeft.limitLines) {
            line.setColor(ll.lineColor);
            line.setStrokeWidth(ll.lineWidth * d);
            line.setPathEffect(ll.dash);
            c.drawLine(l, py(ll.limit), r, py(ll.limit), line);
        }
    }
}
