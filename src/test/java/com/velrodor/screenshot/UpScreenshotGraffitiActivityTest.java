/*
 * Draws on UPictureEditView by dispatching synthetic MotionEvents, then checks the picture the
 * activity saves. The view is laid out at the shot's 200 by 400 size by hand, so the touch
 * coordinates used below line up with the pixels checked in the saved file. The bottom bar hides
 * while a stroke is in progress and returns on release. A second, vertical stroke is undone with
 * the revoke button. Confirm must set RESULT_OK with an "imagePath" extra and finish the activity.
 */
package com.velrodor.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velrodor.advisor.R;
import com.velrodor.common.util.ImageFileUtil;
import com.velrodor.common.widget.graffiti.UPictureEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drawing on the screenshot: a stroke in the chosen colour lands on the saved picture, undo takes
 * it back, and the edited picture goes back to the share screen as a file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpScreenshotGraffitiActivityTest {

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aStrokeIsSavedOnThePictureAndReturnedToTheShareScreen() {
        Bitmap shot = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        String path = ImageFileUtil.saveToFile(RuntimeEnvironment.getApplication(), shot);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpScreenshotGraffitiActivity.class);
        intent.putExtra("imagePath", path);
        ActivityController<UpScreenshotGraffitiActivity> controller =
                Robolectric.buildActivity(UpScreenshotGraffitiActivity.class, intent).setup();
        Activity activity = controller.get();
        UPictureEditView editView = activity.findViewById(R.id.up_screenshot_graffiti_image);
        // Gives the view the shot's 200 by 400 bounds before any touch is sent.
        editView.layout(0, 0, 200, 400);

        View bottomBar = activity.findViewById(R.id.screen_shot_bottom);
        touch(editView, MotionEvent.ACTION_DOWN, 20, 200);
        // While the finger is down, the bottom bar is hidden.
        assertEquals(View.GONE, bottomBar.getVisibility());
        // A horizontal stroke at y 200 from x 20 to x 180, which passes through (100, 200).
        touch(editView, MotionEvent.ACTION_MOVE, 100, 200);
        touch(editView, MotionEvent.ACTION_UP, 180, 200);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());

        // A second stroke, taken back.
        touch(editView, MotionEvent.ACTION_DOWN, 100, 20);
        // Runs down x 100 from y 20 to y 380, crossing both (100, 60) and the first stroke at
        // (100, 200).
        touch(editView, MotionEvent.ACTION_UP, 100, 380);
        activity.findViewById(R.id.screen_shot_revoke).performClick();
        // After the undo, only the horizontal stroke is left.
        assertEquals(1, editView.getStrokeCount());

        activity.findViewById(R.id.screen_shot_confirm).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(activity.isFinishing());
        // The result intent's path must decode to a 200-pixel-wide picture.
        Bitmap saved = ImageFileUtil.loadBitmap(shadow.getResultIntent().getStringExtra("imagePath"));
        assertNotNull(saved);
        assertEquals(200, saved.getWidth());
        // The first (default, red) stroke crosses the middle; the undone vertical one is gone.
        assertEquals(0xFFF44336, saved.getPixel(100, 200));
        // (100, 60) lies only on the vertical stroke's path, so white there shows the undo reached
        // the saved file.
        assertEquals(Color.WHITE, saved.getPixel(100, 60));
    }
}
