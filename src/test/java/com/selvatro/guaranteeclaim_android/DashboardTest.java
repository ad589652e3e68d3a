/*
 * Checks the main dashboard after logging in through the login screen: the tool list, the user's
 * name, email and build line, and that picking a ship stores its project id and fills the local
 * store with that ship's claims and every lookup table. A second test stores a ship the device has
 * no data for and expects the dashboard to open its ship picker again, so that picking another
 * ship replaces the stored project.
 */
package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selvatro.guaranteeclaim_android.controllers.mainDashboard.ActivityMainDashboard;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.models.Area;
import com.selvatro.guaranteeclaim_android.models.Deck;
import com.selvatro.guaranteeclaim_android.models.Discipline;
import com.selvatro.guaranteeclaim_android.models.FrameNumber;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.Impact;
import com.selvatro.guaranteeclaim_android.models.People;
import com.selvatro.guaranteeclaim_android.models.PriorityLevel;
import com.selvatro.guaranteeclaim_android.models.Supplier;
import com.selvatro.guaranteeclaim_android.models.WorkBy;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J2 and J3: the dashboard, and picking a ship there. */
public class DashboardTest extends ClaimsTestBase {

    @Test
    public void dashboardShowsToolsAndUserAndPickingAShipDownloadsItsData() {
        // logInAndPickShip returns only once the loader view is gone, so the download is finished
        // before anything below is read.
        ActivityMainDashboard dashboard = logInAndPickShip("MV Northern Star");

        assertEquals(3, ((RecyclerView) dashboard.findViewById(R.id.rvTools)).getAdapter().getItemCount());
        assertEquals("Erin Engineer", ((TextView) dashboard.findViewById(R.id.tvUsername)).getText().toString());
        assertEquals(EMAIL, ((TextView) dashboard.findViewById(R.id.tvEmail)).getText().toString());
        assertTrue(((TextView) dashboard.findViewById(R.id.tvBuildVersion)).getText().toString().startsWith("BUILD: 13 VERSION: 2.7.2"));

        // The application singleton holds the project id of the picked ship, here 101.
        assertEquals("101", app().getProjectId());
        assertEquals("MV Northern Star", ((TextView) dashboard.findViewById(R.id.tvSelectShip)).getText().toString());
        // The store is opened with the dashboard as its context and reads back what the download
        // wrote.
        SyncDBTransaction db = new SyncDBTransaction<>(dashboard);
        assertEquals(3, db.getAllByShipId(GuaranteeItem.class, "101").size());
        // Each lookup type must hold at least one row for ship 101, and the type's simple name is
        // the assertion message, so a failure names the empty table.
        for (Class type : new Class[]{Deck.class, Discipline.class, Area.class, Impact.class, FrameNumber.class,
                PriorityLevel.class, WorkBy.class, People.class, Supplier.class}) {
            assertFalse(type.getSimpleName(), db.getAllByShipId(type, "101").isEmpty());
        }
    }

    @Test
    public void aStoredShipThatIsNotOnTheDeviceIsPickedAgain() {
        waitUntil(logIn(EMAIL, PASSWORD)::isFinishing);
        // Ship 109 is saved before the dashboard is built, and the download never wrote any data
        // for it to the device.
        app().saveShipId("109", "MV Gone", "109");
        grantPermissions();
        ActivityMainDashboard dashboard = Robolectric.buildActivity(ActivityMainDashboard.class).setup().get();
        // pickOption succeeds only if the dashboard opened its picker again, and the stored
        // project then becomes 102.
        pickOption(dashboard, "MV Southern Cross");
        assertEquals("102", app().getProjectId());
    }
}
