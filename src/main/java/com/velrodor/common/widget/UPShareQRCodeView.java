package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velrodor.common.R;
import com.velrodor.common.util.CommonUtils;

/**
 * QR code of the app's share address (the layout's app:upQrContent, else the app's site) on a
 * share picture. The code is drawn at the view's size while the screen is resumed and let go on
 * pause.
 */
public class UPShareQRCodeView extends AppCompatImageView {

    private final String content;
    private boolean resumed = true;

    public UPShareQRCodeView(Context context) {
        this(context, null);
    }

    public UPShareQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPShareQRCodeView);
        String text = a.getString(R.styleable.UPShareQRCodeView_upQrContent);
        a.recycle();
        content = TextUtils.isEmpty(text) ? context.getString(R.string.up_share_qr_content) : text;
    }

    public void resume() {
        resumed = true;
        drawCode(getWidth(), getHeight());
    }

    public void pause() {
        resumed = false;
        setImageBitmap(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawCode(w, h);
    }

    private void drawCode(int width, int height) {
        int size = Math.min(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop() - getPaddingBottom());
        if (resumed && size > 0) {
            Bitmap code = CommonUtils.createQrCode(content, size, size);
            setImageBitmap(code);
        }
    }
}
