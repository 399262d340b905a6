// Stand-in for MPAndroidChart's RadarChart (the library is not served by a registry): keeps its data and draws a plain web and polygon.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

public class RadarChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RadarData data;
    private int webColor = 0xFF999999;
    private int webColorInner = 0xFFCCCCCC;
    private float webLineWidthInner = 1f;
    /**
     * Only stored: this stub adds no touch handling, so the chart never turns, unlike the library,
     * where a drag rotates it while rotation is enabled.
     */
    private boolean rotationEnabled = true;
    private String description = "";

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public void setData(RadarData data) {
        this.data = data;
    }

    public RadarData getData() {
        return data;
    }

    public void setWebColor(int webColor) {
        this.webColor = webColor;
    }

    public void setWebColorInner(int webColorInner) {
        this.webColorInner = webColorInner;
    }

    public void setWebLineWidthInner(float webLineWidthInner) {
        this.webLineWidthInner = webLineWidthInner;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Unlike the library, this stub never draws the legend, the description, value labels or
     * highlights. It draws fixed web rings, the spokes, each set's polygon and, with the x axis
     * on, the labels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = data == null || data.getXVals() == null ? 0 : data.getXVals().size();
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * (xAxis.isEnabled() ? 0.6f : 0.9f);
        float max = yAxis.getAxisMaxValue();
        if (Float.isNaN(max)) {
            max = 0;
            for (RadarDataSet set : data.getDataSets()) {
                for (Entry entry : set.getEntries()) {
                    max = Math.max(max, entry.getVal());
                }
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(webLineWidthInner);
        paint.setColor(webColorInner);
        for (int ring = 1; ring <= 4; ring++) {
            canvas.drawPath(polygon(cx, cy, radius * ring / 4f, count, null, 0), paint);
        }
        paint.setColor(webColor);
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), paint);
        }
        for (RadarDataSet set : data.getDataSets()) {
            Path path = polygon(cx, cy, radius, count, set, max);
            if (set.isDrawFilled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }
        if (xAxis.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(xAxis.getTextSize() * getResources().getDisplayMetrics().density);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                canvas.drawText(data.getXVals().get(i), x(cx, radius * 1.3f, i, count), y(cy, radius * 1.3f, i, count), paint);
            }
        }
    }

    /** The web ring at this radius, or (with a set) the set's values scaled to max. */
    private Path polygon(float cx, float cy, float radius, int count, RadarDataSet set, float max) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float r = radius;
            if (set != null) {
                float val = 0;
                for (Entry entry : set.getEntries()) {
                    if (entry.getXIndex() == i) {
                        val = entry.getVal();
                    }
                }
                r = max > 0 ? radius * Math.min(val, max) / max : 0;
            }
            if (i == 0) {
                path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
            } else {
                path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
            }
        }
        path.close();
        return path;
    }

    private static float x(float cx, float r, int i, int count) {
        return cx + r * (float) Math.sin(2 * Math.PI * i / count);
    }

    private static float y(float cy, float r, int i, int count) {
        return cy - r * (float) Math.cos(2 * Math.PI * i / count);
    }
}
