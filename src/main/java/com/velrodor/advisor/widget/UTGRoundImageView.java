/*
 * ImageView that draws its image clipped to a rounded rectangle. When a drawable is set or the
 * size changes, setup turns the drawable into a bitmap, wraps it in a BitmapShader, and builds a
 * matrix that copies the current scale type by mapping the bitmap rect onto the content rect
 * inside the padding. onDraw fills a rounded rect with that shader, or falls back to normal
 * ImageView drawing when there is no shader. setImageDrawable can run inside the superclass
 * constructor before mReady is set, so mReady and mSetupPending put off that first setup until
 * this constructor ends.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.velrodor.advisor.R;

/**
 * 圆角的ImageView
 *
 * @see ImageView.ScaleType 只有{@link ImageView.ScaleType#FIT_XY},{@link ImageView.ScaleType#CENTER},{@link ImageView.ScaleType#CENTER_CROP},{@link ImageView.ScaleType#CENTER_INSIDE},
 * {@link ImageView.ScaleType#FIT_START},{@link ImageView.ScaleType#FIT_CENTER},{@link ImageView.ScaleType#FIT_END}支持
 */
public class UTGRoundImageView extends AppCompatImageView {
    /**
     * Log tag for bitmap conversion failures.
     */
    private static final String TAG = "UTGRoundImageView";
    /**
     * 圆角半径
     */
    private int mRadius;
    /**
     * 用于画笔的操作
     */
    private Paint mPaint;
    /**
     * 记录imageView中显示的Drawable对象
     */
    private Drawable mDrawable;
    /**
     * 源图音布局rect
     */
    private RectF mSrcRect;
    /**
     * 在imageview 放置的rect
     */
    private RectF mDesRect;
    /**
     * 存储缩放倍数矩阵
     */
    private Matrix mImageMatrix;
    /**
     * 标识是否初始化完成
     */
    private boolean mReady;
    /**
     * 标识Ready 后是否需要执行setup
     */
    private boolean mSetupPending;

    public UTGRoundImageView(Context context) {
        this(context, null);
    }

    public UTGRoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UTGRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = context.getResources();
        int defaultRadius = resources.getDimensionPixelSize(R.dimen.utg_round_image_default_radius);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UTGRoundImageView);
        // Index 0 is the first attribute of the UTGRoundImageView styleable; when it is absent the
        // default radius dimension is used.
        mRadius = attributes.getDimensionPixelSize(0, defaultRadius);
        attributes.recycle();
        // Ready is marked only after mRadius is read; a setup asked for earlier by the superclass
        // constructor runs here.
        mReady = true;
        if (mSetupPending) {
            setup();
            mSetupPending = false;
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // Dropping the old shader makes onDraw use default drawing if the new drawable cannot
        // become a bitmap or the view has no size yet, so a stale image is not shown.
        getPaint().setShader(null);
        mDrawable = drawable;
        setup();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Content rect and matrix depend on the view size, so both are rebuilt.
        setup();
    }

    private void setup() {
        if (!mReady) {
            mSetupPending = true;
            return;
        }
        if (mDrawable == null) {
            return;
        }
        // At zero size there is no content area to map onto; the next onSizeChanged calls setup
        // again.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Paint paint = getPaint();
        Bitmap bitmap = getBitmapFromDrawable(mDrawable);
        Shader newShader = null;
        // Stays null when conversion failed, in which case no shader is installed and default
        // drawing is used.
        if (bitmap != null) {
            //初始化 源图像大小
            initSrcRect(bitmap);
            // CLAMP repeats edge pixels past the bitmap, so areas the matrix leaves uncovered
            // (such as CENTER_INSIDE margins) show the edge colour instead of tiles.
            newShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        if (newShader != null) {
            initDesRect();
            configureMatrix();
            paint.setShader(newShader);
            invalidate();
        }
    }

    private void initSrcRect(Bitmap bitmap) {
        if (mSrcRect == null) {
            mSrcRect = new RectF();
        }
        mSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * 根据imageView去掉padding后的尺寸，确定绘制区域
     */
    private void initDesRect() {
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        int paddingRight = this.getPaddingRight();
        int paddingBottom = this.getPaddingBottom();
        // The rect starts at 0,0; drawImageSelf applies the padding offset with a canvas translate
        // instead.
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;
        if (mDesRect == null) {
            mDesRect = new RectF();
        }

        mDesRect.set(0, 0, contentWidth, contentHeight);

    }

    /**
     * 设置圆角
     *
     * @param dpRadius 圆角半径
     */
    public void setRadius(int dpRadius) {
        // Redraws only when the value changes; the value is passed straight to drawRoundRect as
        // pixels.
        if (mRadius != dpRadius) {
            mRadius = dpRadius;
            invalidate();
        }
    }

    /**
     * get painter
     *
     * @return painter
     */
    private Paint getPaint() {
        // Created lazily and shared by setup and onDraw; whether it holds a shader decides which
        // drawing path onDraw takes.
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return mPaint;
    }

    /**
     * Get Bitmap form drawable def
     *
     * @param drawable source drawable
     * @return bitmap
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable gives back its own bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = null;
        try {
            // Colour and gradient drawables are rendered at the view's size; other drawables are
            // rendered at their minimum size.
            if (drawable instanceof ColorDrawable || drawable instanceof GradientDrawable) {
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getMinimumWidth(), drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            Log.e(TAG, "" + "Get Bitmap from drawable("
                    + drawable.getClass().getSimpleName() + ") : failed !");
        }

        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        Shader shader = paint.getShader();
        // No shader means setup has not yet succeeded for the current drawable.
        if (shader == null) {
            super.onDraw(canvas);
        } else {
            drawImageSelf(canvas, paint, shader);
        }
    }

    /**
     * draw self def
     *
     * @param canvas canvas def
     * @param paint  画笔 def
     * @param shader shader def
     */
    private void drawImageSelf(Canvas canvas, Paint paint, Shader shader) {
        if (mImageMatrix != null) {
            // The shader was created without a transform, so the scale-type matrix is applied here
            // on every draw.
            shader.setLocalMatrix(mImageMatrix);
        }

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // Shifts the origin so the content rect at 0,0 lands inside the padding.
        canvas.translate(paddingLeft, paddingTop);
        if (mDesRect == null) {
            initDesRect();
        }

        // The shader fills only the rounded rect, so the corners outside it stay transparent.
        canvas.drawRoundRect(mDesRect, mRadius, mRadius, paint);
    }

    /**
     * 配置矩阵
     */
    private void configureMatrix() {
        //初始化完毕后才能进行配置
        if (mSrcRect == null || mDesRect == null) {
            return;
        }
        float srcWidth = mSrcRect.width();
        float srcHeight = mSrcRect.height();
        float desWidth = mDesRect.width();
        float desHeight = mDesRect.height();
        if (mImageMatrix == null) {
            mImageMatrix = new Matrix();
        } else {
            // Reset so the previous transform does not add onto the new one.
            mImageMatrix.reset();
        }
        // An identity matrix is kept when the bitmap already matches the content size or its sides
        // are not positive, and also for any scale type not listed below.
        ScaleType scaleType = getScaleType();

        //如果要变成的尺寸不是0，并且和原先的不一样
        if ((srcWidth <= 0 || srcWidth == desWidth) && (srcHeight <= 0 || srcHeight == desHeight)) {
            //尺寸无效或相同时不做变换
        } else if (ScaleType.FIT_XY == scaleType) {
            mImageMatrix.setRectToRect(mSrcRect, mDesRect, Matrix.ScaleToFit.FILL);
        } else if (ScaleType.CENTER == scaleType) {
            // CENTER only centres the image without scaling; a 100x100 bitmap in a 60x80 rect is
            // shifted by (-20,-10) and cropped.
            mImageMatrix.setTranslate(Math.round((desWidth - srcWidth) * 0.5f), Math.round((desHeight - srcHeight) * 0.5f));
        } else if (ScaleType.CENTER_CROP == scaleType) {
            float scale;
            float dx = 0;
            float dy = 0;
            // Compares aspect ratios without dividing. For a 200x100 bitmap in a 100x100 rect,
            // 20000 > 10000, so scale = 1.0 fits the height and dx = -50 crops the sides evenly.
            if (srcWidth * desHeight > desWidth * srcHeight) {
                scale = desHeight / srcHeight;
                dx = (desWidth - srcWidth * scale) * 0.5f;
            } else {
                scale = desWidth / srcWidth;
                dy = (desHeight - srcHeight * scale) * 0.5f;
            }

            mImageMatrix.setScale(scale, scale);
            mImageMatrix.postTranslate(Math.round(dx), Math.round(dy));
        } else if (ScaleType.CENTER_INSIDE == scaleType) {
            float scale;
            float dx;
            float dy;

            // Only shrinks: a smaller bitmap keeps scale 1 and is centred. A 200x100 bitmap in a
            // 100x100 rect gets scale 0.5, is drawn 100x50 and gets dy = 25.
            if (srcWidth <= desWidth && srcHeight <= desHeight) {
                scale = 1.0f;
            } else {
                scale = Math.min(desWidth / srcWidth, desHeight / srcHeight);
            }
            dx = Math.round((desWidth - srcWidth * scale) * 0.5f);
            dy = Math.round((desHeight - srcHeight * scale) * 0.5f);
            mImageMatrix.setScale(scale, scale);
            mImageMatrix.postTranslate(dx, dy);
        } else if (ScaleType.FIT_START == scaleType) {
            // The FIT_ types keep the aspect ratio and align to the start, the centre or the end.
            mImageMatrix.setRectToRect(mSrcRect, mDesRect, Matrix.ScaleToFit.START);
        } else if (ScaleType.FIT_CENTER == scaleType) {
            mImageMatrix.setRectToRect(mSrcRect, mDesRect, Matrix.ScaleToFit.CENTER);
        } else if (ScaleType.FIT_END == scaleType) {
            mImageMatrix.setRectToRect(mSrcRect, mDesRect, Matrix.ScaleToFit.END);
        }
    }
}
