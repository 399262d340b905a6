// Stand-in for MPAndroidChart's XAxis (the library is not served by a registry): the labels round the radar.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
    private int spaceBetweenLabels = 4;

    public void setSpaceBetweenLabels(int spaceBetweenLabels) {
        this.spaceBetweenLabels = spaceBetweenLabels;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
