/*
 * Runs the image picker end to end under Robolectric's native graphics, so bitmaps are really
 * encoded and decoded. ImagePicker builds the request and starts UPImagePickActivity for a result,
 * and the test plays each outside app. It answers the gallery pick with a PNG, builds the crop
 * screen from the intent the picker started, and presses done. It then feeds the crop result back
 * to the picker and checks the final file's size. The camera test writes a photo into the file the
 * picker hands the camera and checks that the saved output is JPEG.
 */
package com.velrodor.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickTest {

    private static final int REQUEST = 5;

    @Test
    public void galleryImageIsCroppedSquareAndScaledToTheAskedSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before starting, so no permission request has to be answered
        // in the test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Worked: the 400x300 photo below is cut to a 1:1 square and then scaled, so the saved
        // file must be 150x150.
        ImagePicker.fromGallery().withCrop(1, 1).withSize(150, 150).start(host, REQUEST);
        // The picker was started for a result, so its intent is popped from the host's for-result
        // queue and used to build the picker.
        ShadowActivity.IntentForResult toPicker = shadowOf(host).getNextStartedActivityForResult();
        UPImagePickActivity picker = Robolectric.buildActivity(UPImagePickActivity.class, toPicker.intent).setup().get();

        // the gallery answers with a 400x300 photo
        ShadowActivity.IntentForResult toGallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, toGallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, toGallery.intent.getData());
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // the crop screen opens on it, square, and its done button cuts and saves
        ShadowActivity.IntentForResult toCrop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(UPImageCropActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        UPImageCropActivity crop = Robolectric.buildActivity(UPImageCropActivity.class, toCrop.intent).setup().get();
        // The condition is always false, so this only idles and sleeps for 500 ms, giving the crop
        // view's worker thread time to load the bitmap before done is pressed.
        waitFor(() -> false, 500); // the photo loads on the view's worker thread
        crop.findViewById(com.velrodor.common.R.id.up_common_crop_image_done).performClick();
        // Cutting and saving run off the main thread, so the test waits up to 10 s for the crop
        // screen to finish before reading its result.
        waitFor(crop::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();

        // The crop result goes back to the picker under the crop request, and the picker then
        // produces the output file.
        shadowOf(picker).receiveResult(toCrop.intent, Activity.RESULT_OK, cropped);
        waitFor(picker::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        File output = ImagePicker.getOutputFile(shadowOf(picker).getResultIntent());
        assertNotNull(output);
        assertTrue(output.exists());
        Bitmap result = BitmapFactory.decodeFile(output.getAbsolutePath());
        assertEquals(150, result.getWidth());
        assertEquals(150, result.getHeight());
    }

    @Test
    public void cameraPhotoIsSavedAsJpegWhenNoFormatIsAsked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePicker.fromCamera().start(host, REQUEST);
        Intent toPicker = shadowOf(host).getNextStartedActivityForResult().intent;
        UPImagePickActivity picker = Robolectric.buildActivity(UPImagePickActivity.class, toPicker).setup().get();

        // the camera writes a 40x30 photo into the file it was given
        Intent toCamera = shadowOf(picker).getNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The file name and the picker's external cache directory must match what the picker gave
        // the camera. PNG bytes are written there, so the JPEG check below shows the picker
        // re-encodes the photo.
        try (FileOutputStream out = new FileOutputStream(new File(picker.getExternalCacheDir(), "up_image_pick_camera_temp_file"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result intent is empty, so the photo is read from the file rather than from the
        // intent's data.
        shadowOf(picker).receiveResult(toCamera, Activity.RESULT_OK, new Intent());
        waitFor(picker::isFinishing, 10000);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding fills outMimeType from the file's header, which reveals the format it was
        // written in.
        BitmapFactory.decodeFile(ImagePicker.getOutputFile(shadowOf(picker).getResultIntent()).getAbsolutePath(), options);
        assertEquals("image/jpeg", options.outMimeType);
    }

    /**
     * Returns when the condition holds or the deadline passes, without failing on timeout, so
     * callers assert afterwards. Each round idles the main looper so results posted from worker
     * threads are delivered.
     */
    private static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > deadline) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
