// Stand-in for the MPAndroidChart library, written for this project.
package com.github.mikephil.charting.components;

/**
 * Legend settings of a chart.
 */
public class Legend {

    private boolean enabled = true;
    private int textColor = 0xFF000000;
    private boolean wordWrapEnabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }
}
