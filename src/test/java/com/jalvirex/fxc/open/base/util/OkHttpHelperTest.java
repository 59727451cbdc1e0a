/*
 * Starts a JDK HttpServer on a free loopback port that records the Cookie header and raw body of a
 * request to /upload, then replies with fixed JSON. The test registers a cookie string for the
 * URL, uploads a temporary file described by a params map, and waits for the callback. It then
 * checks that the reply is passed through unchanged, the cookie is sent as given, and the
 * multipart body holds the file part, its bytes and the img_type field.
 */
package com.jalvirex.fxc.open.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvirex.fxc.open.base.okhttp.callback.ResultCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OkHttpHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadsTheFileWithItsFieldsAndTheWebViewCookie() throws Exception {
        // Index 0 holds the Cookie header and index 1 the body; an array lets the handler lambda
        // write them.
        String[] received = new String[2];
        // Port 0 picks a free port, and backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/upload", exchange -> {
            received[0] = exchange.getRequestHeaders().getFirst("Cookie");
            received[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = "{\"error_no\":0}".getBytes(StandardCharsets.UTF_8);
            // The exact reply length is sent as the Content-Length.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
            File photo = folder.newFile("front.jpg");
            Files.write(photo.toPath(), "front-photo-bytes".getBytes(StandardCharsets.UTF_8));
            OkHttpHelper helper = OkHttpHelper.getInstance(RuntimeEnvironment.getApplication());
            // The assertion below expects this exact string in the request's Cookie header.
            helper.syncCookies("JSESSIONID=abc123; route=2", url);

            Map<String, String> params = new HashMap<>();
            // fileUploadKey names the multipart field and fileName its filename, as the body
            // assertions check; img_type is expected as an extra form field.
            params.put("fileUploadKey", "file");
            params.put("fileName", "front.jpg");
            params.put("filePath", photo.getPath());
            params.put("fileUploadUrl", url);
            params.put("img_type", "4");
            // Either callback fills the slot; an error becomes text, so the equality check fails
            // and shows the exception.
            String[] response = new String[1];
            helper.doFileUploadWithOkHttp(params, new ResultCallback() {
                @Override
                public void onError(Exception e) {
                    response[0] = "error " + e;
                }

                @Override
                public void onResponse(String body) {
                    response[0] = body;
                }
            });

            long end = System.currentTimeMillis() + 20000;
            // The callback may be posted to the main looper, so it is idled in 20 ms steps until a
            // reply arrives or 20 s pass.
            while (response[0] == null) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            assertEquals("{\"error_no\":0}", response[0]);
            assertEquals("JSESSIONID=abc123; route=2", received[0]);
            assertTrue(received[1].contains("name=\"file\"; filename=\"front.jpg\""));
            assertTrue(received[1].contains("front-photo-bytes"));
            assertTrue(received[1].contains("name=\"img_type\""));
        } finally {
            // Stops at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
