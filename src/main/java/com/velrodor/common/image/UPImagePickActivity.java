/*
 * Gets an image from the gallery or the camera, optionally sends it through UPImageCropActivity,
 * decodes it to a Bitmap bounded by the requested width and height, and writes it to a new file in
 * the external cache, returning that path in the "output" extra. On a fresh start onCreate calls
 * startPick(true), which first asks for any missing permissions; onRequestPermissionsResult then
 * calls startPick(false). The picker, camera and crop results all come back to onActivityResult,
 * which either starts the crop or decodes the image and passes it to finishWithData.
 * finishWithData runs mSaveImageTask on the thread pool, and its completion sets RESULT_OK or
 * cancels with error 1. The camera file path is kept across recreation through the saved state.
 */
package com.velrodor.common.image;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.velrodor.base.format.BitmapDecoder;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.taf.util.CompressUtils;
import com.velrodor.taf.util.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择界面，使用方法如下：
 * 1. 实现 OnActivityResult() 方法
 * 2. 调用 Intent 进行图片选择 <br>
 * 参数："source"（int，0 相册，1 相机），"crop"（boolean，是否裁剪），
 * "crop_aspect_w" / "crop_aspect_h"（int，裁剪框比例），"w" / "h"（int，输出宽高）<br>
 * 选择相册照片，不裁剪
 * <pre> {@code
 * public static final int REQUEST_CODE_PICK = 1;
 * public void startPickFromGallery() {
 *     final Intent intent = new Intent(this, UPImagePickActivity.class);
 *     intent.putExtra("source", 0);
 *     startActivityForResult(intent, REQUEST_CODE_PICK);
 * }
 * public void startPickFromCamera() {
 *     final Intent intent = new Intent(this, UPImagePickActivity.class);
 *     intent.putExtra("source", 1);
 *     startActivityForResult(intent, REQUEST_CODE_PICK);
 * }
 * public void onActivityResult(int requestCode, int resultCode, Intent data) {
 *     if (requestCode == REQUEST_CODE_PICK) {
 *         if (resultCode == Activity.RESULT_OK) {
 *             final String outputFile = data.getStringExtra("output");
 *             // Do something here.
 *         } else {
 *             final int error = data.getIntExtra("error", 0);
 *             // Do something here.
 *         }
 *         return;
 *     }
 *     super.onActivityResult(requestCode, resultCode, data);
 * }
 * }</pre>
 * <br>
 * 选择相册照片，并进行裁剪
 * <pre> {@code
 * public void startPickFromGalleryWithCrop() {
 *     final Intent intent = new Intent(this, UPImagePickActivity.class);
 *     intent.putExtra("source", 0);
 *     intent.putExtra("crop", true);
 *     intent.putExtra("crop_aspect_w", 4);
 *     intent.putExtra("crop_aspect_h", 3);
 *     startActivityForResult(intent, REQUEST_CODE_PICK);
 * }
 * public void startPickFromCameraWithCrop() {
 *     final Intent intent = new Intent(this, UPImagePickActivity.class);
 *     intent.putExtra("source", 1);
 *     intent.putExtra("crop", true);
 *     intent.putExtra("crop_aspect_w", 4);
 *     intent.putExtra("crop_aspect_h", 3);
 *     startActivityForResult(intent, REQUEST_CODE_PICK);
 * }
 * }</pre>
 */
public class UPImagePickActivity extends UPBaseActivity {

    /**
     * The gallery path needs only storage write access, while the camera path also needs CAMERA;
     * startPick asks only for the entries not yet granted.
     */
    private static final String[] GALLERY_PERMISSION = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private static final String[] CAMERA_PERMISSION = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Distinct request codes let onActivityResult route the picker and camera results apart from
     * the crop result and pass any other code to the superclass.
     */
    private static final int REQUEST_CODE_GALLERY = 2000;
    private static final int REQUEST_CODE_CAMERA = 2001;
    private static final int REQUEST_CODE_CROP = 3000;
    private static final int REQUEST_PERMISSION = 1000;

    // 图片来源：0 相册，1 相机
    private int mSource;
    /**
     * When true, the picked image goes to the crop screen before it is decoded and saved.
     */
    private boolean mNeedCrop;
    private int mCropAspectWidth;
    private int mCropAspectHeight;
    /**
     * Read from the "format" extra; 1 saves PNG and any other value saves JPEG.
     */
    private int mFormat;
    /**
     * Together with mHeight, bounds the decode of the picked or cropped image, and is forwarded to
     * the crop screen only when both are positive.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Set by createCameraTempUri just before the camera starts, and read back once the camera
     * returns; it is the only link between the two.
     */
    private File mCameraTempFile;
    private LoadingDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            // With no "source" extra the value is 0, so the gallery is used.
            mSource = intent.getIntExtra("source", 0);
            mNeedCrop = intent.getBooleanExtra("crop", false);
            mCropAspectWidth = intent.getIntExtra("crop_aspect_w", 0);
            mCropAspectHeight = intent.getIntExtra("crop_aspect_h", 0);
            mFormat = intent.getIntExtra("format", 0);
            mWidth = intent.getIntExtra("w", 0);
            mHeight = intent.getIntExtra("h", 0);
            // The picker is launched only on a first create; after recreation the activity is
            // still waiting for the earlier result, so it only restores the camera file path.
            if (savedInstanceState == null) {
                startPick(true);
            } else {
                final String cameraTempPath = savedInstanceState.getString("camera_temp_file");
                if (cameraTempPath != null) {
                    mCameraTempFile = new File(cameraTempPath);
                }
            }
        } else {
            // With no intent the screen ends at once with error 1.
            cancelWithError(1);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the path lets a recreated activity find the photo that the camera app wrote while
        // this one was gone.
        if (mCameraTempFile != null) {
            outState.putString("camera_temp_file", mCameraTempFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The task is created with the field, so it is never null; a save still pending or running
        // is cancelled so its completion does not run on a destroyed activity.
        if (mSaveImageTask.getStatus() != AsyncTask.Status.FINISHED) {
            mSaveImageTask.cancel(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery and camera results share one branch and are told apart by mSource, not by the
        // request code.
        if (requestCode == REQUEST_CODE_GALLERY || requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == RESULT_OK) {
                Bitmap image = null;
                if (mSource == 0) {
                    Uri sourceUri = null;
                    if (data != null) {
                        // data can be null; the resulting null Uri is passed on to the decode or
                        // the crop unchanged.
                        sourceUri = data.getData();
                    }
                    if (!mNeedCrop) {
                        image = BitmapDecoder.decodeBitmapFromUri(this, sourceUri, mWidth, mHeight);
                    } else {
                        startCrop(sourceUri);
                        return;
                    }
                } else {
                    // If the camera left no file, image stays null; finishWithData then saves
                    // nothing and the screen ends with error 1.
                    if (mCameraTempFile != null && mCameraTempFile.exists()) {
                        if (!mNeedCrop) {
                            image = BitmapDecoder.decodeBitmapFromFile(this, mCameraTempFile, mWidth, mHeight);
                            // Only camera photos are turned by their EXIF orientation; gallery
                            // images are decoded as they are.
                            image = rotateImageIfNeeded(mCameraTempFile, image);
                        } else {
                            // The camera file is passed to the crop screen as a FileProvider
                            // content Uri on every API level.
                            final Uri sourceUri = FileProvider.getUriForFile(this, mCameraTempFile);
                            startCrop(sourceUri);
                            return;
                        }
                    }
                }
                finishWithData(image);
            } else {
                // A cancelled picker or camera returns error 0.
                cancelWithError(0);
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            if (resultCode == RESULT_OK) {
                // The cropped file is decoded again with mWidth and mHeight, so the saved result
                // is a second copy, written in mFormat.
                final Uri sourceUri = data.getData();
                final Bitmap image = BitmapDecoder.decodeBitmapFromUri(this, sourceUri, mWidth, mHeight);
                finishWithData(image);
            } else {
                // A crop screen that finished with an error string maps to error 1; its back
                // button, which sends none, maps to error 0.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra(UPImageCropActivity.EXTRA_ERROR))) {
                    cancelWithError(1);
                } else {
                    cancelWithError(0);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, counts as refused.
            boolean success = grantResults != null && grantResults.length > 0;
            if (success) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        success = false;
                        break;
                    }
                }
            }
            if (success) {
                // Passing false skips the permission check, so a grant leads straight to the
                // picker instead of asking again.
                startPick(false);
            } else {
                cancelWithError(2);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void startPick(boolean checkPermission) {
        if (checkPermission) {
            String[] ungrantedSysPermissions = null;
            if (mSource == 0) {
                ungrantedSysPermissions = getUngrantedPermissions(GALLERY_PERMISSION);
            } else {
                ungrantedSysPermissions = getUngrantedPermissions(CAMERA_PERMISSION);
            }
            // getUngrantedPermissions returns null, never an empty array, when everything is
            // granted, so null means go on to the picker.
            if (ungrantedSysPermissions != null && ungrantedSysPermissions.length > 0) {
                ActivityCompat.requestPermissions(this, ungrantedSysPermissions, REQUEST_PERMISSION);
                return;
            }
        }
        if (mSource == 0) {
            boolean fail = false;
            try {
                final Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            } catch (ActivityNotFoundException e) {
                fail = true;
            }
            if (fail) {
                try {
                    final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_GALLERY);
                    fail = false;
                } catch (ActivityNotFoundException e) {
                    fail = true;
                }
            }
            if (fail) {
                cancelWithError(1);
            }
        } else {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The grant flags let the camera app write into the content Uri that receives the
            // photo.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // createCameraTempUri also sets mCameraTempFile, which onActivityResult later reads.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraTempUri());
            try {
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } catch (ActivityNotFoundException e) {
                cancelWithError(1);
            }
        }
    }

    /**
     * Returns only the entries whose check is not PERMISSION_GRANTED, in input order; for a null,
     * empty or fully granted input it returns null.
     */
    private String[] getUngrantedPermissions(String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            List<String> ungrantedSysPermissions = new ArrayList<>(permissions.length);
            for (String permission : permissions) {
                final int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ungrantedSysPermissions.add(permission);
                }
            }
            if (!ungrantedSysPermissions.isEmpty()) {
                return ungrantedSysPermissions.toArray(new String[ungrantedSysPermissions.size()]);
            }
        }
        return null;
    }

    private Uri createCameraTempUri() {
        // One fixed name is reused for every shot; deleting the old file first means an existing
        // file after the camera returns comes from the new capture.
        mCameraTempFile = new File(getExternalCacheDir(), "up_image_pick_camera_temp_file");
        if (mCameraTempFile.exists()) {
            mCameraTempFile.delete();
        }
        // Before Android N (API 24) a plain file Uri is passed; from N on, passing a file Uri to
        // another app throws FileUriExposedException, so a FileProvider content Uri is used
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(mCameraTempFile);
        } else {
            return FileProvider.getUriForFile(this, mCameraTempFile);
        }
    }

    private void startCrop(Uri sourceUri) {
        final Intent intent = new Intent(this, UPImageCropActivity.class);
        intent.putExtra(UPImageCropActivity.EXTRA_SOURCE, sourceUri);
        intent.putExtra(UPImageCropActivity.EXTRA_ASPECT_RATIO_X, mCropAspectWidth);
        intent.putExtra(UPImageCropActivity.EXTRA_ASPECT_RATIO_Y, mCropAspectHeight);
        // The size goes to the crop screen only when both parts are positive, which is also the
        // only case in which that screen resamples.
        if (mWidth > 0 && mHeight > 0) {
            intent.putExtra(UPImageCropActivity.EXTRA_OUTPUT_WIDTH, mWidth);
            intent.putExtra(UPImageCropActivity.EXTRA_OUTPUT_HEIGHT, mHeight);
        }
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * Reads the EXIF orientation of the photo file and turns the bitmap to match, using 90, 180 or
     * 270 degrees; for example, a 4000x3000 bitmap tagged ROTATE_90 becomes 3000x4000. A read
     * error, an undefined orientation or a mirrored orientation leaves degrees at 0 and returns
     * the bitmap as given.
     */
    private Bitmap rotateImageIfNeeded(File imageFile, Bitmap image) {
        if (imageFile != null) {
            int degrees = 0;
            try {
                final ExifInterface exif = new ExifInterface(imageFile.getCanonicalPath());
                final int orientation = exif.getAttributeInt(
                        android.media.ExifInterface.TAG_ORIENTATION,
                        android.media.ExifInterface.ORIENTATION_UNDEFINED
                );
                switch (orientation) {
                    case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;
                    case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                }
            } catch (Exception e) {
                // Ignore
            }
            if (image != null && degrees > 0) {
                final Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // The filter flag smooths the rotated pixels; the rotated copy replaces image, and
                // the original bitmap is not recycled here.
                image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            }
        }
        return image;
    }

    private void finishWithData(Bitmap image) {
        // The compression and file write run on the thread pool off the main thread; an AsyncTask
        // instance can be executed only once, so this must be reached at most once per activity.
        mSaveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
            mProgressDialog.setCancelable(false);
        }
        // The dialog is not cancelable and stays up until the save ends and the activity finishes.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * @param error 0 取消，1 失败，2 权限被拒绝
     */
    private void cancelWithError(int error) {
        Intent data = new Intent();
        data.putExtra("error", error);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    /**
     * The anonymous task uses the activity's cache directory, format and result methods; its
     * completion runs on the main thread and ends the screen.
     */
    private AsyncTask<Bitmap, Void, String> mSaveImageTask = new AsyncTask<Bitmap, Void, String>() {

        @Override
        protected String doInBackground(Bitmap... params) {
            return compressAndSave(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onImageSaved(result);
        }

        protected String compressAndSave(Bitmap... params) {
            FileOutputStream fos = null;
            String str = null;
            Bitmap image = null;
            if (params != null && params.length > 0) {
                image = params[0];
            }
            if (image != null) {
                try {
                    // Each save gets a new, uniquely named file with the default ".tmp" suffix; it
                    // is not deleted here, and the caller receives its path.
                    final File file = File.createTempFile("up_image_pick_file_", null, getExternalCacheDir());
                    fos = new FileOutputStream(file);
                    final Bitmap.CompressFormat format = mFormat == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                    // Quality 100 applies to JPEG and is ignored for PNG; the path is kept only
                    // when compress reports success, any exception leaves it null, and the stream
                    // is closed in every case.
                    if (image.compress(format, 100, fos)) {
                        str = file.getAbsolutePath();
                    }
                } catch (Exception e) {
                    // Ignore
                } finally {
                    CompressUtils.closeQuietly(fos);
                }
            }
            return str;
        }

        protected void onImageSaved(String str) {
            super.onPostExecute(str);
            // A null path, from a null bitmap or a failed write, ends the screen with error 1.
            if (!TextUtils.isEmpty(str)) {
                final Intent data = new Intent();
                data.putExtra("output", str);
                setResult(RESULT_OK, data);
                finish();
            } else {
                cancelWithError(1);
            }
        }
    };
}
