// Stand-in for MPAndroidChart's RadarDataSet (the library is not served by a registry): the entries and how they are drawn.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet {
    private List<Entry> entries;
    /**
     * Stored only, like drawValues: this stub's RadarChart draws no legend entry for the label and
     * no value labels, both of which the library draws.
     */
    private String label;
    private int color = 0xFF000000;
    private int fillColor = 0x80000000;
    private boolean drawFilled;
    private boolean drawValues = true;
    private float lineWidth = 1f;

    public RadarDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
