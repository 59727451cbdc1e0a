/*
 * Shows the image named by the "path" extra as a share card and lets the user save it or send it
 * to one of two share channels. onCreate decodes the source, tiles a watermark over a copy,
 * appends a footer with a default QR code and displays the card. onResume then fetches a link
 * once, renders it as a QR code and rebuilds the card. sourceBitmap stays as the untouched input
 * for rebuilds, while shareBitmap is the card that is shown, saved and shared.
 */
package com.velrodor.common.share;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.ColorIds;
import com.velrodor.common.DimenIds;
import com.velrodor.common.DrawableIds;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.StringIds;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.ImageSaver;
import com.velrodor.common.util.PermissionUtil;
import com.velrodor.lib.utils.HttpUtils;
import com.velrodor.base.format.ThreadUtil;
import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.util.CompressUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

public class UPImageShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The path of the source file from the intent, and onDestroy deletes this file.
     */
    private String imagePath;
    private ImageView imageView;
    /**
     * Limits the QR link request to the first onResume of this instance.
     */
    private boolean qrRequested = false;
    /**
     * Both values are pixel sizes from dimension resources, and drawQrOnto uses them to size and
     * place the QR code.
     */
    private int qrMargin;
    private int qrWidth;
    private Bitmap shareBitmap;
    /**
     * Composition never recycles this bitmap, because each rebuild passes a fresh tiled copy
     * instead.
     */
    private Bitmap sourceBitmap;

    /**
     * Deletes share_image.png, the fixed cache file that shareImage writes, so onCreate starts
     * with no file left from an earlier share.
     */
    private void deleteTempImage() {
        File cacheFile = new File(getExternalCacheDir(), "share_image.png");
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
    }

    /**
     * Stacks the source above a footer that carries a QR code, after scaling the footer to the
     * source width. It recycles both the source and the QR bitmap it is given, so callers must
     * pass only bitmaps they no longer need.
     */
    private Bitmap composeImage(Bitmap sourceBitmap,Bitmap qrCodeBitmap) {
        if (sourceBitmap == null) {
            return null;
        }
        // The copy is mutable, which drawQrOnto needs because it draws onto it through a Canvas.
        Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.share_footer).copy(Bitmap.Config.ARGB_8888, true);
        if (qrCodeBitmap == null) {
            // With no fetched code, the bundled default QR image is used, as on first display.
            qrCodeBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.share_qr_code_default);
        }
        drawQrOnto(watermarkBitmap, qrCodeBitmap);
        qrCodeBitmap.recycle();
        // Example: a 1080-wide source and a 720x200 footer give scale 1.5, so the footer becomes
        // 1080x300.
        float scale = (((float) sourceBitmap.getWidth()) * 1.0f) / ((float) watermarkBitmap.getWidth());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledWatermarkBitmap = Bitmap.createBitmap(watermarkBitmap, 0, 0, watermarkBitmap.getWidth(), watermarkBitmap.getHeight(), matrix, true);
        watermarkBitmap.recycle();
        // Height is the source height plus the scaled footer height, e.g. 1920 + 300 = 2220, and
        // RGB_565 has no alpha.
        Bitmap composedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight() + scaledWatermarkBitmap.getHeight(), Bitmap.Config.RGB_565);
        Paint paint = new Paint(1);
        Canvas canvas = new Canvas(composedBitmap);
        canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
        canvas.drawBitmap(scaledWatermarkBitmap, 0.0f, (float) sourceBitmap.getHeight(), paint);
        sourceBitmap.recycle();
        scaledWatermarkBitmap.recycle();
        return composedBitmap;
    }

    /**
     * Scales the QR code to qrWidth and draws it right-aligned and vertically centred, qrMargin
     * from the right edge. A null argument for either bitmap makes the method do nothing.
     */
    private void drawQrOnto(Bitmap targetBitmap, Bitmap qrCodeBitmap) {
        if (targetBitmap == null) {
            return;
        }
        if (qrCodeBitmap == null) {
            return;
        }
        float scale = (((float) this.qrWidth) * 1.0f) / ((float) qrCodeBitmap.getWidth());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledQrBitmap = Bitmap.createBitmap(qrCodeBitmap, 0, 0, qrCodeBitmap.getWidth(), qrCodeBitmap.getHeight(), matrix, true);
        // Example: a 1080x300 target, margin 24 and a 150-pixel code give x = 1080 - 24 - 150 =
        // 906 and y = 150 - 75 = 75.
        new Canvas(targetBitmap).drawBitmap(scaledQrBitmap, (float) ((targetBitmap.getWidth() - this.qrMargin) - scaledQrBitmap.getWidth()), (float) ((targetBitmap.getHeight() / 2) - (scaledQrBitmap.getHeight() / 2)), new Paint(1));
        scaledQrBitmap.recycle();
    }

    /**
     * Returns a new RGB_565 bitmap the size of the source: the background colour, then the source,
     * then a watermark pattern repeated down the full width. The source bitmap itself is left
     * unchanged.
     */
    private Bitmap tileBackground(Bitmap sourceBitmap) {
        if (sourceBitmap == null) {
            return null;
        }
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565);
        Bitmap patternBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.share_watermark);
        Paint paint = new Paint(1);
        Canvas canvas = new Canvas(resultBitmap);
        // Filling first makes any transparent areas of the source show the background colour
        // instead of black.
        canvas.drawColor(getResources().getColor(ColorIds.share_image_background));
        canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
        Rect srcRect = new Rect(0, 0, patternBitmap.getWidth(), patternBitmap.getHeight());
        // The pattern is stretched to full width and keeps its ratio, so a 360x200 pattern over a
        // 1080-wide image becomes 1080x600.
        Rect dstRect = new Rect(0, 0, resultBitmap.getWidth(), (patternBitmap.getHeight() * resultBitmap.getWidth()) / patternBitmap.getWidth());
        // Repeat the full-width pattern over the image from top to bottom
        for (int top = 0; top < resultBitmap.getHeight(); top += dstRect.height()) {
            // Save and restore undo each translate, so every tile offset counts from the top
            // rather than adding up.
            int savedCount = canvas.save();
            canvas.translate(0.0f, (float) top);
            // With 600-pixel tiles on a 1920-high image, tiles start at 0, 600, 1200 and 1800, and
            // the bitmap edge clips the last one.
            canvas.drawBitmap(patternBitmap, srcRect, dstRect, paint);
            canvas.restoreToCount(savedCount);
        }
        patternBitmap.recycle();
        return resultBitmap;
    }

    /**
     * Rebuilds the card only when a QR code is supplied, recycling the old card first and then
     * showing the new one.
     */
    private void updateShareImage(Bitmap qrCodeBitmap) {
        if (qrCodeBitmap != null) {
            if (this.shareBitmap != null) {
                this.shareBitmap.recycle();
            }
            // Tiling a fresh copy keeps sourceBitmap intact, because composeImage recycles the
            // bitmap it receives.
            Bitmap newShareBitmap = composeImage(tileBackground(this.sourceBitmap), qrCodeBitmap);
            this.shareBitmap = newShareBitmap;
            this.imageView.setImageBitmap(newShareBitmap);
        }
    }

    private void loadQrCode() {
        // A null request means no fetch, and the default code stays on the card.
        HttpRequest request = AppRouter.requestWxQrCode(this);
        if (request != null) {
            HttpUtils.request(request, new HttpUtils.Callback() {
                @Override
                public void onResponse(HttpResponse result) {
                    // The response may arrive after the activity has ended, so the destroyed flag
                    // is checked before any work.
                    if (!UPImageShareActivity.this.destroyed) {
                        if (result != null && result.isSuccessful()) {
                            String codeUrl = null;
                            try {
                                // A body that fails to parse or lacks url_link leaves codeUrl
                                // null, and the default code stays.
                                codeUrl = new JSONObject(result.string()).getString("url_link");
                            } catch (Exception e) {
                            }
                            if (!TextUtils.isEmpty(codeUrl)) {
                                final Bitmap qrCodeBitmap = CommonUtils.createQrCode(codeUrl, 105, 105);
                                if (qrCodeBitmap != null) {
                                    // Bitmap and view updates are posted to the UI thread, and the
                                    // flag is checked again because the activity can end before
                                    // the post runs.
                                    ThreadUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!UPImageShareActivity.this.destroyed) {
                                                UPImageShareActivity.this.updateShareImage(qrCodeBitmap);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void saveToAlbum(Bitmap imageBitmap) {
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Without both storage permissions, the permission request is shown and nothing is saved,
        // so the user must tap save again after granting.
        if (!PermissionUtil.hasPermissions(this, permissions)) {
            PermissionUtil.requestPermissions(this, "权限申请说明", "　　为了您可以保存图片到相册，需要访问媒体文件的权限，您可在后面出现的权限设置中进行相关设置，也可以在设置页隐私设置中进行设置。", permissions);
            return;
        }
        // An immutable copy is saved, so the async write is unaffected if a QR update or onDestroy
        // recycles shareBitmap.
        imageBitmap = imageBitmap.copy(imageBitmap.getConfig(), false);
        showLoadingDialog();
        ImageSaver.saveBitmapAsync(this, imageBitmap, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean saveResult) {
                // After destroy the result is dropped, including the dismissal of the loading
                // dialog.
                if (!UPImageShareActivity.this.destroyed) {
                    UPImageShareActivity.this.dismissLoadingDialog();
                    if (saveResult == null || !saveResult.booleanValue()) {
                        ToastUtil.makeText(UPImageShareActivity.this, StringIds.share_save_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(UPImageShareActivity.this, StringIds.share_save_success, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Encodes the card as PNG into share_image.png in the external cache and passes that path to
     * ShareCallbacks. Every share outcome finishes the activity.
     */
    private void shareImage(final int channel, Bitmap imageBitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        File imageFile = null;
        try {
            imageFile = new File(getExternalCacheDir(), "share_image.png");
        } catch (Exception e) {
        }
        // A cache file that cannot be made or written shows the failure toast and stops before
        // sharing.
        if (imageFile == null || !CompressUtils.toFile(outputStream.toByteArray(), imageFile)) {
            ToastUtil.makeText(this, StringIds.share_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        CompressUtils.closeQuietly(outputStream);
        UPShareParam shareContent = new UPShareParam(2);
        shareContent.imagePath = imageFile.getPath();
        ShareCallbacks.share(this, channel, shareContent, new ShareCallbacks.ShareCallback() {
            @Override
            public void onCancel(int platform) {
                UPImageShareActivity.this.finish();
            }

            @Override
            public void onComplete(int platform) {
                ToastUtil.makeText(UPImageShareActivity.this, StringIds.share_success, Toast.LENGTH_SHORT).show();
                UPImageShareActivity.this.finish();
            }

            @Override
            public void onError(int platform) {
                // An error shows a client-not-installed toast when the share app is missing, and
                // otherwise a plain failure toast.
                if (!ShareCallbacks.isClientInstalled(UPImageShareActivity.this)) {
                    ToastUtil.makeText(UPImageShareActivity.this, StringIds.share_app_not_installed, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(UPImageShareActivity.this, StringIds.share_failed, Toast.LENGTH_SHORT).show();
                }
                UPImageShareActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The save and share buttons do nothing while shareBitmap is null, and channels 1 and 2
        // are passed to ShareCallbacks unchanged.
        int id = view.getId();
        if (id == ResourceIds.share_save) {
            if (this.shareBitmap != null) {
                saveToAlbum(this.shareBitmap);
            }
        } else if (id == ResourceIds.share_first_channel) {
            if (this.shareBitmap != null) {
                shareImage(1, this.shareBitmap);
            }
        } else if (id == ResourceIds.share_second_channel) {
            if (this.shareBitmap != null) {
                shareImage(2, this.shareBitmap);
            }
        } else if (id == ResourceIds.share_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            this.imagePath = intent.getStringExtra("path");
        }
        // Without a path extra, the activity finishes before its layout is inflated.
        if (TextUtils.isEmpty(this.imagePath)) {
            finish();
            return;
        }
        setContentView(LayoutIds.up_image_share_activity);
        findViewById(ResourceIds.share_save).setOnClickListener(this);
        findViewById(ResourceIds.share_first_channel).setOnClickListener(this);
        findViewById(ResourceIds.share_second_channel).setOnClickListener(this);
        findViewById(ResourceIds.share_close).setOnClickListener(this);
        this.imageView = findViewById(ResourceIds.share_image);
        deleteTempImage();
        Resources resources = getResources();
        this.qrWidth = resources.getDimensionPixelSize(DimenIds.share_qr_code_size);
        this.qrMargin = resources.getDimensionPixelSize(DimenIds.share_qr_code_margin);
        try {
            // decodeFile returns null for a missing or undecodable file, and the catch covers any
            // other failure.
            this.sourceBitmap = BitmapFactory.decodeFile(this.imagePath);
        } catch (Exception e) {
        }
        if (this.sourceBitmap == null) {
            // A placeholder image is used so that a card can still be shown, and a toast reports
            // the load failure.
            this.sourceBitmap = BitmapFactory.decodeResource(resources, DrawableIds.share_image_placeholder);
            ToastUtil.makeText(this, StringIds.share_image_load_failed, Toast.LENGTH_SHORT).show();
        }
        // The first card uses the default QR code, and onResume later replaces it once the link
        // arrives.
        this.shareBitmap = composeImage(tileBackground(this.sourceBitmap), null);
        this.imageView.setImageBitmap(this.shareBitmap);
    }

    @Override
    protected void onDestroy() {
        // The activity treats the passed image file as its own and deletes it when destroyed.
        if (!TextUtils.isEmpty(this.imagePath)) {
            try {
                File imageFile = new File(this.imagePath);
                if (imageFile.exists()) {
                    imageFile.delete();
                }
            } catch (Exception e) {
            }
        }
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
        }
        if (this.shareBitmap != null) {
            this.shareBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!this.qrRequested) {
            loadQrCode();
            this.qrRequested = true;
        }
    }
}
