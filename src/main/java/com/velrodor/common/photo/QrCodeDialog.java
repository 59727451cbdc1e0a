/*
 * Bottom-sheet dialog that decodes a QR code from an image address passed to newInstance. Tapping
 * the decode view swaps it for a progress view and loads the image as a Bitmap through Glide. An
 * AsyncLoader then decodes the bitmap; a non-empty result is opened through UrlSchemeUtils and the
 * dialog closes. A failed load or an empty result shows a toast and restores the idle view. The
 * idleView and decodingView pair is the only visible state, toggled by showDecoding and showIdle.
 */
package com.velrodor.common.photo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AsyncLoader;
import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.CommonUtils;

public class QrCodeDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    private String qrContent;
    private View idleView;
    private View decodingView;

    /**
     * Sets qrContent straight on the new instance; onClick uses it as the image address to load.
     */
    public static QrCodeDialog newInstance(String qrContent) {
        QrCodeDialog dialog = new QrCodeDialog();
        dialog.qrContent = qrContent;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.qrCodeDecodeDialog;
    }

    @Override
    public void initView(View view) {
        view.findViewById(ResourceIds.qrCodeCancel).setOnClickListener(this);
        idleView = view.findViewById(ResourceIds.qrCodeDecode);
        decodingView = view.findViewById(ResourceIds.qrCodeDecoding);

        idleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == ResourceIds.qrCodeCancel) {
            dismiss();
        } else if (id == ResourceIds.qrCodeDecode) {
            // An empty or null address does nothing: the views stay idle and no load starts.
            if (!TextUtils.isEmpty(qrContent)) {
                showDecoding();
                decodeQrCode(qrContent);
            }
        }
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onResumed() {

    }

    private void showDecoding() {
        idleView.setVisibility(View.GONE);
        decodingView.setVisibility(View.VISIBLE);
    }

    private void showIdle() {
        idleView.setVisibility(View.VISIBLE);
        decodingView.setVisibility(View.GONE);
    }

    private void showDecodeFailed(Context context) {
        ToastUtil.makeText(context, "识别二维码失败，请重试", Toast.LENGTH_SHORT).show();
        showIdle();
    }

    private void decodeQrCode(String url) {
        Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A bitmap that arrives while the dialog is not in the foreground is dropped
                // without decoding and without resetting the views.
                if (!isInForeground()) {
                    return;
                }
                if (resource != null) {
                    new AsyncLoader<String>() {
                        @Override
                        public String computeData() {
                            // Returns the decoded text; deliverResult treats a null or empty
                            // result as a failed decode.
                            return CommonUtils.decodeQrCode(resource);
                        }

                        @Override
                        public void deliverResult(String result) {
                            final Context context = QrCodeDialog.this.getContext();
                            // getContext returns null once the fragment is detached, so a late
                            // result is dropped instead of starting a url or touching the views.
                            if (context == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(result)) {
                                UrlSchemeUtils.startUrl(context, result);
                                QrCodeDialog.this.dismiss();
                            } else {
                                showDecodeFailed(context);
                            }
                        }
                    }.execute();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Same detached check as deliverResult; a failed image load is reported the same
                // way as a failed decode.
                final Context context = QrCodeDialog.this.getContext();
                if (context == null) {
                    return;
                }
                showDecodeFailed(context);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
