/*
 * Shows a bitmap scaled to fit and centred in the view, and in DOODLE mode records finger strokes
 * as paths in the bitmap's own pixel coordinates. Touch points go through the inverse of the image
 * matrix, so strokes stay on the same spot of the picture when the view is resized, and save can
 * draw them straight onto a full-size copy. The matrix is rebuilt when the bitmap or the view size
 * changes, and setting a new bitmap drops all strokes. The path listener hears hideControls when a
 * stroke starts and showControls when it ends.
 */
package com.velrodor.common.widget.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片涂鸦视图：图片居中缩放显示；DOODLE 模式下手指画线，线条以图片坐标保存，
 * 可逐笔撤销，保存时画到原尺寸的图片上。画线时隐藏操作栏，抬手后显示。
 */
public class UPictureEditView extends View {
    /**
     * Told when a stroke starts (hide the controls) and ends (show them again).
     */
    public interface OnPathListener {
        void showControls();

        void hideControls();
    }

    /**
     * Pen width as seen on screen; strokes are drawn in bitmap coordinates, so this is divided by
     * the image scale to look the same at any zoom.
     */
    private static final float PEN_WIDTH_DP = 4f;

    /**
     * One finger stroke: its path in bitmap coordinates and the colour fixed when it began.
     */
    private static class Stroke {
        final Path path = new Path();
        final int color;

        Stroke(int color) {
            this.color = color;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    /**
     * Maps view points back to bitmap points for touch input; updateMatrix keeps it in step with
     * imageMatrix.
     */
    private final Matrix inverseMatrix = new Matrix();
    private Bitmap bitmap;
    private UPEditMode mode = UPEditMode.NONE;
    private int penColor = 0xFFF44336;
    /**
     * The stroke between down and up or cancel, else null; it is already in strokes, so onDraw
     * shows it as it grows.
     */
    private Stroke current;
    private OnPathListener pathListener;

    public UPictureEditView(Context context) {
        this(context, null);
    }

    public UPictureEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPictureEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Old strokes are in the old picture's coordinates, so they are dropped.
        strokes.clear();
        // Before layout the size is 0 and the matrix stays identity; onSizeChanged recomputes it
        // once the size is known.
        updateMatrix();
        invalidate();
    }

    public void setMode(UPEditMode mode) {
        this.mode = mode == null ? UPEditMode.NONE : mode;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setOnPathListener(OnPathListener listener) {
        pathListener = listener;
    }

    /**
     * Removes the last stroke.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    /**
     * Draws the strokes on a copy of the picture and hands it to the listener; without a picture
     * the listener's onCancel is called.
     */
    public void save(OnGraffitiSaveListener listener) {
        if (listener == null) {
            return;
        }
        if (bitmap == null) {
            listener.onCancel();
            return;
        }
        // A mutable ARGB_8888 copy, so the strokes are drawn without touching the displayed
        // bitmap.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Strokes are already in bitmap pixels, so the same width as on screen keeps the saved
        // lines as seen. With the picture shown at scale 0.5 and density 2, the pen is 8 px on
        // screen and 16 px in the saved image.
        drawStrokes(canvas, 1f / scale());
        listener.onGraffitiSaved(result);
    }

    private float scale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // The centre fit uses one uniform scale, so the x scale stands for both axes; a
        // non-positive value falls back to 1.
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
    }

    private void drawStrokes(Canvas canvas, float widthScale) {
        float width = PEN_WIDTH_DP * getResources().getDisplayMetrics().density * widthScale;
        penPaint.setStrokeWidth(width);
        for (Stroke stroke : strokes) {
            penPaint.setColor(stroke.color);
            canvas.drawPath(stroke.path, penPaint);
        }
    }

    private void updateMatrix() {
        imageMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the aspect ratio and centres the picture: a 2000x1000 picture in a
            // 1000x1000 view scales by 0.5 and sits 250 px down.
            imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // With no bitmap or no size the matrix is identity, so the inverse is identity too.
        imageMatrix.invert(inverseMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        // Drawing under the image matrix lets the bitmap and the strokes share bitmap coordinates.
        canvas.concat(imageMatrix);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        drawStrokes(canvas, 1f / scale());
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside DOODLE, or without a picture, touches get the default View handling.
        if (mode != UPEditMode.DOODLE || bitmap == null) {
            return super.onTouchEvent(event);
        }
        float[] point = {event.getX(), event.getY()};
        inverseMatrix.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The colour is captured now, so a later setPenColor affects only new strokes.
                current = new Stroke(penColor);
                current.path.moveTo(point[0], point[1]);
                // Added at once, so the stroke is visible while it is drawn and undo can remove
                // it.
                strokes.add(current);
                if (pathListener != null) {
                    pathListener.hideControls();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel ends the stroke like up, keeping what was drawn, and still tells the listener
            // to show the controls.
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(point[0], point[1]);
                    current = null;
                }
                if (pathListener != null) {
                    pathListener.showControls();
                }
                break;
            default:
                break;
        }
        invalidate();
        // Consuming the event keeps the following move and up events coming to this view.
        return true;
    }
}
