/*
 * Calls two static helpers directly, with no server or Robolectric: date parsing for list display,
 * and splitting comma-separated id strings.
 */
package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.selvatro.guaranteeclaim_android.helpers.DateHelper;
import com.selvatro.guaranteeclaim_android.helpers.StringHelper;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The date and id-list rules the claim screens and the store rest on. */
public class HelpersTest {

    @Test
    public void storedDatesAreReadFromTheirDatePart() {
        assertEquals("Dec", DateHelper.convertDateToDisplayListDate("2026-12-01 09:30:00", "MMM"));
        assertEquals("2026", DateHelper.convertDateToDisplayListDate("2026-12-01", "yyyy"));
        // A day-first string and a month of 13 both give the dash placeholder rather than a
        // shifted date.
        assertEquals("-", DateHelper.convertDateToDisplayListDate("01/12/2026", "dd"));
        assertEquals("-", DateHelper.convertDateToDisplayListDate("2026-13-01", "dd"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        assertEquals("2026-02-28", day.format(DateHelper.covertStringToDate("2026-02-28")));
        // An empty string yields today, and only the day part is compared.
        assertEquals(day.format(new Date()), day.format(DateHelper.covertStringToDate("")));
    }

    @Test
    public void idListsDropBlankParts() {
        // Surrounding spaces are trimmed, and the empty part between two commas is dropped.
        assertArrayEquals(new String[]{"201", "202", "203"}, StringHelper.splitStringArrayToArray(" 201, 202,,203 "));
        // Null gives an empty array, not null.
        assertArrayEquals(new String[0], StringHelper.splitStringArrayToArray(null));
    }
}
