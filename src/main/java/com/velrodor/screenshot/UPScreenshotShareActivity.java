/*
 * Builds a shareable image from a screenshot file and offers save, share, doodle and close actions
 * on it. onCreate reads the "path" extra, and loadImage decodes the file, tiles a watermark over a
 * copy and stacks a footer with a placeholder QR beneath it. The first onResume then requests a
 * link and renders it as a QR code; back on the main thread, shareBitmap is rebuilt from the kept
 * sourceBitmap. shareBitmap is the image that save, share and doodle act on, and once a doodle
 * result replaces it, edited stops a late QR from overwriting it. destroyed makes the async
 * callbacks return once the activity is gone.
 */
package com.velrodor.screenshot;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.ImageFileUtil;
import com.velrodor.common.util.ImageSaver;
import com.velrodor.common.util.PermissionUtil;
import com.velrodor.base.format.HttpSender;
import com.velrodor.base.format.ThreadUtil;
import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.util.CompressUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

/**
 * 截屏分享界面。
 *
 */
public class UPScreenshotShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView previewView;
    private Bitmap sourceBitmap;
    private Bitmap shareBitmap;
    /**
     * Pixel size and right margin of the QR inside the footer, read from dimensions in loadImage
     * before any composing.
     */
    private int qrSize;
    private int qrMargin;
    /**
     * Set after the first onResume so the QR request runs once per activity instance.
     */
    private boolean loaded = false;
    /**
     * Set once a graffiti edit has replaced shareBitmap; the QR code then no longer recomposes it.
     */
    private boolean edited = false;

    private int watermarkGap = 48;

    /**
     * Checked by the save and QR callbacks, which may finish after onDestroy.
     */
    protected boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_screenshot_share_layout);
        Intent intent = getIntent();
        String imagePath = intent != null ? intent.getStringExtra("path") : "";
        if (TextUtils.isEmpty(imagePath)) {
            // With no path nothing is wired and previewView stays null, so the QR fetched in
            // onResume is dropped by setQrBitmap's null check.
            return;
        }

        findViewById(R.id.up_screenshot_shader_view).setOnClickListener(this);
        findViewById(R.id.up_screenshot_share_save_tv).setOnClickListener(this);
        findViewById(R.id.up_screenshot_share_wechat_tv).setOnClickListener(this);
        findViewById(R.id.up_screenshot_share_friend_tv).setOnClickListener(this);
        findViewById(R.id.up_screenshot_share_graffiti_tv).setOnClickListener(this);

        previewView = findViewById(R.id.up_screenshot_share_image);

        loadImage(imagePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 pairs with the graffiti launch in onClick; the returned file replaces the shown
        // image.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            String imagePath = data.getStringExtra("imagePath");
            shareBitmap = ImageFileUtil.loadBitmap(imagePath);
            edited = true;
            previewView.setImageBitmap(shareBitmap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!loaded) {
            loadQrCode();
            loaded = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_screenshot_shader_view) {
            finish();
            // On versions below O the exit animation is turned off; from O on, the default one
            // plays.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                overridePendingTransition(0, 0);
            }
        } else if (id == R.id.up_screenshot_share_save_tv) { // 保存图片
            if (null != shareBitmap) {
                saveImage(shareBitmap);
            }
        } else if (id == R.id.up_screenshot_share_wechat_tv) { // 分享微信
            // 1 and 2 are the share types handed to ShareCallbacks for the two share buttons; a
            // null image is handled inside shareImage.
            shareImage(1, shareBitmap);
        } else if (id == R.id.up_screenshot_share_friend_tv) { // 分享朋友圈
            shareImage(2, shareBitmap);
        } else if (id == R.id.up_screenshot_share_graffiti_tv) { // 图片涂涂乐
            if (shareBitmap == null) {
                return;
            }
            // The editor receives the current image as a file path rather than as a bitmap, and
            // this activity waits for its result under 1001.
            String imagePath = ImageFileUtil.saveToFile(this, shareBitmap);
            if (!TextUtils.isEmpty(imagePath)) {
                Intent intent = new Intent(this, UpScreenshotGraffitiActivity.class);
                intent.putExtra("imagePath", imagePath);
                startActivityForResult(intent, 1001);
            }
        }
    }

    /**
     * 保存图片
     */
    private void saveImage(Bitmap bitmap) {
        String[] permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without both storage permissions the request is made and this save is dropped, so the
        // user has to tap save again after granting.
        if (!PermissionUtil.hasPermissions(this, permissions)) {
            PermissionUtil.requestWithRationale(this, "权限申请说明", "　　为了您可以保存图片到相册，需要访问媒体文件的权限，您可在后面出现的权限设置中进行相关设置，也可以在设置页隐私设置中进行设置。", permissions);
            return;
        }
        showLoadingDialog();
        ImageSaver.saveBitmapAsync(this, bitmap, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                // Once destroyed, the dialog and the toast are skipped.
                if (destroyed) {
                    return;
                }
                dismissLoadingDialog();
                if (aBoolean != null && aBoolean) {
                    ToastUtil.makeText(UPScreenshotShareActivity.this, R.string.up_common_share_save_success, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(UPScreenshotShareActivity.this, R.string.up_common_share_save_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 分享图片
     */
    private void shareImage(final int shareType, Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtil.makeText(this, R.string.up_common_share_failed_text, Toast.LENGTH_SHORT).show();
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        File file;
        try {
            // A fixed name in the external cache dir, so each share overwrites the previous file.
            file = new File(getExternalCacheDir(), "screenshot_share.png");
        } catch (Exception ex) {
            ToastUtil.makeText(this, R.string.up_common_share_failed_text, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean saveAsPNG = CompressUtils.toFile(baos.toByteArray(), file);
        if (!saveAsPNG) {
            ToastUtil.makeText(this, R.string.up_common_share_failed_text, Toast.LENGTH_SHORT).show();
            return;
        }

        UPShareParam content = new UPShareParam(2);
        content.imagePath = file.getPath();

        // Every outcome (success, error or cancel) ends this screen.
        ShareCallbacks.share(this, shareType, content, new ShareCallbacks.ShareCallback() {
            @Override
            public void onComplete(int platform) {
                ToastUtil.makeText(UPScreenshotShareActivity.this, R.string.up_common_share_success_text, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int platform) {
                // The extra toast appears only when ShareCallbacks.isWeixinInstalled reports
                // false; other errors close silently.
                if (!ShareCallbacks.isWeixinInstalled(UPScreenshotShareActivity.this)) {
                    ToastUtil.makeText(UPScreenshotShareActivity.this, R.string.up_common_webview_toast_wx_uninstall, Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onCancel(int platform) {
                finish();
            }
        });
    }

    /**
     * 在底部图片右侧垂直居中绘制二维码
     */
    private void drawQrOnBitmap(Bitmap bottomBitmap, Bitmap qrBitmap) {
        if (bottomBitmap == null) {
            return;
        }
        if (qrBitmap == null) {
            return;
        }
        // Uniform scale that makes the QR qrSize wide; for example, a 105-pixel QR with qrSize 210
        // gives scale 2.0 and a 210x210 code.
        float scale = qrSize * 1.0f / qrBitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledQr = Bitmap.createBitmap(qrBitmap, 0, 0, qrBitmap.getWidth(), qrBitmap.getHeight(), matrix, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Right-aligned with qrMargin and vertically centred. For example, a 1080x300 footer with
        // a 210 QR and margin 30 gives x = 1080-30-210 = 840 and y = 150-105 = 45. bottomBitmap
        // must be mutable for the Canvas, which is why composeShareImage passes a copy.
        new Canvas(bottomBitmap).drawBitmap(scaledQr, bottomBitmap.getWidth() - qrMargin - scaledQr.getWidth(),
                bottomBitmap.getHeight() / 2 - scaledQr.getHeight() / 2, paint);
        scaledQr.recycle();
    }

    private void setQrBitmap(Bitmap qrBitmap) {
        if (qrBitmap == null || previewView == null || edited) {
            return;
        }
        // The previous composite is released before it is replaced, and previewView gets the new
        // one next.
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
        // Rebuilt from sourceBitmap, which composeShareImage never recycles, so the original
        // screenshot survives each recompose.
        shareBitmap = composeShareImage(createWatermarkedBitmap(sourceBitmap), qrBitmap);
        previewView.setImageBitmap(shareBitmap);
    }

    /**
     * 载入截屏图片
     */
    private void loadImage(String imagePath) {
        Resources res = getResources();
        qrSize = res.getDimensionPixelSize(R.dimen.up_common_image_share_qr_size);
        qrMargin = res.getDimensionPixelSize(R.dimen.up_common_image_share_qr_margin);
        try {
            sourceBitmap = BitmapFactory.decodeFile(imagePath);
        } catch (Exception ex) {
        }
        // A failed or missing decode falls back to a placeholder image plus a toast, so the screen
        // still has something to show.
        if (sourceBitmap == null) {
            sourceBitmap = BitmapFactory.decodeResource(res, R.drawable.up_common_default_placeholder_img);
            ToastUtil.makeText(this, R.string.up_common_share_file_exception, Toast.LENGTH_SHORT).show();
        }
        if (sourceBitmap != null) {
            // A null QR makes composeShareImage use the bundled placeholder QR until the real one
            // arrives.
            shareBitmap = composeShareImage(createWatermarkedBitmap(sourceBitmap), null);
            previewView.setImageBitmap(shareBitmap);
        }
    }

    /**
     * 载入二维码
     */
    private void loadQrCode() {
        HttpRequest request = AppRouter.requestWxQrCode(this);
        if (request != null) {
            // The QR bitmap is built inside this callback, and only setQrBitmap is posted to the
            // main thread, where the view is updated.
            HttpSender.send(request, new HttpSender.ResponseCallback() {
                @Override
                public void onResponse(HttpResponse response) {
                    if (destroyed) {
                        return;
                    }
                    if (response != null && response.isSuccessful()) {
                        String json = response.string();
                        String urlLink = null;
                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            // Invalid JSON or a missing url_link leaves urlLink null, and the
                            // placeholder QR stays.
                            urlLink = jsonObj.getString("url_link");
                        } catch (Exception ex) {
                        }

                        if (!TextUtils.isEmpty(urlLink)) {
                            // Rendered at 105x105 and scaled to qrSize when drawn.
                            Bitmap qrBitmap = CommonUtils.createQrCode(urlLink, 105, 105);
                            if (qrBitmap != null) {
                                ThreadUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setQrBitmap(qrBitmap);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 合并生成截屏分享图片
     */
    private Bitmap composeShareImage(Bitmap topBitmap, Bitmap qrBitmap) {
        if (topBitmap == null) {
            return null;
        }
        Bitmap bottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.up_common_image_share_bottom_scan);
        // decodeResource returns an immutable bitmap by default, so the QR is drawn onto a mutable
        // ARGB_8888 copy.
        Bitmap src = bottomBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (qrBitmap == null) {
            qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.up_common_image_share_bottom_qr);
        }
        drawQrOnBitmap(src, qrBitmap);
        // The QR bitmap is recycled here whether it came from the caller or from the resource, so
        // callers must not reuse it.
        qrBitmap.recycle();

        // Only the width is matched, so the footer keeps its aspect ratio (see scaleBitmap).
        bottomBitmap = scaleBitmap(src, topBitmap.getWidth(), topBitmap.getHeight());
        src.recycle();

        Paint p = new Paint();
        p.setAntiAlias(true);

        // Height is the top height plus the scaled footer height; RGB_565 drops alpha.
        Bitmap result = Bitmap.createBitmap(topBitmap.getWidth(), topBitmap.getHeight() + bottomBitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(topBitmap, 0, 0, p);
        canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), p);

        // topBitmap is consumed here, so callers pass a fresh watermarked copy, never
        // sourceBitmap.
        topBitmap.recycle();
        bottomBitmap.recycle();

        return result;
    }

    /**
     * 对图片或二维码缩放
     */
    public Bitmap scaleBitmap(Bitmap srcBitmap, int dstWidth, int dstHeight) {
        // Both axes scale by dstWidth/oldWidth, so dstHeight does not affect the result; for
        // example, a 750x200 footer with dstWidth 1080 scales by 1.44 to 1080x288.
        int oldWidth = srcBitmap.getWidth();
        int oldHeight = srcBitmap.getHeight();

        float scaleWidth = ((float) dstWidth) / oldWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);

        return Bitmap.createBitmap(srcBitmap, 0, 0, oldWidth, oldHeight, matrix, true);
    }

    /**
     * 给截屏添加水印
     */
    private Bitmap createWatermarkedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // RGB_565 has no alpha, so the canvas is painted white first and transparent source pixels
        // end up white.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Bitmap watermark = BitmapFactory.decodeResource(getResources(),
                R.drawable.up_common_image_share_watermark);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Canvas canvas = new Canvas(result);
        canvas.drawColor(getResources().getColor(R.color.up_common_image_color_white));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        Rect src = new Rect(0, 0, watermark.getWidth(), watermark.getHeight());
        // The watermark is stretched to full width with its height kept proportional, using
        // integer division; for example, 540x360 on a 1080-wide image gives 1080x720.
        Rect dst = new Rect(0, 0, result.getWidth(), result.getWidth() * watermark.getHeight() / watermark.getWidth());

        // 按水印缩放后的高度纵向平铺绘制
        for (int i = 0; i < result.getHeight(); i += dst.height()) {
            // Each tile is translated to its row inside save/restore so offsets do not build up. A
            // 2340-high image gets tiles at 0, 720, 1440 and 2160, with the last one clipped at
            // the bottom.
            int saveCount = canvas.save();
            canvas.translate(0, i);
            canvas.drawBitmap(watermark, src, dst, paint);
            canvas.restoreToCount(saveCount);
        }
        watermark.recycle();
        return result;
    }
}
