// Stand-in for the MPAndroidChart library, written for this project.
package com.github.mikephil.charting.data;

/**
 * What a pie chart shows: one data set and the style of its value texts.
 */
public class PieData {

    private final PieDataSet dataSet;
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 12f;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }
}
