package com.velrodor.common.widget.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
 * Shows a picture fitted into the view and, in doodle mode, lets the finger draw lines on it in the
 * pen colour. Lines are kept in picture coordinates, so saving draws them onto a copy of the picture
 * at its own size; undo removes the last line.
 */
public class UPictureEditView extends View {

    /** Told when a line starts (hide the controls) and when it ends (show them). */
    public interface OnPathListener {
        void hideControls();

        void showControls();
    }

    private static class Stroke {
        final Path path = new Path();
        final int color;

        Stroke(int color) {
            this.color = color;
        }
    }

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Stroke> strokes = new ArrayList<>();
    private final Matrix imageMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final float[] point = new float[2];

    private Bitmap bitmap;
    private UPEditMode mode = UPEditMode.NONE;
    private int penColor = Color.RED;
    private OnPathListener pathListener;
    private Stroke current;

    public UPictureEditView(Context context) {
        this(context, null);
    }

    public UPictureEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        strokes.clear();
        updateMatrix();
        invalidate();
    }

    public void setMode(UPEditMode mode) {
        this.mode = mode;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setOnPathListener(OnPathListener listener) {
        pathListener = listener;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /**
     * Hands the picture with its lines to the listener, or tells it there is no picture.
     */
    public void save(OnGraffitiSaveListener listener) {
        if (bitmap == null) {
            listener.onCancel();
            return;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float scale = imageMatrix.mapRadius(1f);
        drawStrokes(canvas, scale > 0 ? 1f / scale : 1f);
        listener.onGraffitiSaved(result);
    }

    private void updateMatrix() {
        imageMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        imageMatrix.invert(inverse);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void drawStrokes(Canvas canvas, float widthScale) {
        float width = penPaint.getStrokeWidth();
        penPaint.setStrokeWidth(width * widthScale);
        for (Stroke stroke : strokes) {
            penPaint.setColor(stroke.color);
            canvas.drawPath(stroke.path, penPaint);
        }
        penPaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(imageMatrix);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        float scale = imageMatrix.mapRadius(1f);
        drawStrokes(canvas, scale > 0 ? 1f / scale : 1f);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != UPEditMode.DOODLE || bitmap == null) {
            return super.onTouchEvent(event);
        }
        point[0] = event.getX();
        point[1] = event.getY();
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(penColor);
                current.path.moveTo(point[0], point[1]);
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
            case MotionEvent.ACTION_CANCEL:
                current = null;
                if (pathListener != null) {
                    pathListener.showControls();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
