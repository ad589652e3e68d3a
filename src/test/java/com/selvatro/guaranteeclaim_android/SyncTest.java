/*
 * Tests the two ways local changes reach the server and server data comes back: the
 * DashboardAPIRequestService started when the dashboard resumes, and the sync dialog opened from
 * the drawer. prepareChanges seeds one unsynced claim, its unsynced picture row (with or without
 * the file on disk) and a deleted server attachment. assertChangesSynced then expects the claim
 * replaced by server id 205, the picture replaced by uploaded id 902 under it, and both local-a1
 * and 901 gone. stageIcon reports which icon each dialog stage ended on.
 */
package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.selvatro.guaranteeclaim_android.controllers.mainDashboard.ActivityMainDashboard;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.helpers.ImageHelper;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.Ship;
import com.selvatro.guaranteeclaim_android.services.DashboardAPIRequestService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** J4 (the background refresh) and J9 (the sync dialog). */
public class SyncTest extends ClaimsTestBase {

    /**
     * The picture bytes written as photo.png; flag 0 is Base64.DEFAULT.
     */
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    /** An unsynced new claim with an unsynced picture, and the server's attachment 901 deleted here. */
    private static void prepareChanges(Context context, boolean withPictureFile) throws IOException {
        SyncDBTransaction db = new SyncDBTransaction<>(context);
        GuaranteeItem claim = new GuaranteeItem();
        claim.setId("local-1");
        claim.setProjectId("101");
        // Uses the ship of the current session so the claim belongs to the ship the dashboard
        // shows.
        claim.setShipId(app().getShipId());
        claim.setDescriptionOfDefect("Hatch cover seal torn");
        // Owner 8 is checked again after a later refresh to show the server kept it.
        claim.setClaimOwner("8");
        claim.setSync(false);
        db.add(claim);

        File folder = new File(ImageHelper.getAttachmentPath(context));
        // mkdirs ensures the folder exists even when no picture is written, and it only returns
        // false, without throwing, when the folder already exists.
        folder.mkdirs();
        if (withPictureFile) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "photo.png"))) {
                out.write(PNG);
            }
        }
        // local-a1 hangs under the local claim local-1, so its upload needs that claim's server id
        // first; 901 belongs to server claim 201 and is only marked deleted.
        db.add(attachment("local-a1", "local-1", "photo.png", false));
        db.add(attachment("901", "201", "901_pump_seal.png", true));
    }

    /**
     * The id and uploadedId are given the same value, so lookups by uploadedId find the local row
     * as well as the server one.
     */
    private static Attachment attachment(String id, String parentId, String name, boolean deleted) {
        Attachment attachment = new Attachment();
        attachment.setId(id);
        attachment.setUploadedId(id);
        attachment.setParentId(parentId);
        attachment.setFilename(name);
        attachment.setFilenamePath(name);
        attachment.setSync(false);
        attachment.setDeleted(deleted);
        return attachment;
    }

    private static void assertChangesSynced(Context context) {
        SyncDBTransaction db = new SyncDBTransaction<>(context);
        // local-1 must be gone and claim 205 must carry its description, which shows that the
        // server id replaced the local one rather than a copy being added.
        assertNull(db.getDynamicRealmObject(GuaranteeItem.class, "id", "local-1"));
        GuaranteeItem claim = (GuaranteeItem) db.getDynamicRealmObject(GuaranteeItem.class, "id", "205");
        assertEquals("Hatch cover seal torn", claim.getDescriptionOfDefect());
        assertTrue(claim.isSync());
        Attachment uploaded = (Attachment) db.getDynamicRealmObject(Attachment.class, "uploadedId", "902");
        assertEquals("205", uploaded.getParentId());
        assertTrue(uploaded.isSync());
        // The new row's filenamePath must name a file in the attachment folder, so the picture
        // stays available on the device.
        assertTrue(new File(ImageHelper.getAttachmentPath(context), uploaded.getFilenamePath()).isFile());
        assertNull(db.getDynamicRealmObject(Attachment.class, "uploadedId", "local-a1"));
        assertNull(db.getDynamicRealmObject(Attachment.class, "uploadedId", "901"));
    }

    private static Fragment openSyncDialog(ActivityMainDashboard dashboard) {
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.navClaimItem, 0);
        waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentByTag("create dialog") != null);
        return dashboard.getSupportFragmentManager().findFragmentByTag("create dialog");
    }

    private static int stageIcon(Fragment dialog, int iconId) {
        ImageView icon = dialog.getView().findViewById(iconId);
        // Returns 0 while the icon is hidden, so a wait for a non-zero value ends once the stage
        // has shown an icon; otherwise it returns the drawable's resource id.
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void dashboardResumeStartsTheRefreshThatSyncsAndDownloads() throws IOException {
        ActivityMainDashboard dashboard = logInAndPickShip("MV Northern Star");
        prepareChanges(dashboard, true);
        // Clears the services started during login, so getNextStartedService returns the one that
        // the new dashboard starts.
        shadowOf(app()).clearStartedServices();

        Robolectric.buildActivity(ActivityMainDashboard.class).setup();
        assertEquals(DashboardAPIRequestService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // Robolectric only records a started service, so the service is built and created here to
        // make it run, and the test waits until it stops itself.
        DashboardAPIRequestService service = Robolectric.buildService(DashboardAPIRequestService.class).create().get();
        waitUntil(() -> shadowOf(service).isStoppedBySelf());

        assertChangesSynced(dashboard);
        SyncDBTransaction db = new SyncDBTransaction<>(dashboard);
        assertNotNull(db.getDynamicRealmObject(GuaranteeItem.class, "id", "202"));
        // Besides syncing, the refresh must download server claim 202 and the two ships of this
        // account.
        assertEquals(2, db.getAll(com.selvatro.guaranteeclaim_android.models.Ship.class).size());
    }

    @Test
    public void syncDialogSendsClaimsThenAttachmentsThenDeletions() throws IOException {
        ActivityMainDashboard dashboard = logInAndPickShip("MV Northern Star");
        prepareChanges(dashboard, true);

        Fragment dialog = openSyncDialog(dashboard);
        // The deleted-attachments stage runs last, so waiting for its icon waits for the whole
        // dialog.
        waitUntil(() -> stageIcon(dialog, R.id.ivDeletedAttachments) != 0);

        assertEquals(R.drawable.ic_sync_done, stageIcon(dialog, R.id.ivSyncRemarks));
        assertEquals(R.drawable.ic_sync_done, stageIcon(dialog, R.id.ivUploadFiles));
        assertEquals(R.drawable.ic_sync_done, stageIcon(dialog, R.id.ivDeletedAttachments));
        assertChangesSynced(dashboard);

        // The server kept the claim owner: the next refresh brings it back.
        DashboardAPIRequestService service = Robolectric.buildService(DashboardAPIRequestService.class).create().get();
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("8", new SyncDBTransaction<GuaranteeItem>(dashboard).getDynamicRealmObject(GuaranteeItem.class, "id", "205").getClaimOwner());
    }

    @Test
    public void theRefreshGoesOnWithANewTokenWhenItsTokenHasExpired() throws InterruptedException {
        // Tokens issued at this login last one second, and the property is cleared before the
        // service runs so the token it refreshes to keeps its normal life.
        System.setProperty("claims.tokenSeconds", "1");
        try {
            waitUntil(logIn(EMAIL, PASSWORD)::isFinishing);
        } finally {
            System.clearProperty("claims.tokenSeconds");
        }
        // The ship and the selection are stored directly, not through the dashboard, so no request
        // is made before the token expires.
        Ship ship = new Ship();
        ship.setProjectId("101");
        ship.setProjectName("MV Northern Star");
        new SyncDBTransaction<>(app()).add(ship);
        app().saveShipId("101", "MV Northern Star", "101");
        // 1100 ms passes the one-second life, so the service's first call carries an expired
        // token.
        Thread.sleep(1100);

        DashboardAPIRequestService service = Robolectric.buildService(DashboardAPIRequestService.class).create().get();
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        // Three claims for ship 101 arrive only if the refresh obtained a new token and carried on
        // with its requests.
        assertEquals(3, new SyncDBTransaction<GuaranteeItem>(app()).getAllByShipId(GuaranteeItem.class, "101").size());
    }

    @Test
    public void anUploadThatFailsIsSkippedAndKeptForLater() throws IOException {
        ActivityMainDashboard dashboard = logInAndPickShip("MV Northern Star");
        // No picture file is written, so the upload of local-a1 has nothing to send.
        prepareChanges(dashboard, false);

        Fragment dialog = openSyncDialog(dashboard);
        waitUntil(() -> stageIcon(dialog, R.id.ivDeletedAttachments) != 0);

        Attachment kept = new SyncDBTransaction<Attachment>(dashboard).getDynamicRealmObject(Attachment.class, "uploadedId", "local-a1");
        assertFalse(kept.isSync());
        // The kept row is still moved under server claim 205, so a later sync can upload it under
        // the right parent, and the deletion stage completes anyway.
        assertEquals("205", kept.getParentId());
        assertEquals(R.drawable.ic_sync_done, stageIcon(dialog, R.id.ivDeletedAttachments));
    }
}
