/*
 * Lets the web layer pick or capture an image, view images in a separate activity, and save a
 * remote image to the downloads folder. getImage stores its options in fields and requests
 * permissions with code 0. onRequestPermissionsResult then starts the camera, which writes into a
 * temporary capture file, or a gallery picker. onActivityResult decodes the returned image at
 * reduced size, corrects camera rotation from EXIF, and sends it back as base64 JPEG. saveImage
 * keeps its URL in pendingUrl, requests permission with code 1, and downloads on a pool thread
 * once permission is granted.
 */
package com.velrodor.sdk.hybrid.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.velrodor.sdk.hybrid.Plugin;
import com.velrodor.sdk.hybrid.R;
import com.velrodor.sdk.hybrid.UPHybridPhotoViewActivity;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.util.CompressUtils;
import com.velrodor.taf.util.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlugin extends Plugin {

    /**
     * True from the moment a getImage call is accepted until permission is denied, no activity can
     * be started, or its activity result arrives. While it is set, further getImage calls get
     * "already getting image".
     */
    private boolean busy = false;
    /**
     * The temporary file the camera writes into, and the Uri handed to the camera for it.
     * deleteCaptureFile resets both after each image result.
     */
    private File captureFile = null;
    private Uri captureUri = null;
    /**
     * Options from the last getImage call, read later when the permission and activity results
     * arrive. A width or height of zero or less means no caller limit, so decodeSampledBitmap
     * falls back to half the screen size in that dimension.
     */
    private boolean capture;
    private int width;
    private int height;
    /**
     * Holds the URL between saveImage and the permission result for request code 1, and is cleared
     * once its download has been queued.
     */
    private String pendingUrl;

    public MediaPlugin() {
        super("Media");
    }

    @Override
    public void onRequestPermissionsResult(final String callbackId, int requestCode, boolean permitted) throws JSONException {
        // Request code 0 belongs to getImage and 1 to saveImage, matching the codes passed to
        // requestPermissions in execute.
        if (requestCode == 0) {
            if (permitted) {
                // failed starts true and is cleared only when an activity was actually started, so
                // any path that launches nothing ends in the error below.
                boolean failed = true;
                if (capture) {
                    createCaptureFile();
                    // With no capture file, failed stays true and an error is reported below.
                    if (captureUri != null) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The grant flags let the camera app write into the capture Uri, which
                        // from Android N on is a content Uri from FileProvider rather than a file
                        // Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // With EXTRA_OUTPUT set, the photo goes into the capture file and the
                        // result intent may carry no data Uri. onActivityResult therefore falls
                        // back to captureUri.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                        try {
                            startActivityForResult(callbackId, intent, 0);
                            failed = false;
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(callbackId, intent, 0);
                        failed = false;
                    } catch (ActivityNotFoundException e) {
                    }
                    if (failed) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(callbackId, intent, 0);
                            failed = false;
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                }
                if (failed) {
                    busy = false;
                    sendErrorResult(callbackId, "can not create intent");
                }
            } else {
                // busy is cleared here because no activity result will follow a denial. The toast
                // text depends on whether the camera or only storage was asked for.
                busy = false;
                if (capture) {
                    Toast.makeText(context, R.string.up_hybrid_sdk_media_camera_permission, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.up_hybrid_sdk_media_file_permission, Toast.LENGTH_SHORT).show();
                }
                sendErrorResult(callbackId, "no permission");
            }
        } else if (requestCode == 1) {
            if (permitted) {
                // Without a pending URL nothing is started and no result is sent for this
                // callback.
                if (!TextUtils.isEmpty(pendingUrl)) {
                    // Copied into a final local so the background task keeps this URL after
                    // pendingUrl is reset below.
                    final String url = pendingUrl;
                    executeWithThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            FileOutputStream fos = null;
                            try {
                                HttpResponse response = HttpClient.defaultHttpClient().sendRequest(HttpRequest.get(url));
                                if (response.isSuccessful()) {
                                    byte[] data = response.data();
                                    File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    Uri uri = Uri.parse(url);
                                    // The file is named after the URL's last path segment, so
                                    // ".../img/cat.png" becomes Download/cat.png. The "" prefix
                                    // turns a null segment into the text "null".
                                    File file = new File(dir, "" + uri.getLastPathSegment());
                                    // Comparing the canonical parent with the canonical download
                                    // folder rejects any name whose file would land outside that
                                    // folder, before anything is written.
                                    File parent = file.getCanonicalFile().getParentFile();
                                    if (parent == null || !parent.equals(dir.getCanonicalFile())) {
                                        sendErrorResult(callbackId, "save image failed");
                                        return;
                                    }
                                    fos = new FileOutputStream(file);
                                    CompressUtils.copy(new ByteArrayInputStream(data), fos);

                                    // The saved file is also inserted into the media store and
                                    // announced with a scan broadcast. Only a failure of the
                                    // broadcast is swallowed; a failed insert reaches the outer
                                    // catch.
                                    android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                            file.getAbsolutePath(), uri.getLastPathSegment(), null);
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        Uri uri2 = Uri.fromFile(file);
                                        intent.setData(uri2);
                                        context.sendBroadcast(intent);
                                    } catch (Exception e) {
                                    }

                                    sendSuccessResult(callbackId, null);
                                } else {
                                    sendErrorResult(callbackId, "save image failed");
                                }
                            } catch (Exception e) {
                                sendErrorResult(callbackId, "save image failed");
                            } finally {
                                CompressUtils.closeQuietly(fos);
                            }
                        }
                    });
                    // pendingUrl is cleared on the calling thread right after queueing, not when
                    // the download finishes.
                    pendingUrl = null;
                }
            } else {
                // The save flow has no busy flag to clear. A denial only shows a toast and reports
                // the error.
                Toast.makeText(context, R.string.up_hybrid_sdk_save_image_permission, Toast.LENGTH_SHORT).show();
                sendErrorResult(callbackId, "no permission");
            }
        }
    }

    @Override
    public void onActivityResult(String callbackId, int requestCode, int resultCode, Intent data) throws JSONException {
        // busy is cleared as soon as any getImage result arrives and before decoding, so a
        // decoding failure still frees the plugin for the next call.
        if (requestCode == 0) {
            busy = false;
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }
                // A camera result may carry no data Uri, so the capture Uri stands in. For the
                // picker, with no capture Uri set, a missing Uri ends in "get image failed".
                if (uri == null && captureUri != null) {
                    uri = captureUri;
                }
                if (uri != null) {
                    Bitmap bitmap = decodeSampledBitmap(uri, width, height);
                    // Rotation is read only for camera captures, from the EXIF tag of the file the
                    // camera wrote. Unlisted or missing orientation values leave degress at 0, and
                    // EXIF read errors are ignored.
                    if (capture && captureFile != null) {
                        int degress = 0;
                        try {
                            ExifInterface exif = new ExifInterface(captureFile.getCanonicalPath());
                            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                                case ExifInterface.ORIENTATION_NORMAL:
                                    degress = 0;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    degress = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    degress = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    degress = 270;
                                    break;
                            }
                        } catch (Exception e) {
                        }
                        if (bitmap != null && degress > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(degress);
                            // For example, ORIENTATION_ROTATE_90 turns a 400x300 decoded bitmap
                            // into 300x400. The width and height reported below come from the
                            // rotated bitmap.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                    }
                    if (bitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Every result is re-encoded as JPEG at quality 80 and base64 without line
                        // breaks, whatever the source format was.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        String imageData = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

                        JSONObject result = new JSONObject();
                        result.put("type", "image/jpeg");
                        result.put("width", bitmap.getWidth());
                        result.put("height", bitmap.getHeight());
                        result.put("data", imageData);
                        sendSuccessResult(callbackId, result);
                        // The success path cleans up and returns early. Every other outcome falls
                        // through to the deleteCaptureFile call after the error.
                        deleteCaptureFile();
                        return;
                    }
                }
                sendErrorResult(callbackId, "get image failed");
            } else {
                sendErrorResult(callbackId, "user cancel");
            }
            deleteCaptureFile();
        }
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject rawArgs) throws JSONException {
        if (TextUtils.equals(action, "getImage")) {
            if (!busy) {
                busy = true;
                // optBoolean yields false when "capture" is absent, so a missing flag means
                // picking from the gallery.
                capture = rawArgs.optBoolean("capture");
                width = rawArgs.optInt("width", -1);
                height = rawArgs.optInt("height", -1);
                if (capture) {
                    // Camera capture asks for both camera and storage permission, while the picker
                    // asks only for storage. Both use request code 0.
                    requestPermissions(callbackId, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    requestPermissions(callbackId, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            } else {
                sendErrorResult(callbackId, "already getting image");
            }
            // getImage returns true even when refused, because an error result has already been
            // sent.
            return true;
        } else if (TextUtils.equals(action, "viewImage")) {
            int index = 0;
            JSONArray imageList = rawArgs.optJSONArray("imageList");
            ArrayList<String> urls = new ArrayList<>();
            // A non-empty imageList takes precedence over a single url, and index applies only to
            // the list. A lone url is shown at index 0.
            if (imageList != null && imageList.length() > 0) {
                for (int i = 0; i < imageList.length(); i++) {
                    String url = imageList.getString(i);
                    urls.add(url);
                }
                index = rawArgs.optInt("index");
            } else {
                String url = rawArgs.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
            // With neither a list nor a url nothing is opened, yet true is still returned and no
            // result is sent.
            if (!urls.isEmpty()) {
                Intent intent = new Intent(context, UPHybridPhotoViewActivity.class);
                intent.putStringArrayListExtra("image_url_list", urls);
                intent.putExtra("image_url_index", index);
                context.startActivity(intent);
            }
            return true;
        } else if (TextUtils.equals(action, "saveImage")) {
            String url = rawArgs.optString("url");
            // An empty url is ignored, and no result is sent for the callback.
            if (!TextUtils.isEmpty(url)) {
                pendingUrl = url;
                requestPermissions(callbackId, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            return true;
        }
        return false;
    }

    /**
     * Creates a uniquely named empty file in a folder under the external cache directory and
     * derives its Uri. If creation throws, captureFile and captureUri are left as they were.
     */
    private void createCaptureFile() {
        File dir = new File(context.getExternalCacheDir(), "uphybrid_media_capture");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            captureFile = File.createTempFile("temp", "", dir);
        } catch (IOException e) {
        }
        if (captureFile != null && captureFile.exists()) {
            // Before Android N a plain file Uri is passed to the camera; from N on, a content Uri
            // from FileProvider is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                captureUri = Uri.fromFile(captureFile);
            } else {
                captureUri = FileProvider.getUriForFile(context, captureFile);
            }
        }
    }

    /**
     * Deletes the temporary capture file if it is present and resets both fields, so the next
     * getImage does not reuse a stale Uri.
     */
    private void deleteCaptureFile() {
        if (captureFile != null && captureFile.exists()) {
            captureFile.delete();
        }
        captureFile = null;
        captureUri = null;
    }

    /**
     * Decodes in two passes over two separate streams. The first reads only the dimensions; the
     * second decodes with a sample size that fits the image within w by h, or within half the
     * screen for each dimension without a positive limit. Returns null when the stream cannot be
     * opened or any step throws.
     */
    private Bitmap decodeSampledBitmap(Uri uri, int w, int h) {
        InputStream in = null;
        Bitmap result = null;
        try {
            final int maxWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
            final int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
            in = context.getContentResolver().openInputStream(uri);
            if (in != null) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                in = null;
                float ratio1 = 1.0f;
                if (w <= 0) {
                    if (options.outWidth > maxWidth) {
                        ratio1 = (float) maxWidth / (float) options.outWidth;
                    }
                } else if (options.outWidth > w) {
                    ratio1 = (float) w / (float) options.outWidth;
                }
                float ratio2 = 1.0f;
                if (h <= 0) {
                    if (options.outHeight > maxHeight) {
                        ratio2 = (float) maxHeight / (float) options.outHeight;
                    }
                } else if (options.outHeight > h) {
                    ratio2 = (float) h / (float) options.outHeight;
                }
                // Example: a 4000x3000 photo with w=1000 and h=-1 on a 1080x1920 screen gives
                // ratio1 0.25 and ratio2 960/3000 = 0.32. The ratio is 0.25, inSampleSize is
                // ceil(4.0) = 4, and the decoded bitmap is 1000x750.
                final float ratio = Math.min(ratio1, ratio2);
                // When no limit is exceeded, ratio stays 1 and inSampleSize is 1, which decodes at
                // full size.
                options.inSampleSize = (int) Math.ceil(1.0f / ratio);
                options.inJustDecodeBounds = false;
                in = context.getContentResolver().openInputStream(uri);
                if (in != null) {
                    result = BitmapFactory.decodeStream(in, null, options);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

}
