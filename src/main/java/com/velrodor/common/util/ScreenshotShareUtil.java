/*
 * Turns views into images for sharing. shareScreenshot draws a view into an RGB_565 bitmap, writes
 * it as a JPEG to a fixed file in the external cache, and opens UPLongImageShareActivity with that
 * file's path. Without storage permission it only asks for it, and the share must be started again
 * once permission is granted. buildShareInfoWithChannel builds a mini-program share parameter
 * whose thumbnail is a square PNG capture from captureViewBytes, or a default image when no view
 * is given, and it reports the share under the channel name. The other two builders pass a fixed
 * channel.
 */
package com.velrodor.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.view.View;

import com.velrodor.base.ui.widget.UPNestedScrollLayout;
import com.velrodor.common.ColorIds;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UserRelation;
import com.velrodor.common.share.UPLongImageShareActivity;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.sdk.open.entity.UPShareParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotShareUtil {
    /**
     * 分享当前截图
     */
    public static void shareScreenshot(Activity context, View view) {
        if (view != null) {
            String[] premiss = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (PermissionUtil.hasPermissions(context, premiss)) {
                try {
                    Bitmap shareBmp;
                    // A nested scroll layout is captured at its inner height so content beyond the
                    // visible area is drawn. A zero width or height makes createBitmap throw; the
                    // catch below logs it, and no share starts.
                    if (view instanceof UPNestedScrollLayout) {
                        // UPNestedScrollLayout 需要用其 innerHeight 作为截图高度
                        UPNestedScrollLayout shareView = (UPNestedScrollLayout) view;
                        int height = shareView.getInnerHeight();
                        shareBmp = Bitmap.createBitmap(view.getWidth(), height, Config.RGB_565);
                    } else {
                        int viewHeight = view.getHeight();
                        shareBmp = Bitmap.createBitmap(view.getWidth(), viewHeight, Config.RGB_565);
                    }
                    Canvas shareCanvas = new Canvas(shareBmp);
                    view.draw(shareCanvas);

                    // The fixed name means each share overwrites the previous image, which is
                    // deleted first.
                    File file = new File(context.getExternalCacheDir(), "screenshot_share.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    // The finally block closes the stream even if compress or flush throws; the
                    // exception still reaches the outer catch.
                    try {
                        shareBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    Intent intent = new Intent(context, UPLongImageShareActivity.class);
                    intent.putExtra("path", file.getAbsolutePath());
                    context.startActivity(intent);
                } catch (Exception exception) {
                    AppLog.log("UPShareUtil drawImageToShare exception e=" + exception.getMessage());
                    exception.printStackTrace();
                }
            } else {
                String title = "权限申请说明";
                String content = "　　为了截取当前页面并分享，需要访问媒体文件的权限，您可在后面出现的权限设置中进行相关设置，也可以在设置页隐私设置中进行设置。";
                PermissionUtil.requestPermissions(context, title, content, premiss);
            }
        }
    }

    /**
     * 把 View 转化成分享用的图片数据
     */
    private static byte[] captureViewBytes(View view) {
        if (view != null) {
            int width = DisplayUtils.getScreenWidth(view.getContext());
            // A square as wide as the screen. The view is drawn from its top-left corner, so
            // taller content is cut off and shorter content leaves the background colour below it.
            Bitmap captureBitmap = Bitmap.createBitmap(width, width, Config.RGB_565);
            Canvas captureCanvas = new Canvas(captureBitmap);
            captureCanvas.drawColor(androidx.core.content.ContextCompat.getColor(view.getContext(), ColorIds.shareBackground));
            view.draw(captureCanvas);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            captureBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // Recycled once the PNG bytes are written, since only the bytes are returned.
            captureBitmap.recycle();
            return baos.toByteArray();
        }
        return null;
    }

    public static UPShareParam buildShareInfo(Context context, String extraContent, String intentUrl, long lastModify, View view) {
        return buildShareInfoWithChannel(context, extraContent, intentUrl, lastModify, "tcbfxtp", view);
    }

    public static UPShareParam createMiniProgramContent(Context context, String extraContent, String intentUrl, long lastModify, View view) {
        return buildShareInfo(context, extraContent, intentUrl, lastModify, view);
    }

    public static UPShareParam buildShareInfoWithChannel(Context context, String extraContent, String intentUrl, long lastModify, String channelName, View view) {
        byte[] thumb = captureViewBytes(view); // 截屏的图片
        // captureViewBytes returns null only for a null view, so this fallback covers callers that
        // pass no view.
        if (thumb == null) {
            thumb = CommonUtils.getDefaultImageBytes(context);
        }
        UPShareParam content = new UPShareParam(3);
        content.userName = "YOUR_MINI_PROGRAM_ID"; // 微信小程序原始id
        content.path = intentUrl;
        content.title = extraContent;
        content.webpageUrl = intentUrl; // 网页
        content.description = "";
        content.miniProgramType = SecretConfig.debugMode ? 2 : 0; // 0 正式版 1 测试版 2 体验版
        content.thumbData = thumb;

        // The share is reported while the parameter is built, before it is returned to the caller.
        UserRelation.reportShare(context, channelName, extraContent, lastModify, null);

        return content;
    }

}
