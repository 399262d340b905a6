// Stand-in for MPAndroidChart's ComponentBase (the library is not served by a registry): what every chart part has.
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
