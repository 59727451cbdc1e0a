/*
 * Hooks a WebView's touch and long-press events and follows lifecycle pause and resume events. The
 * touch listener records where the finger last was and returns false, so the web view still
 * receives every event. A long press on an image whose URL carries the qrcode=true marker opens a
 * QR code dialog through the given fragment manager and consumes the press. On pause the handler
 * clears its resumed flag and dismisses any loading dialog. onPause and onResume run only while
 * the handler is registered as an observer of a Lifecycle.
 */
package com.velrodor.common.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.velrodor.common.photo.QrCodeDialog;
import com.velrodor.common.widget.LoadingDialog;

public class UPWebViewEventHandler implements LifecycleObserver {
    private LoadingDialog loadingDialog;
    private WebView webView;
    private FragmentManager fragmentManager;
    private Context context;
    private int touchX;
    private int touchY;
    private boolean resumed = false;
    private int[] location = new int[2];

    /**
     * Listeners are installed at once, so webView and manager must be usable when this constructor
     * runs.
     */
    public UPWebViewEventHandler(Context context, WebView webView, FragmentManager manager) {
        this.context = context;
        this.webView = webView;
        this.fragmentManager = manager;
        setupListeners();
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The field is cleared after dismissing, so a second pause finds no dialog and does
            // nothing.
            loadingDialog = null;
        }
    }

    private void setupListeners() {
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                // Returning false leaves the event unconsumed, so scrolling and clicks in the page
                // keep working.
                return false;
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult != null) {
                    int type = hitTestResult.getType();
                    // long press on an image whose URL asks for QR code decoding
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // For image hit types, getExtra holds the image URL, which may be empty,
                        // hence the isEmpty check.
                        String url = hitTestResult.getExtra();
                        if (!TextUtils.isEmpty(url) && url.contains("qrcode=true")) {
                            QrCodeDialog.newInstance(url).show(fragmentManager, "UPQRCodeDecode");
                            // Returning true consumes the long press, so the web view's default
                            // long-press handling does not also run.
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        resumed = false;
        dismissDialog();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumed = true;
    }
}
