/*
 * Provides an ImageView that downloads its image from a URL on an AsyncTask and can draw the
 * current bitmap cropped to a centred circle. setImageUrl cancels any pending load and starts a
 * new one. The task checks a process-wide soft-reference cache, falls back to an HTTP GET, decodes
 * a downsampled bitmap, caches it and sets it on the UI thread. In circle mode, onDraw rebuilds a
 * shader and matrix from the current drawable on each frame. Detaching the view cancels its load.
 */
package com.velrodor.sdk.hybrid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import androidx.collection.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;

import java.lang.ref.SoftReference;

/**
 * 可显示圆形图像的ImageView
 *
 */
public class WebImageButton extends ImageView {

    /**
     * This cache is shared by every instance and guarded by synchronizing on the cache itself.
     * Without a sizeOf override, LruCache counts each entry as one, so the limit is a number of
     * entries. Soft references let the collector reclaim bitmaps, and cleared references are
     * dropped on the next lookup.
     */
    private static LruCache<String, SoftReference<Bitmap>> bitmapCache = new LruCache<String, SoftReference<Bitmap>>(1024 * 1024 * 4);

    private boolean circle;

    /**
     * The shader, bitmap, sizes, radius and rect are all rewritten by prepareBitmap on each
     * circle-mode draw.
     */
    private BitmapShader shader;
    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private float radius;
    private final RectF rect = new RectF();

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();

    /**
     * This holds the latest load only. It is replaced on each new URL and cancelled on detach.
     */
    private ImageLoadTask loadTask;

    public WebImageButton(Context context) {
        this(context, null);
    }

    public WebImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // cancel(true) makes AsyncTask skip onPostExecute, so a finished download is not set on a
        // detached view.
        cancelLoad();
    }

    @Override
    protected void drawableStateChanged() {
        // When enabled, this replaces the default handling: a pressed state shows at half alpha
        // and any other state at full alpha.
        if (!isEnabled()) {
            super.drawableStateChanged();
        } else {
            int[] drawableState = getDrawableState();
            boolean pressed = false;
            if (drawableState != null) {
                for (int state : drawableState) {
                    if (state == android.R.attr.state_pressed) {
                        pressed = true;
                        break;
                    }
                }
            }
            setAlpha(pressed ? 0.5f : 1.0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circle) {
            prepareBitmap();
            // A missing bitmap, for example a non-bitmap drawable, leaves the view blank in circle
            // mode.
            if (bitmap != null) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        // invalidate makes the next draw switch between circle and normal rendering.
        invalidate();
    }

    public void setImageUrl(String url) {
        // Cancelling first ensures only the most recent URL's result can be shown. A null or empty
        // URL just cancels and keeps the current image.
        cancelLoad();
        if (!TextUtils.isEmpty(url)) {
            loadTask = new ImageLoadTask(url);
            loadTask.execute();
        }
    }

    /**
     * The bitmap is taken from the current drawable on every draw, and only when it is a BitmapDrawable.
     * Other drawables draw nothing in circle mode.
     */
    private void prepareBitmap() {
        bitmap = null;
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        if (bitmap == null) {
            return;
        }

        // Both sides must be zero to bail out, which means the view has not been laid out yet.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        paint.setShader(shader);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        rect.set(computeContentRect());
        // The rect is square, so both halves are equal and the circle fills it.
        radius = Math.min(rect.height() / 2, rect.width() / 2);

        updateMatrix();
    }

    /**
     * Returns the largest square centred inside the padded area. For example, 200x100 with no
     * padding gives dsize 100 and the rect (50, 0, 150, 100).
     */
    private RectF computeContentRect() {
        int dwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int dheight = getHeight() - getPaddingTop() - getPaddingBottom();
        int dsize = Math.min(dwidth, dheight);
        return new RectF(getPaddingLeft() + (dwidth - dsize) / 2f, getPaddingTop() + (dheight - dsize) / 2f,
                getPaddingLeft() + (dwidth - dsize) / 2f + dsize, getPaddingTop() + (dheight - dsize) / 2f + dsize);
    }

    private void updateMatrix() {
        matrix.set(null);

        float scale;
        float dx = 0;
        float dy = 0;
        // Aspect ratios are compared by cross-multiplying. A wider bitmap is scaled to fill the
        // height and centred horizontally, otherwise it is scaled to fill the width. For example,
        // a 400x200 bitmap in a 100x100 rect gives scale 0.5, a scaled width of 200 and dx -50, so
        // the centre of the bitmap lands in the circle.
        if (bitmapWidth * rect.height() > rect.width() * bitmapHeight) {
            scale = rect.height() / bitmapHeight;
            dx = (rect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = rect.width() / bitmapWidth;
            dy = (rect.height() - bitmapHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // The offsets are rounded with +0.5 and an int cast, then shifted to the rect's corner
        // because the shader works in view coordinates.
        matrix.postTranslate((int) (dx + 0.5f) + rect.left, (int) (dy + 0.5f) + rect.top);

        shader.setLocalMatrix(matrix);
    }

    private void cancelLoad() {
        // Only unfinished tasks are cancelled, but the field is cleared either way.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    /**
     * Decodes in two passes: the first reads only the bounds, the second decodes with a sample
     * size taken from the larger ratio to 512. For example, 2048x1024 gives ceil(4) and ceil(2),
     * so the sample size is 4. Null bytes throw here, and loadBitmap catches that.
     */
    private Bitmap decodeSampledBitmap(byte[] bytes) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);

        final int READ_WIDTH = 512;
        final int READ_HEIGHT = 512;
        int sampleSize = 1;
        if (opts.outHeight > READ_HEIGHT
                || opts.outWidth > READ_WIDTH) {
            int halfHeight = (int) Math.ceil(opts.outHeight / (READ_HEIGHT * 1.0f));
            int halfWidth = (int) Math.ceil(opts.outWidth / (READ_WIDTH * 1.0f));
            sampleSize = Math.max(halfHeight, halfWidth);
        }
        opts.inSampleSize = sampleSize;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, which is why
     * showBitmap may touch the view.
     */
    private class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

        private final String url;

        public ImageLoadTask(String url) {
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected Bitmap loadBitmap(Void... params) {
            // Cancellation is rechecked before the cache lookup, before the network call and after
            // the response, to skip work that will not be shown.
            if (!isCancelled()) {
                Bitmap b = null;
                synchronized (bitmapCache) {
                    SoftReference<Bitmap> reference = bitmapCache.get(url);
                    if (reference != null) {
                        b = reference.get();
                        // The collector cleared this reference, so the dead entry is removed and
                        // this load goes to the network.
                        if (b == null) {
                            bitmapCache.remove(url);
                        }
                    }
                }

                if (!isCancelled() && b == null) {
                    try {
                        HttpClient client = HttpClient.defaultHttpClient();
                        HttpRequest request = HttpRequest.get(url, 10 * 1000);
                        HttpResponse response = client.sendRequest(request);
                        if (!isCancelled() && response.isSuccessful()) {
                            b = decodeSampledBitmap(response.data());
                            // A failed decode is not cached, so a later request for the same URL
                            // tries again.
                            if (b != null) {
                                synchronized (bitmapCache) {
                                    bitmapCache.put(url, new SoftReference<Bitmap>(b));
                                }
                            }
                            return b;
                        }
                    } catch (Exception e) {
                        // Any failure, whether network, decode or null data, yields null, and
                        // showBitmap then leaves the current image in place.
                        return null;
                    }
                }
                return b;
            } else {
                return null;
            }
        }

        protected void showBitmap(Bitmap bitmap) {
            // A null result or a cancelled task leaves the current image unchanged.
            if (!isCancelled() && bitmap != null) {
                setImageBitmap(bitmap);
            }
        }
    }
}
