/*
 * Shows one of five share cards, picked by a numeric type, with an update-time line and a QR code
 * view. When the user first saves or shares, it draws the layout into a bitmap with a watermark
 * and caches it. The type comes from the "type" extra, and a parseable "type" query parameter on
 * the intent URI overrides it. For type 3 the URI also yields a StockQuote, which is written back
 * into the intent before the selected card reads it. The resume and pause callbacks forward start
 * and stop to the selected card and the QR view. Saving goes to the album through ImageSaver, and
 * sharing goes to the share SDK through a cache file.
 */
package com.velrodor.market.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.ImageSaver;
import com.velrodor.common.util.PermissionUtil;
import com.velrodor.common.widget.UPShareQRCodeView;
import com.velrodor.base.format.DateUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.view.ReceiverCallback;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.taf.util.CompressUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MarketFakeShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Zero means no usable type and ends the activity; 1 to 5 are the keys used in shareViews.
     */
    private int shareType;
    /**
     * Each value is both a ReceiverCallback and a View, which is why the code casts it to View for
     * visibility changes.
     */
    private SparseArray<ReceiverCallback> shareViews;
    private View captureView;
    private UPShareQRCodeView qrCodeView;
    /**
     * Built on the first save or share and reused by later clicks, so the image keeps the content
     * shown at first capture; recycled in onDestroy.
     */
    private Bitmap shareBitmap;

    /**
     * The map is created here rather than in onCreate, so lifecycle lookups never touch a null
     * field.
     */
    public MarketFakeShareActivity() {
        shareViews = new SparseArray<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = null;
        if (intent != null) {
            shareType = intent.getIntExtra("type", 0);
            uri = intent.getData();
            if (uri != null) {
                try {
                    // When both sources parse, the URI wins: an extra of 2 with "?type=5" gives 5.
                    shareType = Integer.parseInt(uri.getQueryParameter("type"));
                } catch (NumberFormatException e) {
                    // A missing or non-numeric type keeps the value from the extra.
                }
            }
        }
        // Neither the extra nor the URI supplied a non-zero type, so there is no card to show.
        if (shareType == 0) {
            finish();
            return;
        }
        setStatusBarColor(0xFFFA4730);

        setContentView(ResourceIds.activity_market_fake_share);

        // Reaching here means shareType is non-zero, so intent is non-null. The quote must be put
        // in the intent before the card loop below, because the card reads it from the intent.
        if (shareType == 3) {
            StockQuote stockQuote = parseShareInfo(uri);
            if (stockQuote != null) {
                intent.putExtra("data", (Parcelable) stockQuote);
            }
            if (uri != null) {
                String isNewDigTheme = uri.getQueryParameter("isNewDigTheme");
                if (!TextUtils.isEmpty(isNewDigTheme)) {
                    intent.putExtra("isNewDigTheme", isNewDigTheme);
                }
            }
        }

        TextView timeView = findViewById(IdRes.update_time);
        // By default the current date and time are shown with the suffix "更新".
        timeView.setText(DateUtil.formatDate(System.currentTimeMillis(), true).concat(" ").concat(DateUtil.formatTime(System.currentTimeMillis()) + "更新"));
        // Types 2 and 5 replace that with the quote's trade date and time, but only when tradeTime
        // is non-zero. Type 3's URI quote does not affect this text.
        if (shareType == 2 || shareType == 5) {
            StockQuote stockQuote = intent.getParcelableExtra("data");
            if (stockQuote != null && stockQuote.tradeTime != 0) {
                timeView.setText(MarketDrawUtils.formatMonthDay(stockQuote.tradeDate).concat(" ").concat(MarketDrawUtils.formatTimeWithSeconds(stockQuote.tradeTime)) + "更新");
            }
        }

        captureView = findViewById(IdRes.capture_content);

        // Keys match the type values, so a type outside 1 to 5 hides every card and the lifecycle
        // lookups return null.
        shareViews.put(1, (ReceiverCallback) findViewById(IdRes.share_view_type1));
        shareViews.put(2, (ReceiverCallback) findViewById(IdRes.share_view_type2));
        shareViews.put(3, (ReceiverCallback) findViewById(IdRes.share_view_type3));
        shareViews.put(4, (ReceiverCallback) findViewById(IdRes.share_view_type4));
        shareViews.put(5, (ReceiverCallback) findViewById(IdRes.share_view_type5));
        // Only the matching card receives the intent and stays visible; GONE removes the others
        // from layout as well as hiding them.
        for (int i = 0; i < shareViews.size(); i++) {
            ReceiverCallback receiver = shareViews.valueAt(i);
            if (shareType == shareViews.keyAt(i)) {
                receiver.onIntentReceived(this, intent);
                ((View) receiver).setVisibility(View.VISIBLE);
            } else {
                ((View) receiver).setVisibility(View.GONE);
            }
        }

        qrCodeView = findViewById(IdRes.qr_code);

        findViewById(IdRes.save_button).setOnClickListener(this);
        findViewById(IdRes.share_platform1_button).setOnClickListener(this);
        findViewById(IdRes.share_platform2_button).setOnClickListener(this);
        findViewById(IdRes.close_button).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The lookup is null for a type without a card, hence the check.
        ReceiverCallback receiver = shareViews.get(shareType);
        if (receiver != null) {
            receiver.onStop();
        }
        if (qrCodeView != null) {
            qrCodeView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReceiverCallback receiver = shareViews.get(shareType);
        if (receiver != null) {
            receiver.onStart();
        }
        if (qrCodeView != null) {
            qrCodeView.resume();
        }
    }

    @Override
    public void onClick(View view) {
        // Each share action follows the same order: report the event for type 3, capture if
        // nothing is cached, then act only if the capture produced a bitmap.
        int id = view.getId();
        if (id == IdRes.save_button) {
            if (shareType == 3) {
                TeachAnalytics.reportEvent("tstcfx01");
            }
            if (shareBitmap == null) {
                captureScreenshot();
            }
            if (shareBitmap != null) {
                saveImageToAlbum(shareBitmap);
            }
        } else if (id == IdRes.share_platform1_button) {
            if (shareType == 3) {
                TeachAnalytics.reportEvent("tstcfx02");
            }
            if (shareBitmap == null) {
                captureScreenshot();
            }
            if (shareBitmap != null) {
                shareImage(1, shareBitmap);
            }
        } else if (id == IdRes.share_platform2_button) {
            if (shareType == 3) {
                TeachAnalytics.reportEvent("tstcfx03");
            }
            if (shareBitmap == null) {
                captureScreenshot();
            }
            if (shareBitmap != null) {
                shareImage(2, shareBitmap);
            }
        } else if (id == IdRes.close_button) {
            finish();
        }
    }

    /**
     * Builds a quote only when setCode is non-empty and all digits and code is non-empty;
     * otherwise it returns null. Name may be null, and tradeDate and tradeTime keep their defaults
     * when absent or not all digits. For example, "?setCode=1&code=ABC" gives setCode 1 and code
     * "ABC", with no time fields set.
     */
    private StockQuote parseShareInfo(Uri uri) {
        if (uri == null) {
            return null;
        }
        StockQuote stockQuote = null;
        String setCodeStr = uri.getQueryParameter("setCode");
        String code = uri.getQueryParameter("code");
        String name = uri.getQueryParameter("name");
        if (!TextUtils.isEmpty(setCodeStr) && TextUtils.isDigitsOnly(setCodeStr) && !TextUtils.isEmpty(code)) {
            stockQuote = new StockQuote();
            stockQuote.setCode = Integer.parseInt(setCodeStr);
            stockQuote.code = code;
            stockQuote.name = name;
            String tradeDate = uri.getQueryParameter("tradeDate");
            if (!TextUtils.isEmpty(tradeDate) && TextUtils.isDigitsOnly(tradeDate)) {
                stockQuote.tradeDate = Integer.parseInt(tradeDate);
            }
            String tradeTime = uri.getQueryParameter("tradeTime");
            if (!TextUtils.isEmpty(tradeTime) && TextUtils.isDigitsOnly(tradeTime)) {
                stockQuote.tradeTime = Integer.parseInt(tradeTime);
            }
        }

        return stockQuote;
    }

    /**
     * Draws captureView at its current size into an RGB_565 bitmap, then stores the watermarked
     * copy. With a 2000 px screen and a 20000 px view, only the top 16000 px are captured.
     */
    private void captureScreenshot() {
        View view = captureView;
        int height = view.getHeight();
        // The captured height is capped at eight times the screen size
        int maxHeight = DisplayUtils.getScreenHeight(this) * 8;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.min(height, maxHeight), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        shareBitmap = drawWatermark(bitmap);
    }

    /**
     * Builds a new bitmap: it fills it with the share background colour, copies the capture on
     * top, then overlays the watermark.
     */
    private Bitmap drawWatermark(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Bitmap watermark = BitmapFactory.decodeResource(getResources(), ImageIds.watermark);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(getResources().getColor(ColorIds.share_background));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        Rect originRect = new Rect(0, 0, watermark.getWidth(), watermark.getHeight());
        // The tile is scaled to the image width and keeps its aspect ratio. A 200x100 watermark on
        // a 1080 px wide image gives 540 px tiles.
        Rect targetRect = new Rect(0, 0, resultBitmap.getWidth(), watermark.getHeight() * resultBitmap.getWidth() / watermark.getWidth());
        // Tile the watermark, scaled to full width, down the whole image
        for (int y = 0; y < resultBitmap.getHeight(); y += targetRect.height()) {
            // Saving and restoring the canvas makes each translation start from the origin instead
            // of adding up.
            int part = canvas.save();
            canvas.translate(0, y);
            canvas.drawBitmap(watermark, originRect, targetRect, paint);
            canvas.restoreToCount(part);
        }
        // Only the watermark is released here; the caller keeps the result.
        watermark.recycle();

        return resultBitmap;
    }

    private void saveImageToAlbum(Bitmap bitmap) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without both storage permissions it asks with an explanation and returns without saving,
        // so the user has to tap again once permission is granted.
        if (!PermissionUtil.hasPermissions(this, permissions)) {
            PermissionUtil.requestWithExplanation(this, "权限申请说明","　　为了您可以保存图片到相册，需要访问媒体文件的权限，您可在后面出现的权限设置中进行相关设置，也可以在设置页隐私设置中进行设置。", permissions);
            return;
        }
        showLoadingDialog();
        ImageSaver.saveBitmapAsync(this, bitmap, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // The callback arrives later, so it skips dialog and toast work once the activity
                // is destroyed.
                if (destroyed) {
                    return;
                }
                dismissLoadingDialog();
                // A null result counts as failure.
                if (result != null && result) {
                    ToastUtil.makeText(MarketFakeShareActivity.this, InfoStrings.image_save_success, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(MarketFakeShareActivity.this, InfoStrings.image_save_failure, Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (shareType == 3) {
            TeachAnalytics.reportEvent("tstcfx01");
        }
    }

    private void shareImage(int platform, Bitmap bitmap) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // This path asks for permissions without an explanation and also returns, so the share
        // must be retried.
        if (!PermissionUtil.hasPermissions(this, permissions)) {
            PermissionUtil.requestPermissions(this, permissions);
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument. The bytes go to one fixed file name,
        // which each share overwrites.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        File image;
        try {
            image = new File(getExternalCacheDir(), "fake_share_image.png");
        } catch (Exception e) {
            ToastUtil.makeText(this, InfoStrings.image_share_failure, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CompressUtils.toFile(baos.toByteArray(), image)) {
            ToastUtil.makeText(this, InfoStrings.image_share_failure, Toast.LENGTH_SHORT).show();
            return;
        }
        CompressUtils.closeQuietly(baos);

        // Only the image path is set on the parameter; the platform number comes from the button
        // that was pressed.
        UPShareParam shareContent = new UPShareParam(2);
        shareContent.imagePath = image.getPath();
        // Cancel, completion and error all close the activity. On error, the toast depends on
        // whether sharing is available at all.
        ShareCallbacks.share(this, platform, shareContent, new ShareCallbacks.ShareCallback() {
            @Override
            public void onCancel(int platform) {
                finish();
            }

            @Override
            public void onComplete(int platform) {
                ToastUtil.makeText(MarketFakeShareActivity.this, InfoStrings.image_share_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int platform) {
                if (!ShareCallbacks.isShareAvailable(MarketFakeShareActivity.this)) {
                    ToastUtil.makeText(MarketFakeShareActivity.this, InfoStrings.sharing_failure, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(MarketFakeShareActivity.this, InfoStrings.image_share_failure, Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }
}
