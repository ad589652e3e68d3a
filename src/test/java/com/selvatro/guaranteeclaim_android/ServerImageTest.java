/*
 * Checks that an attachment recorded in the local database, with no file in the attachment folder,
 * is fetched when the guarantee list opens. The file must appear on disk with content, the first
 * list row's image must get a drawable, and ImageHelper.rotateImage must be able to read the saved
 * file back.
 */
package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.selvatro.guaranteeclaim_android.controllers.mainDashboard.ActivityMainDashboard;
import com.selvatro.guaranteeclaim_android.controllers.reviewList.ActivityGuaranteeList;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.helpers.ImageHelper;
import com.selvatro.guaranteeclaim_android.models.Attachment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** J15: an attachment whose file is not on the device comes from the server. */
public class ServerImageTest extends ClaimsTestBase {

    @Test
    public void aClaimsServerImageIsFetchedShownAndSaved() {
        ActivityMainDashboard dashboard = logInAndPickShip("MV Northern Star");
        // The server's attachment of claim 201, as the background refresh stores it.
        Attachment attachment = new Attachment();
        attachment.setId("901");
        attachment.setUploadedId("901");
        attachment.setParentId("201");
        attachment.setFilename("901_pump_seal.png");
        attachment.setFilenamePath("901_pump_seal.png");
        // Only the database row is added and no file is written, so the file checks below can pass
        // only if the list fetches it.
        new SyncDBTransaction<>(dashboard).add(attachment);
        File saved = new File(ImageHelper.getAttachmentPath(dashboard), "901_pump_seal.png");

        ActivityGuaranteeList list = Robolectric.buildActivity(ActivityGuaranteeList.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvItems);
        // Waits first for the file and then for the image of child 0, so the second wait relies on
        // the first laid-out row being the one showing this attachment.
        waitUntil(saved::isFile);
        waitUntil(() -> ((ImageView) laidOut(rows).getChildAt(0).findViewById(R.id.ivAttachment)).getDrawable() != null);
        assertTrue(saved.length() > 0);
        assertNotNull(ImageHelper.rotateImage(saved.getPath()));
    }
}
