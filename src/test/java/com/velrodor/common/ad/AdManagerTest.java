/*
 * Runs the splash ad flow against a local AdServer loaded from stubs/data/ads.json, with
 * HttpClient's URL rewriter pointing requests at that server. The request callback keeps the
 * response only on success. The test waits for it, reads the first material's image and link, then
 * reports a click and waits until the server has recorded it.
 */
package com.velrodor.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.taf.http.HttpClient;
import com.velrodor.stub.ad.AdServer;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * The splash ad: AdManager asks the ad service for its position, parses the material (picture,
 * link) and reports a click on it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; rewrite maps the ad URLs onto it.
        server = new AdServer(0).load("stubs/data/ads.json").start();
        HttpClient.setUrlRewriter(server::rewrite);
    }

    @After
    public void tearDown() {
        // The rewriter is static on HttpClient, so it is cleared here; otherwise later tests would
        // keep sending requests to a stopped server.
        HttpClient.setUrlRewriter(null);
        server.stop();
    }

    @Test
    public void theSplashAdIsFetchedAndItsClickReported() throws Exception {
        AdManager.init(app);
        UPADResponse[] answer = new UPADResponse[1];
        // A failed request leaves answer[0] null, so the await below times out with "no ad"
        // instead of a null response being read.
        AdCallback callback = (success, response) -> answer[0] = success ? response : null;
        AdManager.getInstance(app).request(AdManager.splashImage, true, new SoftReference<>(callback));
        assertTrue("no ad", StandIns.await(() -> answer[0] != null));

        UPADMaterial material = answer[0].materials.get(0);
        assertEquals("https://cdn.example/ad/splash.png", material.image);
        assertEquals("https://stockh5.example/several/stock/h5/activity1.html", material.url);

        AdReporter.reportClick(app, material);
        assertTrue("no click report", StandIns.await(() -> !server.reports().isEmpty()));
        Map<String, String> report = server.reports().get(0);
        // The material and ad ids asserted below are the ones ads.json gives the splash material.
        assertEquals("1", report.get("action"));
        assertEquals("m-splash-1", report.get("material"));
        assertEquals("ad-splash-1", report.get("adId"));
    }
}
