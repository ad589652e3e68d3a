/*
 * Drives the claim screen through Robolectric in three flows: adding a claim from the dashboard's
 * tool list, attaching a picked file, and editing a claim opened from the review list. Each test
 * first calls logInAndPickShip from ClaimsTestBase, then checks the outcome in the stored data
 * through SyncDBTransaction as well as on screen. Dialogs are found by fragment tag ("create
 * dialog", "date picker", "zoom image") and waited for, because a committed fragment transaction
 * does not show the fragment at once.
 */
package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvatro.guaranteeclaim_android.controllers.addAction.ActivityGuaranteeItem;
import com.selvatro.guaranteeclaim_android.controllers.addAction.DatePickerFragment;
import com.selvatro.guaranteeclaim_android.controllers.addAction.DialogFragmentZoomImage;
import com.selvatro.guaranteeclaim_android.controllers.mainDashboard.ActivityMainDashboard;
import com.selvatro.guaranteeclaim_android.controllers.reviewList.ActivityGuaranteeList;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.helpers.ImageHelper;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** J5, J6 and J8: adding a claim, its attachments, and editing a stored claim. */
public class ClaimScreenTest extends ClaimsTestBase {

    /**
     * Taps the Add new action row in the drawer's tool list, then builds the claim screen from the
     * very intent the dashboard started, so the screen receives whatever extras the dashboard put
     * in it.
     */
    private static ActivityGuaranteeItem openFromTool(ActivityMainDashboard dashboard) {
        tapRow(dashboard.findViewById(R.id.drawer_layout), R.id.rvTools, "Add new action");
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityGuaranteeItem.class, intent).setup().get();
    }

    /** Opens the field's picker, searches for the option and taps it. */
    private static void pick(ActivityGuaranteeItem screen, int fieldId, String option) {
        screen.findViewById(fieldId).performClick();
        // Waits for both the fragment and its view, because the search field lives in the view and
        // is absent until the dialog has one.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("create dialog") != null
                && screen.getSupportFragmentManager().findFragmentByTag("create dialog").getView() != null);
        ((EditText) screen.getSupportFragmentManager().findFragmentByTag("create dialog").getView()
                .findViewById(R.id.etSearch)).setText(option.toLowerCase());
        pickOption(screen, option);
    }

    /**
     * Returns a TextView's current text as a String for equality checks.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void addNewActionRecordsAnUnsyncedClaimThatTheBadgeCounts() {
        ActivityMainDashboard dashboard = logInAndPickShip("MV Northern Star");
        ActivityGuaranteeItem screen = openFromTool(dashboard);

        // Saving before any input must be refused: the toast names the empty description and the
        // screen stays open.
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("Description of defect cannot be empty.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.etDescription)).setText("Porthole glass cracked");
        ((EditText) screen.findViewById(R.id.etMakerName)).setText("Clearview");
        // Every field below uses the same search dialog, so these picks also check that each
        // field's picker opens under the create dialog tag.
        pick(screen, R.id.tvArea, "Bridge");
        pick(screen, R.id.tvDiscipline, "Electrical");
        pick(screen, R.id.tvDeck, "Deck 5");
        pick(screen, R.id.tvClaimOwner, "Erin Engineer");
        pick(screen, R.id.tvContractor, "Baltic Electric Ltd");
        pick(screen, R.id.tvStatus, "Not Started");
        pick(screen, R.id.tvImpact, "Safety");
        screen.findViewById(R.id.tvDateOfClaim).performClick();
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("date picker") != null);
        ((DatePickerFragment) screen.getSupportFragmentManager().findFragmentByTag("date picker")).onDateSet(null, 2026, 11, 17);
        assertEquals("Baltic Electric Ltd", text(screen, R.id.tvContractor));
        assertEquals("2026-12-17", text(screen, R.id.tvDateOfClaim));
        screen.findViewById(R.id.btnSave).performClick();
        // With a description filled in, saving now finishes the screen.
        assertTrue(screen.isFinishing());

        // The new claim must be the only unsynced claim, and its id must carry the local- prefix
        // because the server has not given it one.
        List<GuaranteeItem> unsynced = new SyncDBTransaction<GuaranteeItem>(dashboard).getUnsyncObjects(GuaranteeItem.class);
        assertEquals(1, unsynced.size());
        GuaranteeItem claim = unsynced.get(0);
        assertTrue(claim.getId().startsWith("local-"));
        assertEquals("Porthole glass cracked", claim.getDescriptionOfDefect());
        assertEquals("Clearview", claim.getMakerName());
        // Picks store ids as well as names: Bridge gives area id 62, the owner pick gives 7 and
        // the contractor pick 42.
        assertEquals("62", claim.getAreaId());
        assertEquals("Bridge", claim.getAreaName());
        assertEquals("Electrical", claim.getDisciplineName());
        assertEquals("Deck 5", claim.getDeckName());
        assertEquals("7", claim.getClaimOwner());
        assertEquals("42", claim.getContractor());
        assertEquals("Not Started", claim.getStatus());
        assertEquals("Safety", claim.getImpact());
        assertEquals("2026-12-17", claim.getDateOfClaim());
        // The form never sets projectId or createdBy, so these values must come from the login and
        // the chosen ship.
        assertEquals("101", claim.getProjectId());
        assertEquals("7", claim.getCreatedBy());

        // The drawer's claim menu item shows the count of unsynced claims; the test waits for it
        // to read 1 after the save.
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        waitUntil(() -> drawer.isDrawerOpen(GravityCompat.START));
        MenuItem item = ((android.support.design.widget.NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navClaimItem);
        waitUntil(() -> "1".contentEquals(((TextView) item.getActionView()).getText()));
    }

    @Test
    public void pickedFilesAreListedOpenedAndDeleted() throws IOException {
        logInAndPickShip("MV Northern Star");
        // Opens the screen directly with is-add-remark set, not through the dashboard.
        ActivityGuaranteeItem screen = Robolectric.buildActivity(ActivityGuaranteeItem.class,
                new Intent().putExtra("is-add-remark", true)).setup().get();
        // Writes the decoded bytes to hull.png in the cache directory, so the picker result points
        // at a real file.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hull.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        }

        screen.findViewById(R.id.btnGallery).performClick();
        Intent galleryRequest = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, galleryRequest.getAction());
        // Hands the file's Uri back as the gallery result, as the system picker would.
        shadowOf(screen).receiveResult(galleryRequest, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        SyncDBTransaction db = new SyncDBTransaction<>(screen);
        // The copied attachment must get a name ending in _hull.png, start unsynced, and have its
        // file under the attachment path.
        Attachment attachment = (Attachment) db.getAll(Attachment.class).get(0);
        assertTrue(attachment.getFilenamePath().endsWith("_hull.png"));
        assertFalse(attachment.isSync());
        assertTrue(new File(ImageHelper.getAttachmentPath(screen), attachment.getFilenamePath()).isFile());
        RecyclerView list = screen.findViewById(R.id.rvAttachments);
        // Waits until the list shows its one row before reading the thumbnail from it.
        waitUntil(() -> laidOut(list).getChildCount() == 1);
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.nivAttachment);
        assertTrue(thumbnail.getDrawable() != null);

        // Tapping the thumbnail opens the zoom dialog, whose png argument must end with the stored
        // file name.
        thumbnail.performClick();
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("zoom image") != null);
        DialogFragmentZoomImage zoom = (DialogFragmentZoomImage) screen.getSupportFragmentManager().findFragmentByTag("zoom image");
        assertTrue(zoom.getArguments().getString("png").endsWith(attachment.getFilenamePath()));
        zoom.dismiss();

        // A second tap lands while the row is being removed.
        list.getChildAt(0).findViewById(R.id.ivDeletedAttachments).performClick();
        list.getChildAt(0).findViewById(R.id.ivDeletedAttachments).performClick();
        // After both taps the adapter holds no rows, and the same attachment object reads as
        // deleted and still unsynced.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(attachment.isDeleted());
        assertFalse(attachment.isSync());
    }

    @Test
    public void aReviewListRowOpensTheClaimAndSaveUpdatesItUnsynced() {
        logInAndPickShip("MV Northern Star");
        // Built with no extras; the row is then found by its description text.
        ActivityGuaranteeList list = Robolectric.buildActivity(ActivityGuaranteeList.class).setup().get();
        tapRow(list.findViewById(R.id.rvItems), R.id.rvItems, "Cooling water pump leaks at the shaft seal");
        // Builds the claim screen from the intent the list started, so it opens the tapped claim.
        ActivityGuaranteeItem screen = Robolectric.buildActivity(ActivityGuaranteeItem.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // The stored description, area name and area manager name must be shown as soon as the
        // screen opens.
        assertEquals("Cooling water pump leaks at the shaft seal", text(screen, R.id.etDescription));
        assertEquals("Engine Room", text(screen, R.id.tvArea));
        assertEquals("Victor Viewer", text(screen, R.id.tvAreaManager));
        ((EditText) screen.findViewById(R.id.etDescription)).setText("Pump seal leaks again");
        // Changing the owner must update both the id, 8, and the name.
        pick(screen, R.id.tvClaimOwner, "Victor Viewer");
        screen.findViewById(R.id.btnSave).performClick();

        // Looks the claim up by id 201, so the edit must keep that id while marking the claim
        // unsynced.
        GuaranteeItem claim = new SyncDBTransaction<GuaranteeItem>(screen).getDynamicRealmObject(GuaranteeItem.class, "id", "201");
        assertEquals("Pump seal leaks again", claim.getDescriptionOfDefect());
        assertEquals("8", claim.getClaimOwner());
        assertEquals("Victor Viewer", claim.getClaimOwnerName());
        assertFalse(claim.isSync());
    }
}
