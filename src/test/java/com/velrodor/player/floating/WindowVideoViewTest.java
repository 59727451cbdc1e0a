/*
 * Robolectric tests of WindowVideoView, fed through an Intent of extras: setData, then show, then
 * idleFor on the main looper so that posted attach and start work runs, then taps on controls
 * found by PlayerIds. The first test checks that a shown window hides its error and loading views,
 * that the open button passes the page url with a position, and that dismiss detaches the window.
 * The second test checks that calling setData and show again with a new video after a pause starts
 * playback of that video.
 */
package com.velrodor.player.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.velrodor.player.PlayerDrawables;
import com.velrodor.player.PlayerIds;
import com.velrodor.player.overlay.OverlayCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WindowVideoViewTest {

    @Test
    public void aPageVideoPlaysInTheFloatingWindowAndOpensItsPageAtThePosition() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the anonymous callback write the url back, since captured locals
        // must be effectively final.
        final String[] opened = new String[1];
        WindowVideoView window = new WindowVideoView(app);
        window.setCallback(new OverlayCallback() {
            @Override
            public void onDismiss(View view) {
            }

            @Override
            public void onOpenUrl(View view, String url) {
                opened[0] = url;
            }
        });
        Intent data = new Intent();
        data.putExtra("url", "velrodor://news/video?id=7");
        data.putExtra("videoUrl", "https://video.example/lesson.mp4");
        // An int extra; the opened url is expected to carry it as position=30.
        data.putExtra("startTime", 30);
        window.setData(data);

        assertTrue(window.show());
        // Advances the paused main looper's clock by 100 ms so that posted attach work runs before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(window.isAttached());
        assertEquals(View.GONE, window.findViewById(PlayerIds.windowError).getVisibility());
        assertEquals(View.GONE, window.findViewById(PlayerIds.windowLoading).getVisibility());

        ImageView playPause = window.findViewById(PlayerIds.windowPlayPause);
        playPause.performClick();
        // The icon is checked through the resource id the shadow drawable was created from.
        assertEquals(PlayerDrawables.pauseIcon, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        window.findViewById(PlayerIds.windowOpen).performClick();
        // onOpenUrl runs inside performClick, so opened[0] is already set here.
        assertEquals("30", Uri.parse(opened[0]).getQueryParameter("position"));

        window.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After dismiss and another 100 ms of looper time, the window is no longer attached.
        assertTrue(!window.isAttached());
    }

    @Test
    public void aNewVideoAfterAPausePlaysAndItsPauseButtonPauses() {
        Application app = RuntimeEnvironment.getApplication();
        WindowVideoView window = new WindowVideoView(app);
        Intent data = new Intent();
        data.putExtra("videoUrl", "https://video.example/lesson.mp4");
        window.setData(data);
        assertTrue(window.show());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ImageView playPause = window.findViewById(PlayerIds.windowPlayPause);
        playPause.performClick();

        // The same Intent is reused: putExtra replaces only videoUrl, and any other extras stay as
        // they were.
        data.putExtra("videoUrl", "https://video.example/lesson2.mp4");
        window.setData(data);
        // show is called again while the window is still up, and is still expected to return true.
        assertTrue(window.show());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the new video plays: one tap pauses it
        playPause.performClick();
        assertEquals(PlayerDrawables.pauseIcon, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        window.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
