// Stand-in for the MPAndroidChart library, written for this project.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The entries of a pie and the colours of their slices.
 */
public class PieDataSet {

    /** Where entry labels go relative to their slice. */
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    /** Colour used until setColors is called. */
    private static final int DEFAULT_COLOR = 0xFF8CEAFF;

    private final List<PieEntry> values;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(DEFAULT_COLOR));
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;

    /**
     * @param values the entries; the set keeps its own copy of the list
     * @param label  the set's name (not drawn by this stand-in)
     */
    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values == null ? new ArrayList<>() : new ArrayList<>(values);
    }

    /** Colour i fills slice i; with fewer colours than slices they repeat in order. */
    public void setColors(List<Integer> colors) {
        this.colors = colors == null ? new ArrayList<>() : new ArrayList<>(colors);
    }

    /** The colour of slice index, wrapping around the colour list; the default colour when empty. */
    public int getColor(int index) {
        if (colors.isEmpty()) {
            return DEFAULT_COLOR;
        }
        return colors.get(Math.floorMod(index, colors.size()));
    }

    public void setXValuePosition(ValuePosition position) {
        this.xValuePosition = position;
    }

    public int getEntryCount() {
        return values.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return values.get(index);
    }
}
