package com.selvatro.guaranteeclaim_android.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions for the claim screens. Stored dates are "yyyy-MM-dd", possibly followed by a
 * time ("2026-12-01 09:30:00").
 */
public class DateHelper {

    private static final String STORED_DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Formats the date part of a stored date with pattern (Locale.US), e.g. "2026-12-01 09:30:00"
     * with "MMM" gives "Dec", with "dd" "01", with "yyyy" "2026". Returns "-" when date is null or
     * does not start with a valid "yyyy-MM-dd".
     */
    public static String convertDateToDisplayListDate(String date, String pattern) {
        Date parsed = parseStoredDate(date);
        return parsed == null ? "-" : new SimpleDateFormat(pattern, Locale.US).format(parsed);
    }

    /**
     * Parses a "yyyy-MM-dd" date (what DatePickerFragment writes); today's date when it cannot be
     * parsed.
     */
    public static Date covertStringToDate(String date) {
        Date parsed = parseStoredDate(date);
        return parsed != null ? parsed : new Date();
    }

    /**
     * The "yyyy-MM-dd" start of date, or null.
     */
    private static Date parseStoredDate(String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(STORED_DATE_PATTERN, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
