/*
 * Hosts a crop view that loads the image Uri passed in the launching intent, lets the user turn it
 * in 90-degree steps, and on confirm saves the crop as a JPEG into a fixed file in the external
 * cache directory, returning that file's Uri as the result data. onCreate reads the source, aspect
 * ratio and output size extras, and ends at once with RESULT_CANCELED and an error string when the
 * intent or the source Uri is missing. The done button starts an asynchronous save and shows a
 * loading dialog. onCropImageComplete is called by the view when the save ends, and it sets the
 * result and finishes. The back button finishes as a plain cancel with no error extra.
 */
package com.velrodor.common.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.common.R;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.image.crop.CropImageView;
import com.velrodor.common.widget.LoadingDialog;

import java.io.File;

/**
 * 图片裁剪界面，使用方法如下：
 * 1. 实现 OnActivityResult() 方法
 * 2. 调用 Intent 进行裁剪
 * <pre> {@code
 * public static final int REQUEST_CODE_CROP = 1;
 * public void startCrop(Uri uri) {
 *     final Intent intent = new Intent(this, UPImageCropActivity.class);
 *     intent.putExtra(UPImageCropActivity.EXTRA_SOURCE, uri);
 *     intent.putExtra(UPImageCropActivity.EXTRA_ASPECT_RATIO_X, 4);
 *     intent.putExtra(UPImageCropActivity.EXTRA_ASPECT_RATIO_Y, 3);
 *     intent.putExtra(UPImageCropActivity.EXTRA_OUTPUT_WIDTH, 200);
 *     intent.putExtra(UPImageCropActivity.EXTRA_OUTPUT_HEIGHT, 200);
 *     startActivityForResult(intent, REQUEST_CODE_CROP);
 * }
 * public void onActivityResult(int requestCode, int resultCode, Intent data) {
 *     if (requestCode == REQUEST_CODE_CROP) {
 *         if (resultCode == Activity.RESULT_OK) {
 *             final Uri outputUri = data.getData();
 *             // Do somethine here.
 *         } else {
 *             final String error = data.getStringExtra(UPImageCropActivity.EXTRA_ERROR);
 *             // Do somethine here.
 *         }
 *         return;
 *     }
 *     super.onActivityResult(requestCode, resultCode, data);
 * }
 * }</pre>
 */
public class UPImageCropActivity extends UPBaseActivity implements View.OnClickListener, CropImageView.OnCropImageCompleteListener {

    /**
     * 裁剪图片原始文件
     */
    public static String EXTRA_SOURCE = "EXTRA_SOURCE";

    /**
     * 裁剪边框X轴比例
     */
    public static String EXTRA_ASPECT_RATIO_X = "EXTRA_ASPECT_RATIO_X";

    /**
     * 裁剪边框Y轴比例
     */
    public static String EXTRA_ASPECT_RATIO_Y = "EXTRA_ASPECT_RATIO_Y";

    /**
     * 指定图片保存的宽度，如果不指定，则使用原图大小
     */
    public static String EXTRA_OUTPUT_WIDTH = "EXTRA_OUTPUT_WIDTH";

    /**
     * 指定图片保存的高度，如果不指定，则使用原图大小
     */
    public static String EXTRA_OUTPUT_HEIGHT = "EXTRA_OUTPUT_HEIGHT";

    /**
     * 错误信息
     */
    public static String EXTRA_ERROR = "EXTRA_ERROR";

    /**
     * Assigned in onCreate before the intent is checked, so onDestroy can clear its listener even
     * when the screen finishes at once with an error.
     */
    private CropImageView mCropImageView;
    /**
     * Read from the extras and 0 when absent; paired with mOutputHeight, it only causes resampling
     * on save when both are positive, otherwise the cropped size is kept.
     */
    private int mOutputWidth;
    private int mOutputHeight;
    /**
     * Created on the first done tap and reused on later taps; onDestroy dismisses it so no window
     * stays attached after finish.
     */
    private LoadingDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_common_crop_image_activity);
        findViewById(R.id.up_common_crop_image_back).setOnClickListener(this);
        findViewById(R.id.up_common_crop_image_done).setOnClickListener(this);
        findViewById(R.id.up_common_crop_image_rotate).setOnClickListener(this);

        mCropImageView = findViewById(R.id.crop_image_view);
        // The view's own spinner is turned off because the done flow shows mProgressDialog
        // instead.
        mCropImageView.setShowProgressBar(false);
        // Must be registered before any save starts, since onCropImageComplete is the only path
        // that turns a finished save into a result.
        mCropImageView.setOnCropImageCompleteListener(this);
        final Intent intent = getIntent();
        if (intent != null) {
            boolean complete = false;
            final Uri sourceUri = intent.getParcelableExtra(EXTRA_SOURCE);
            // Both ratio parts default to 0, which leaves the frame free; for example 4 and 3 lock
            // it to 4:3, while 4 and 0 lock nothing.
            final int aspectRatioX = intent.getIntExtra(EXTRA_ASPECT_RATIO_X, 0);
            final int aspectRatioY = intent.getIntExtra(EXTRA_ASPECT_RATIO_Y, 0);
            mOutputWidth = intent.getIntExtra(EXTRA_OUTPUT_WIDTH, 0);
            mOutputHeight = intent.getIntExtra(EXTRA_OUTPUT_HEIGHT, 0);
            if (sourceUri != null) {
                // Loading runs asynchronously, so onCreate returns before the image is shown.
                mCropImageView.setImageUriAsync(sourceUri);
                if (aspectRatioX > 0 && aspectRatioY > 0) {
                    mCropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
                }
                complete = true;
            }
            // complete stays false only when no source Uri was given, and the screen then ends
            // with "bad data".
            if (!complete) {
                finishWithError("bad data");
                return;
            }
        } else {
            finishWithError("bad data");
            return;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.up_common_crop_image_back) {
            // Passing null leaves out EXTRA_ERROR, so the caller can tell a user cancel from a
            // failure, which carries an error string.
            finishWithError(null);
            return;
        } else if (id == R.id.up_common_crop_image_done) {
            // Every crop reuses this one file name; removing an old copy first keeps an earlier
            // image from being handed back if the new save writes nothing.
            final File cacheFile = new File(getExternalCacheDir(), "up_image_crop_temp_file");
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            // SAMPLING is chosen only when both output sizes are positive, and NONE otherwise. The
            // image is saved as JPEG at quality 90.
            final CropImageView.RequestSizeOptions options = mOutputWidth > 0 && mOutputHeight > 0 ? CropImageView.RequestSizeOptions.SAMPLING : CropImageView.RequestSizeOptions.NONE;
            // The save runs in the background and reports through onCropImageComplete, whose
            // result Uri points at cacheFile.
            mCropImageView.saveCroppedImageAsync(Uri.fromFile(cacheFile), Bitmap.CompressFormat.JPEG, 90, mOutputWidth, mOutputHeight, options);
            // Not cancelable, so the dialog stays up until the save reports and the activity
            // finishes.
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(this);
                mProgressDialog.setCancelable(false);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else if (id == R.id.up_common_crop_image_rotate) {
            // Each tap adds 90 to the view's current rotation, for example 0 to 90 to 180; the sum
            // is passed on without wrapping.
            final int rotatedDegrees = mCropImageView.getRotatedDegrees();
            mCropImageView.setRotatedDegrees(rotatedDegrees + 90);
        }
    }

    @Override
    public void onCropImageComplete(final CropImageView view, final CropImageView.CropResult result) {
        // Success needs a non-null result that has a Uri and no error; the Uri becomes the intent
        // data the caller reads with getData().
        if (result != null && result.getUri() != null && result.getError() == null) {
            final Intent intent = new Intent();
            intent.setData(result.getUri());
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // Any other outcome, including a null result, returns RESULT_CANCELED with the message
        // "crop failed".
        finishWithError("crop failed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Detaching the listener keeps a save that ends after destruction from calling back into
        // this activity.
        mCropImageView.setOnCropImageCompleteListener(null);
    }

    /**
     * Always sets RESULT_CANCELED and finishes; EXTRA_ERROR is added only for a non-empty message,
     * so null and "" both mean a plain cancel.
     */
    private void finishWithError(String error) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(error)) {
            intent.putExtra(EXTRA_ERROR, error);
        }
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
