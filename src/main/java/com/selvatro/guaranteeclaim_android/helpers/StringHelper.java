package com.selvatro.guaranteeclaim_android.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public class StringHelper {

    /**
     * Splits comma-separated values, trimming each and leaving out empty ones: " 1, 2,,3 " gives
     * ["1", "2", "3"]. Null or blank gives an empty array.
     */
    public static String[] splitStringArrayToArray(String values) {
        List<String> parts = new ArrayList<>();
        if (values != null) {
            for (String part : values.split(",")) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty()) {
                    parts.add(trimmed);
                }
            }
        }
        return parts.toArray(new String[0]);
    }
}
