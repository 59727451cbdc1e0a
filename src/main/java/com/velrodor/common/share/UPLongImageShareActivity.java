/*
 * Shows a long image given by file path, overlays a tiled watermark on it, and lets the user save
 * it to the album or share it through one of two channels. onCreate loads the image into the
 * preview in the background and hides the loading view when loading ends. The first save or share
 * click draws the whole content view into shareBitmap, and later clicks reuse that snapshot.
 * Saving runs in the background and counts outstanding saves in pendingSaves, so the snapshot is
 * recycled only once nothing still reads it. Sharing writes the snapshot as a PNG into the
 * external cache, hands that path to the share SDK, and finishes the activity on whatever result
 * the SDK reports.
 */
package com.velrodor.common.share;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.imageloader.ImageLoadCallback;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.ColorIds;
import com.velrodor.common.DrawableIds;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.StringIds;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.util.ImageSaver;
import com.velrodor.common.util.PermissionUtil;
import com.velrodor.common.widget.UPShareQRCodeView;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.DateUtil;
import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.taf.util.CompressUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 长图分享
 *
 */
public class UPLongImageShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Container that is drawn into shareBitmap; its current width and height set the snapshot
     * size.
     */
    private View captureView;
    private ImageView longImageView;
    private UPShareQRCodeView qrCodeView;
    private View loadingView;

    /**
     * Created on the first save or share click and reused by every later one, so content changes
     * made after that click are not picked up.
     */
    private Bitmap shareBitmap;
    /**
     * Read from the "path" intent extra; a missing or empty value closes the activity in onCreate.
     */
    private String imagePath;
    /**
     * Saves started but not yet reported back; both onDestroy and the save callback read it to
     * decide which of them recycles shareBitmap.
     */
    private int pendingSaves;

    @Override
    public void onClick(View v) {
        // The two share buttons run the same steps and differ only in the channel number passed to
        // shareImage, 1 or 2.
        int id = v.getId();
        if (id == ResourceIds.longImageSave) {
            // Capture happens at click time, after layout; a view not yet laid out has zero size,
            // and Bitmap.createBitmap throws on zero dimensions.
            if (shareBitmap == null) {
                captureBitmap();
            }
            if (shareBitmap != null) {
                saveToAlbum(shareBitmap);
            }
        } else if (id == ResourceIds.longImageShareChannelOne) {
            if (shareBitmap == null) {
                captureBitmap();
            }
            if (shareBitmap != null) {
                shareImage(1, shareBitmap);
            }
        } else if (id == ResourceIds.longImageShareChannelTwo) {
            if (shareBitmap == null) {
                captureBitmap();
            }
            if (shareBitmap != null) {
                shareImage(2, shareBitmap);
            }
        } else if (id == ResourceIds.longImageClose) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("path");
        }
        // Finishing before setContentView leaves every view field null, which is why onPause and
        // onResume check qrCodeView before using it.
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }

        Window window = getWindow();
        if (window != null) {
            AppProcessUtils.setStatusBarColor(window, 0xfffa4730);
        }
        setContentView(LayoutIds.shareLongImage);

        findViewById(ResourceIds.longImageSave).setOnClickListener(this);
        findViewById(ResourceIds.longImageShareChannelOne).setOnClickListener(this);
        findViewById(ResourceIds.longImageShareChannelTwo).setOnClickListener(this);
        findViewById(ResourceIds.longImageClose).setOnClickListener(this);

        TextView timeTv = findViewById(ResourceIds.longImageTime);
        // Shows the time the screen was opened, not the age of the image, followed by a fixed
        // suffix.
        timeTv.setText(DateUtil.formatTime(System.currentTimeMillis(), true) + "更新");

        captureView = findViewById(ResourceIds.longImageContent);
        longImageView = findViewById(ResourceIds.longImageView);
        loadingView = findViewById(ResourceIds.longImageLoading);
        qrCodeView = findViewById(ResourceIds.shareQrCode);

        // Removes a share file left by an earlier run at the fixed path that shareImage writes to.
        deleteShareImage();

        // On success the callback sets the watermarked copy itself; on failure it shows a toast.
        // In both cases the loading view is hidden.
        ImageRequest.load(this, imagePath).asBitmap().into(longImageView, new ImageLoadCallback() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                ToastUtil.makeText(UPLongImageShareActivity.this, StringIds.loadFailedText, Toast.LENGTH_SHORT).show();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onResourceReady(Bitmap resource) {
                // Because the preview shows the watermarked copy, the later snapshot of
                // captureView contains the watermark too.
                longImageView.setImageBitmap(addWatermark(resource));
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the snapshot is recycled here, and only when no save is still reading it; otherwise
        // the last save result recycles it.
        if (shareBitmap != null && pendingSaves == 0) {
            shareBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Keeps the QR code view's own pause and resume in step with the activity.
        if (qrCodeView != null) {
            qrCodeView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (qrCodeView != null) {
            qrCodeView.resume();
        }
    }

    private void deleteShareImage() {
        // Same cache directory and file name that shareImage writes; the result of delete is
        // ignored.
        File file = new File(getExternalCacheDir(), "share_image.png");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns a new RGB_565 bitmap of the same size, built in three layers: the share background
     * colour, then the source image, then the watermark tile repeated down the full height. Null
     * input gives null.
     */
    private Bitmap addWatermark(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap watermarkBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Bitmap tileBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.watermark);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(watermarkBitmap);
        int color = getResources().getColor(ColorIds.shareBackground);
        // RGB_565 has no alpha, so this fill decides what shows through transparent parts of the
        // source.
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        Rect src = new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight());
        // The tile is scaled to the full width and keeps its aspect ratio through integer
        // division. For an image 1080 wide and a 540 by 300 tile, each row is 1080 * 300 / 540 =
        // 600 pixels high.
        Rect dst = new Rect(0, 0, watermarkBitmap.getWidth(), watermarkBitmap.getWidth() * tileBitmap.getHeight() / tileBitmap.getWidth());
        // Rows start at y = 0, 600, 1200, 1800 while y stays below the height; a 2000-pixel image
        // gets four rows, and the last is cut off at the bottom edge.
        for (int y = 0; y < watermarkBitmap.getHeight(); y += dst.height()) {
            // Save and restore keep each translate local, so every row is offset from the top
            // instead of the offsets adding up.
            final int save = canvas.save();
            canvas.translate(0, y);
            canvas.drawBitmap(tileBitmap, src, dst, paint);
            canvas.restoreToCount(save);
        }
        // Only the decoded tile is recycled here; the source bitmap is left to the caller.
        tileBitmap.recycle();
        return watermarkBitmap;
    }

    private void saveToAlbum(final Bitmap bitmap) {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without both storage permissions it only shows the rationale dialog and returns, so the
        // user has to tap save again once access is granted.
        if (!PermissionUtil.checkPermissions(this, permissions)) {
            PermissionUtil.showRationaleDialog(this,
                    "权限申请说明",
                    "　　为了您可以保存图片到相册，需要访问媒体文件的权限，您可在后面出现的权限设置中进行相关设置，也可以在设置页隐私设置中进行设置。",
                    permissions);
            return;
        }
        showLoadingDialog();
        // Counted before the async call, so a destroy during the save sees a nonzero count and
        // leaves the bitmap alone.
        pendingSaves++;
        ImageSaver.saveBitmapAsync(this, bitmap, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                pendingSaves--;
                // Once destroyed is set, the last callback to arrive recycles the snapshot in
                // place of onDestroy, and no dialog or toast is touched.
                if (destroyed) {
                    if (pendingSaves == 0 && shareBitmap != null) {
                        shareBitmap.recycle();
                    }
                    return;
                }
                dismissLoadingDialog();
                // A null result counts as failure.
                if (result != null && result) {
                    ToastUtil.makeText(UPLongImageShareActivity.this, StringIds.saveSuccessText, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(UPLongImageShareActivity.this, StringIds.saveFailedText, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void shareImage(final int channel, final Bitmap bitmap) {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Sharing requests the permissions directly and then returns, so the share also needs
        // another tap.
        if (!PermissionUtil.checkPermissions(this, permissions)) {
            PermissionUtil.requestPermissions(this, permissions);
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the whole encoded image is held in
        // memory before it is written.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        File imageFile;
        try {
            imageFile = new File(getExternalCacheDir(), "share_image.png");
        } catch (Exception e) {
            ToastUtil.makeText(this, StringIds.shareFailedText, Toast.LENGTH_SHORT).show();
            return;
        }

        // Overwrites the file at the fixed cache path. A failed write shows the share failure
        // toast and stops before the SDK is called.
        boolean writeFile = CompressUtils.toFile(baos.toByteArray(), imageFile);
        if (!writeFile) {
            ToastUtil.makeText(this, StringIds.shareFailedText, Toast.LENGTH_SHORT).show();
            return;
        }
        CompressUtils.closeQuietly(baos);

        UPShareParam content = new UPShareParam(2);
        content.imagePath = imageFile.getPath();
        // All three outcomes finish the activity, after any toast.
        ShareCallbacks.share(this, channel, content, new ShareCallbacks.ShareCallback() {
            @Override
            public void onComplete(int channel) {
                ToastUtil.makeText(UPLongImageShareActivity.this, StringIds.shareSuccessText, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int channel) {
                // On error, the toast tells a missing target app apart from other failures.
                if (ShareCallbacks.isAppInstalled(UPLongImageShareActivity.this)) {
                    ToastUtil.makeText(UPLongImageShareActivity.this, StringIds.shareFailedText, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(UPLongImageShareActivity.this, StringIds.shareNotInstalledText, Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onCancel(int channel) {
                finish();
            }
        });
    }

    private void captureBitmap() {
        // RGB_565 uses half the memory per pixel of ARGB_8888 and drops transparency.
        shareBitmap = Bitmap.createBitmap(captureView.getWidth(), captureView.getHeight(), Bitmap.Config.RGB_565);
        captureView.draw(new Canvas(shareBitmap));
    }
}
