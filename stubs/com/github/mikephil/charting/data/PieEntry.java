// Stand-in for the MPAndroidChart library, written for this project.
package com.github.mikephil.charting.data;

/**
 * One slice of a pie: its value, label and an attached object.
 */
public class PieEntry {

    private final float value;
    private final String label;
    private final Object data;

    public PieEntry(float value, String label, Object data) {
        this.value = value;
        this.label = label;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public Object getData() {
        return data;
    }
}
