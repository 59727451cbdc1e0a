/*
 * Drives the photo viewer screen through its intent extras: the URL list, the start index and the
 * download switch. One helper builds and sets up the activity, then drains the main looper so that
 * the pager's pages exist before any check. The checks cover starting from an index, long-press
 * decoding on QR-tagged images, an empty list closing at once, and a failed save reported by
 * toast. Every URL points at port 1 on the loopback address, so the images are not served.
 */
package com.velrodor.common.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.common.ResourceIds;
import com.velrodor.common.StringIds;
import com.velrodor.user.UserServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    /**
     * The extra keys must match the ones the activity reads, and download decides whether the save
     * button is shown.
     */
    private static UPPhotoViewActivity open(ArrayList<String> urls, int index, boolean download) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UPPhotoViewActivity.class)
                .putStringArrayListExtra("image_url_list", urls)
                .putExtra("image_url_index", index)
                .putExtra("download", download);
        UPPhotoViewActivity activity = Robolectric.buildActivity(UPPhotoViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void photosPageFromTheAskedOneAndQrImagesOfferDecoding() {
        UPPhotoViewActivity activity = open(new ArrayList<>(Arrays.asList(
                "http://127.0.0.1:1/a.png?qrcode=true", "http://127.0.0.1:1/b.png?qrcode=true")), 7, false);
        ViewPager pager = activity.findViewById(ResourceIds.photoPager);
        assertEquals(1, pager.getCurrentItem());
        // With download false, the save button is hidden.
        assertEquals(View.GONE, activity.findViewById(ResourceIds.photoDownload).getVisibility());

        // getChildAt(0) is the first page the pager built, and it holds the photo view.
        View photo = pager.getChildAt(0).findViewById(ResourceIds.photoImage);
        assertNotNull(photo);
        // The ?qrcode=true query on these URLs is what makes a long press add the fragment tagged
        // UPQRCodeDecode.
        photo.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("UPQRCodeDecode"));

        // A single tap on the photo finishes the viewer.
        photo.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPhotosClosesAtOnce() {
        // With an empty list the activity finishes during setup, before any decode fragment can be
        // added.
        UPPhotoViewActivity activity = open(new ArrayList<>(), 0, true);
        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UPQRCodeDecode"));
    }

    @Test
    public void aPhotoThatCannotBeLoadedSaysSavingFailed() throws Exception {
        // Both storage permissions are granted first, so the save gets past the permission step
        // and actually tries to fetch the image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UPPhotoViewActivity activity = open(new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.png")), 0, true);
        activity.findViewById(ResourceIds.photoDownload).performClick();
        String failed = activity.getString(StringIds.photoSaveFailed);
        // Polls for up to ten seconds until the newest toast is the save-failed text, because the
        // failure arrives later than the click.
        UserServices.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
