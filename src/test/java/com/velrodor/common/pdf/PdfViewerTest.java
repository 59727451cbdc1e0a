/*
 * Starts a local web server on stubs/data/web, sends a PDF link through RouteUtils, and checks
 * that the screen it resolves to downloads the file and fills in its title and page counter. The
 * server is made before each test and stopped after it, so each test sees its own request log. The
 * title is filled in only after the download, not during setup, so the test polls the main looper
 * until the title appears.
 */
package com.velrodor.common.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velrodor.common.ResourceIds;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.stub.web.WebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    private WebServer web;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed as the port, and links are then built with web.url rather than from a
        // fixed address.
        web = new WebServer(0, new File("stubs/data/web")).start();
    }

    @After
    public void tearDown() {
        web.stop();
    }

    @Test
    public void pdfLinkDownloadsTheFileAndShowsItsTitleAndPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities(true), Robolectric makes startActivity throw for an intent that
        // resolves to no declared activity, so a routing mistake surfaces right here.
        shadowOf(app).checkActivities(true);

        RouteUtils.gotoPDFActivity(app, web.url("report.pdf"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks where the intent really lands, whether it
        // names a class or only an action.
        assertEquals(UPPDFViewerActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        ActivityController<UPPDFViewerActivity> controller =
                Robolectric.buildActivity(UPPDFViewerActivity.class, started).setup();
        UPPDFViewerActivity activity = controller.get();
        TextView title = activity.findViewById(ResourceIds.pdfTitle);
        TextView page = activity.findViewById(ResourceIds.pdfPage);
        // Waits up to ten seconds. Each pass sleeps 20 ms and then runs the main looper, so that
        // posted UI updates get applied.
        long deadline = System.currentTimeMillis() + 10000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Annual Report 2023", title.getText().toString());
        // 1/2 means the first of two pages is showing.
        assertEquals("1/2", page.getText().toString());
        // The request log shows that the viewer fetched the file from the URL it was given.
        assertTrue(web.requests().contains("/report.pdf"));
        // Takes the activity through the rest of its lifecycle so that it lets go of what it
        // opened.
        controller.pause().stop().destroy();
    }
}
