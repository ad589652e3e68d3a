/*
 * Opens the review list from the dashboard's tools after ship 101 is picked, then checks its rows,
 * the search box, and the area, discipline and claim owner filters. Rows are read through rowText,
 * which lays the list out first so the RecyclerView has child views to read.
 */
package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.selvatro.guaranteeclaim_android.controllers.mainDashboard.ActivityMainDashboard;
import com.selvatro.guaranteeclaim_android.controllers.reviewList.ActivityGuaranteeList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J7: the review list of the current ship's claims. */
public class ReviewListTest extends ClaimsTestBase {

    /**
     * Position indexes the laid-out child views, not the adapter, so it reaches only rows that fit
     * in the 1000 by 4000 layout.
     */
    private static String rowText(RecyclerView list, int position, int viewId) {
        return ((TextView) laidOut(list).getChildAt(position).findViewById(viewId)).getText().toString();
    }

    @Test
    public void listShowsTheShipsClaimsNarrowedBySearchAndFilters() {
        ActivityMainDashboard dashboard = logInAndPickShip("MV Northern Star");
        tapRow(dashboard.findViewById(R.id.drawer_layout), R.id.rvTools, "Review list");
        ActivityGuaranteeList screen = Robolectric.buildActivity(ActivityGuaranteeList.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvItems);

        // All three seeded claims of ship 101 are listed before any search or filter.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Cooling water pump leaks at the shaft seal", rowText(list, 0, R.id.tvRemarks));
        assertEquals("GC-101-001", rowText(list, 0, R.id.tvDetails));
        // The claim date is split over three views: the month abbreviation, the day and the year.
        assertEquals("Mar", rowText(list, 0, R.id.tvDate));
        assertEquals("04", rowText(list, 0, R.id.tvDate2));
        assertEquals("2024", rowText(list, 0, R.id.tvDate3));

        EditText search = screen.findViewById(R.id.etSearch);
        // The count is checked with no wait, so the search narrows the list as the text changes;
        // here only one claim matches.
        search.setText("flange");
        assertEquals(1, list.getAdapter().getItemCount());
        // Clearing the search brings all three claims back before the filters are tried.
        search.setText("");

        screen.findViewById(R.id.btnArea).performClick();
        pickOption(screen, "Engine Room");
        // The filters combine: Engine Room leaves 2 claims, and Piping among those leaves 1.
        assertEquals(2, list.getAdapter().getItemCount());
        screen.findViewById(R.id.btnDiscipline).performClick();
        pickOption(screen, "Piping");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Fuel line flange weeps", rowText(list, 0, R.id.tvRemarks));

        // Both filters go back to All so that the owner filter alone decides the count below.
        screen.findViewById(R.id.btnDiscipline).performClick();
        pickOption(screen, "All");
        screen.findViewById(R.id.btnArea).performClick();
        pickOption(screen, "All");
        screen.findViewById(R.id.btnClaimOwner).performClick();
        // Choosing this owner leaves a single claim, from outside Engine Room and Piping.
        pickOption(screen, "Victor Viewer");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Chart table lamp flickers", rowText(list, 0, R.id.tvRemarks));
    }
}
