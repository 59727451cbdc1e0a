package com.velrodor.common.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image cropper that the app carries under this name (Android-Image-Cropper,
 * relocated; not on Maven Central). A plain view: {@code setImageUriAsync} loads the image on a
 * worker thread and shows it (turned by {@code setRotatedDegrees}) with a crop window, the largest
 * centred rectangle of the aspect ratio (the whole image when none is set) that a drag moves;
 * {@code saveCroppedImageAsync} cuts the window out of the turned image, scales it to the asked
 * size (RESIZE_* / SAMPLING keep the ratio inside it, NONE exact, as given), writes it to the
 * output uri and reports a {@link CropResult} on the main thread.
 */
public class CropImageView extends View {

    public enum RequestSizeOptions {
        /**
         * SAMPLING here scales the crop to fit the asked size like RESIZE_INSIDE, and NONE scales
         * it to exactly the asked size like RESIZE_EXACT; in the library, NONE does no resizing
         * and SAMPLING only subsamples the decoded image.
         */
        NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;
        private final int rotation;

        CropResult(Uri uri, Exception error, int rotation) {
            this.uri = uri;
            this.error = error;
            this.rotation = rotation;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public int getRotation() {
            return rotation;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint windowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap source;
    private int rotatedDegrees;
    private int aspectRatioX;
    private int aspectRatioY;
    /** The crop window in the turned image's pixels. */
    private final RectF window = new RectF();
    private OnCropImageCompleteListener listener;
    private boolean showProgressBar = true;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setColor(Color.WHITE);
        windowPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setShowProgressBar(boolean show) {
        // The flag is stored but nothing reads it, so no progress bar ever shows, unlike the
        // library, which shows one while loading and cropping unless it is turned off.
        showProgressBar = show;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        resetWindow();
    }

    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    public void setRotatedDegrees(int degrees) {
        rotatedDegrees = ((degrees % 360) + 360) % 360;
        resetWindow();
    }

    public void setImageUriAsync(final Uri uri) {
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    // A read or decode failure leaves source null and is not reported anywhere;
                    // the library reports it through its set-image listener, which this stub does
                    // not have.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap loaded = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        source = loaded;
                        resetWindow();
                    }
                });
            }
        }, "CropImageView").start();
    }

    public void saveCroppedImageAsync(final Uri output, final Bitmap.CompressFormat format, final int quality,
                                      final int reqWidth, final int reqHeight, final RequestSizeOptions options) {
        final Bitmap image = source;
        final int degrees = rotatedDegrees;
        final RectF crop = new RectF(window);
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = null;
                Exception error = null;
                try {
                    if (image == null) {
                        throw new IllegalStateException("no image");
                    }
                    Bitmap cropped = Bitmap.createBitmap(turned(image, degrees), Math.round(crop.left), Math.round(crop.top),
                            Math.max(1, Math.round(crop.width())), Math.max(1, Math.round(crop.height())));
                    cropped = resize(cropped, reqWidth, reqHeight, options);
                    try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
                        if (out == null || !cropped.compress(format, quality, out)) {
                            throw new java.io.IOException("could not write " + output);
                        }
                    }
                    uri = output;
                } catch (Exception e) {
                    error = e;
                }
                final CropResult result = new CropResult(uri, error, degrees);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }, "CropImageView").start();
    }

    private static Bitmap turned(Bitmap image, int degrees) {
        if (degrees == 0) {
            return image;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }

    private static Bitmap resize(Bitmap image, int width, int height, RequestSizeOptions options) {
        if (width <= 0 || height <= 0 || options == null) {
            return image;
        }
        if (options == RequestSizeOptions.NONE || options == RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(image, width, height, true);
        }
        float scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
        if (scale >= 1 && options != RequestSizeOptions.RESIZE_FIT) {
            return image;
        }
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
    }

    private int turnedWidth() {
        return rotatedDegrees % 180 == 0 ? source.getWidth() : source.getHeight();
    }

    private int turnedHeight() {
        return rotatedDegrees % 180 == 0 ? source.getHeight() : source.getWidth();
    }

    private void resetWindow() {
        if (source == null) {
            invalidate();
            return;
        }
        float width = turnedWidth();
        float height = turnedHeight();
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float left = (turnedWidth() - width) / 2;
        float top = (turnedHeight() - height) / 2;
        // The window fills the whole largest rectangle of the ratio; the library by default insets
        // its first window from the image edges.
        window.set(left, top, left + width, top + height);
        invalidate();
    }

    /** Scale from the turned image to the view (fit centre). */
    private float viewScale() {
        return Math.min((float) getWidth() / turnedWidth(), (float) getHeight() / turnedHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = viewScale();
        float dx = (getWidth() - turnedWidth() * scale) / 2;
        float dy = (getHeight() - turnedHeight() * scale) / 2;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotatedDegrees, source.getWidth() / 2f, source.getHeight() / 2f);
        matrix.postTranslate((turnedWidth() - source.getWidth()) / 2f, (turnedHeight() - source.getHeight()) / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        canvas.drawBitmap(source, matrix, null);
        canvas.drawRect(dx + window.left * scale, dy + window.top * scale, dx + window.right * scale,
                dy + window.bottom * scale, windowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = viewScale();
                float moveX = (event.getX() - lastX) / scale;
                float moveY = (event.getY() - lastY) / scale;
                moveX = Math.max(-window.left, Math.min(turnedWidth() - window.right, moveX));
                moveY = Math.max(-window.top, Math.min(turnedHeight() - window.bottom, moveY));
                // A drag only moves the window; the library also resizes it when an edge or corner
                // is dragged.
                window.offset(moveX, moveY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
        }
        return true;
    }
}
