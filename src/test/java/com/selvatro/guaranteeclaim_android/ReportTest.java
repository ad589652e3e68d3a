/*
 * Checks the reports screen's pie chart against the seeded claims of ship 101 after the dashboard
 * has downloaded them. The tests cover the status, area and discipline charts built from local
 * claims; a ship picked on the screen, whose chart comes from the server; empty charts for no ship
 * or a ship with no local data; and the permission request Generate Report makes before opening a
 * new claim.
 */
package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import android.Manifest;

import com.selvatro.guaranteeclaim_android.controllers.addAction.ActivityGuaranteeItem;
import com.selvatro.guaranteeclaim_android.controllers.dashboard.ActivityReportAndGraph;
import com.selvatro.guaranteeclaim_android.controllers.mainDashboard.ActivityMainDashboard;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.TreeMap;

/** J10: the reports screen's pie chart. */
public class ReportTest extends ClaimsTestBase {

    private static Map<String, Float> slices(ActivityReportAndGraph screen) {
        PieDataSet dataSet = ((PieChart) screen.findViewById(R.id.pieChartStatus)).getData().getDataSet();
        // A TreeMap orders slices by label, so the expected strings list labels alphabetically
        // whatever order the chart holds them in.
        Map<String, Float> slices = new TreeMap<>();
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            slices.put(dataSet.getEntryForIndex(i).getLabel(), dataSet.getEntryForIndex(i).getValue());
        }
        return slices;
    }

    @Test
    public void pickingAShipChartsServerDataAndEachColumnCountsLocalClaims() {
        ActivityMainDashboard dashboard = logInAndPickShip("MV Northern Star");
        // Tapping the tool only records an intent, and the screen is built from that intent below
        // so it gets the same extras.
        tapRow(dashboard.findViewById(R.id.drawer_layout), R.id.rvTools, "Reports & Graph");
        ActivityReportAndGraph screen = Robolectric.buildActivity(ActivityReportAndGraph.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Each of the three claims falls in its own status slice, one of them having no status.
        assertEquals("{Completed=1.0, In Progress=1.0, No Status=1.0}", slices(screen).toString());
        screen.findViewById(R.id.btnArea).performClick();
        assertEquals("{Bridge=1.0, Engine Room=2.0}", slices(screen).toString());
        screen.findViewById(R.id.btnDiscipline).performClick();
        // A discipline with no local claims still gets a slice, with value 0.
        assertEquals("{Electrical=1.0, General=0.0, Mechanical=1.0, Piping=1.0}", slices(screen).toString());
    }

    @Test
    public void serverChartDataMergesEmptyValuesIntoTheNoSlice() {
        ActivityMainDashboard dashboard = logInAndPickShip("MV Northern Star");
        // A local change the server has not seen: the offline count differs from the server's.
        new SyncDBTransaction<GuaranteeItem>(dashboard).getDynamicRealmObject(GuaranteeItem.class, "id", "203").setStatus("Completed");
        ActivityReportAndGraph screen = Robolectric.buildActivity(ActivityReportAndGraph.class).setup().get();
        // The screen opens on local data, and the No Status slice is gone now that every claim has
        // a status.
        assertEquals("{Completed=2.0, In Progress=1.0}", slices(screen).toString());
        screen.findViewById(R.id.btnProject).performClick();
        // Picking a ship here charts the server's data, which still has the seeded statuses, so
        // the local change does not show.
        pickOption(screen, "MV Northern Star");
        // The loader must be hidden again before the chart is read.
        waitUntil(() -> screen.findViewById(R.id.rlLoader).getVisibility() != android.view.View.VISIBLE);
        assertEquals("{Completed=1.0, In Progress=1.0, No Status=1.0}", slices(screen).toString());
        assertEquals("Total per STATUS", ((PieChart) screen.findViewById(R.id.pieChartStatus)).getCenterText().toString());

        // The other ship's claims are not on the device, so its area chart has no slices.
        screen.findViewById(R.id.btnProject).performClick();
        pickOption(screen, "MV Southern Cross");
        waitUntil(() -> screen.findViewById(R.id.rlLoader).getVisibility() != android.view.View.VISIBLE);
        screen.findViewById(R.id.btnArea).performClick();
        assertEquals("{}", slices(screen).toString());
    }

    @Test
    public void withNoShipOrAnUnknownShipStoredTheChartIsEmpty() {
        waitUntil(logIn(EMAIL, PASSWORD)::isFinishing);
        // Right after login no ship has been picked, and the chart has no entries.
        assertEquals("{}", slices(Robolectric.buildActivity(ActivityReportAndGraph.class).setup().get()).toString());
        // Ship 109 has no data on the device, so its chart is empty as well.
        app().saveShipId("109", "MV Gone", "109");
        assertEquals("{}", slices(Robolectric.buildActivity(ActivityReportAndGraph.class).setup().get()).toString());
    }

    @Test
    public void generateReportAsksForAccessThenOpensANewClaim() {
        waitUntil(logIn(EMAIL, PASSWORD)::isFinishing);
        ActivityReportAndGraph screen = Robolectric.buildActivity(ActivityReportAndGraph.class).setup().get();
        screen.findViewById(R.id.btnGenerateReport).performClick();
        // The test checks only that some permission was asked for, not which one.
        assertTrue(shadowOf(screen).getLastRequestedPermission().requestedPermissions.length > 0);

        grantPermissions();
        // The result is delivered by hand with the recorded request code, and 0 is
        // PackageManager.PERMISSION_GRANTED.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{0});
        // Once the grant arrives, the claim form is started.
        assertEquals(ActivityGuaranteeItem.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
