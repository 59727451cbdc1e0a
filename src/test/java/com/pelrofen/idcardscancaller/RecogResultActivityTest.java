/*
 * Checks the ID-card recognition result screen under Robolectric. frontSide builds a ResultData
 * for a recognised front side, and its image paths point at small PNGs written into a temporary
 * folder. Each test starts the screen with that intent. One test checks the field texts, the time
 * label, the avatar and the image pages. The other opens the enlarged shot and checks that the
 * window dims and then undims.
 */
package com.pelrofen.idcardscancaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelrofen.idcardscan.sdk.ResultData;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecogResultActivityTest {
    /**
     * The folder and its files are removed after each test; newFile fails on a name that already
     * exists, so each name is used only once per test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a 40×25 ARGB bitmap as a PNG and returns its path, giving the screen a real image to
     * decode; PNG is lossless, so the quality of 100 has no effect.
     */
    private String image(String name) throws Exception {
        File file = folder.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The result screen's intent for a recognised front side. */
    private Intent frontSide() throws Exception {
        ResultData result = new ResultData();
        result.setFront("张三", "男", "汉", "1990-01-02", "北京市东城区一号", "110101199001020011");
        // The recognition time "350" is what the first test expects to see shown as "350ms".
        result.setRecognition("350", image("trim.png"), image("shots.png"), 0, 0, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecogResultActivity.class);
        intent.putExtra("EXTRA_KEY_RESULT", result);
        return intent;
    }

    @Test
    public void showsTheFieldsAndImagesOfTheFrontSide() throws Exception {
        Intent intent = frontSide();
        // The full image and the avatar are given only here, so the second test runs without them.
        intent.putExtra("EXTRA_KEY_RESULT_IMAGE", image("full.png"));
        intent.putExtra("EXTRA_KEY_RESULT_AVATAR", image("avatar.png"));

        RecogResultActivity activity = Robolectric.buildActivity(RecogResultActivity.class, intent).setup().get();

        // The raw time string gets an ms suffix on screen.
        assertEquals("350ms", text(activity, com.velrodor.advisor.R.id.about_title));
        assertEquals("张三", text(activity, exocr.R.id.IDpreview_view));
        assertEquals("男", text(activity, com.velrodor.news.R.id.ImageView_image));
        assertEquals("汉", text(activity, com.velrodor.advisor.R.id.META));
        assertEquals("1990-01-02", text(activity, com.velrodor.news.R.id.MatchLayout));
        assertEquals("北京市东城区一号", text(activity, com.velrodor.advisor.R.id.SHIFT));
        assertEquals("110101199001020011", text(activity, com.velrodor.trade.R.id.STROKE));
        assertEquals(View.GONE, activity.findViewById(exocr.R.id.action0).getVisibility());
        ImageView avatar = activity.findViewById(com.velrodor.news.R.id.action);
        // An avatar path was passed, so the avatar view must be shown with a drawable decoded from
        // that file.
        assertEquals(View.VISIBLE, avatar.getVisibility());
        assertNotNull(avatar.getDrawable());
        ViewPager pages = activity.findViewById(com.velrodor.trade.R.id.CameraPreview);
        // The pager holds two pages for this front-side result.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(com.velrodor.news.R.id.CropOverlayView).getVisibility());
    }

    @Test
    public void closingTheEnlargedShotOtherThanByTappingItUndimsTheScreen() throws Exception {
        Intent intent = frontSide();
        RecogResultActivity activity = Robolectric.buildActivity(RecogResultActivity.class, intent).setup().get();

        // The click opens the enlarged shot as a PopupWindow, which Robolectric records as the
        // application's latest popup.
        activity.findViewById(com.velrodor.advisor.R.id.SYM).performClick();
        PopupWindow shot = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // While the popup is open, the activity window's alpha is 0.8.
        assertEquals(0.8f, activity.getWindow().getAttributes().alpha, 0f);
        // as back or a tap outside the popup does
        shot.dismiss();
        // Dismissal by any path must restore alpha 1, so the undimming has to follow the popup's
        // dismissal and not only a tap on the shot.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }

    /**
     * Needs a TextView under the id; a missing view gives a NullPointerException and any other
     * view type gives a ClassCastException.
     */
    private static String text(RecogResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
