// Stand-in for the MPAndroidChart library, written for this project.
package com.github.mikephil.charting.components;

/**
 * Description label settings of a chart.
 */
public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
