// Stand-in for MPAndroidChart's YAxis (the library is not served by a registry): the value scale from the centre out.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    private float axisMaxValue = Float.NaN;

    public void setAxisMaxValue(float axisMaxValue) {
        this.axisMaxValue = axisMaxValue;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
