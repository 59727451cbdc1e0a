/*
 * Draws a gradient-filled outline, a narrow stem with a semicircular top seated on a circle at the
 * bottom, filled from the bottom up to a percentage. The constructor builds the full outline once
 * with buildCurve and sets up a vertical gradient paint. setProgress computes a horizontal cut,
 * and draw paints only the part of the outline below it. create picks the implementation by API
 * level: from KitKat it intersects the outline with a rectangle through Path.op, and below that it
 * clips the canvas to the rectangle.
 */
package com.velrodor.market.view;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;

/**
 * 按进度绘制顶部带圆弧、底部为圆形的渐变图形
 */
public abstract class ProgressShape {
    protected Path bodyPath = new Path();
    protected Path clipPath = new Path();
    protected Path trimPath = new Path();
    protected Rect bounds;
    protected Paint fillPaint;

    /**
     * 创建进度绘制器
     *
     * @param bounds             绘制区域
     * @param arcRadius          顶部圆弧的半径
     */
    public ProgressShape(Rect bounds, int arcRadius) {
        this.bounds = bounds;
        buildCurve(bodyPath, bounds.left, bounds.top, bounds.right, bounds.bottom, arcRadius);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // 从底部到顶部的渐变
        int[] colors = new int[]{0xFF09D663, 0xFFEC3037};
        // The gradient runs from the first colour at the bottom edge to the second at the top, so
        // a partly filled shape shows only the lower part of the blend.
        LinearGradient gradient = new LinearGradient(bounds.centerX(), bounds.bottom, bounds.centerX(), bounds.top, colors, null, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
    }

    /**
     * 重新设置进度
     *
     * @param progress 进度值
     */
    public abstract void setProgress(float progress);

    /**
     * 进行绘制
     *
     * @param canvas Canvas对象
     */
    public abstract void draw(Canvas canvas);

    /**
     * 使用一个外接矩形，构建出一个顶部带圆弧、底部为圆的曲线
     *
     * @param path   Path
     * @param left   左边坐标
     * @param top    顶边坐标
     * @param right  右边坐标
     * @param bottom 底边坐标
     * @param radius 顶部圆弧的半径
     */
    public static void buildCurve(Path path, int left, int top, int right, int bottom, int radius) {
        // The circle spans the full width and touches the bottom, and the stem is twice radius
        // wide; radius must not exceed half the width, or the square root has no real value.
        // Example: bounds 0,0,100,300 with radius 10 give an outer radius of 50 and a centre at
        // (50,250). The top arc centre is at y 10, and the stem meets the circle at y 250 - (int)
        // sqrt(2400) = 202.
        int outerRadius = (right - left) / 2;
        int cX = (left + right) / 2;
        int cY = bottom - outerRadius;
        int topY = top + radius;
        int startY = cY - (int) Math.sqrt(outerRadius * outerRadius - radius * radius);
        path.reset();
        path.moveTo(cX - radius, startY);
        path.lineTo(cX - radius, topY);
        // Starting at 180 degrees and sweeping 180 draws the upper half of the small circle from
        // left to right, since Android angles grow clockwise from the positive x axis.
        addArc(path, cX, topY, radius, 180, 180);
        path.lineTo(cX + radius, startY);
        // arcAngle is the angle at the circle's centre between straight up and the stem's edge.
        // The big arc therefore runs around the bottom from the stem's right edge back to its
        // left. With the numbers above, asin(0.2) is about 11.5 degrees, giving a sweep of about
        // 337 degrees starting at 281.5.
        float arcAngle = toDegrees(Math.asin((radius * 1.0) / outerRadius));
        addArc(path, cX, cY, outerRadius, 270 + arcAngle, 360 - 2 * arcAngle);
        path.close();
    }

    /**
     * 创建一个ProgressShape
     *
     * @param bounds             绘制区域
     * @param arcRadius          顶部圆弧的半径
     * @return ProgressShape
     */
    public static ProgressShape create(Rect bounds, int arcRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return createModern(bounds, arcRadius);
        }
        return createLegacy(bounds, arcRadius);
    }

    private static ProgressShape createLegacy(Rect bounds, int arcRadius) {
        return new ProgressShape(bounds, arcRadius) {
            @Override
            public void setProgress(float progress) {
                // progress is a percentage; below 0.01 the trim is emptied, so the clip leaves
                // nothing to draw.
                if (progress < 0.01) {
                    trimPath.reset();
                    return;
                }
                // The cut sits progress percent of the height above the bottom and is clamped at
                // the top for values over 100. Example: bottom 300, top 0 and progress 25 give 300
                // - 75 = 225.
                int centerY = (int) (bounds.bottom - (bounds.bottom - bounds.top) * (progress / 100));
                if (centerY < bounds.top) {
                    centerY = bounds.top;
                }
                trimPath.reset();
                trimPath.moveTo(bounds.left, bounds.bottom);
                trimPath.lineTo(bounds.right, bounds.bottom);
                trimPath.lineTo(bounds.right, centerY);
                trimPath.lineTo(bounds.left, centerY);
                trimPath.close();
            }

            @Override
            public void draw(Canvas canvas) {
                // Clipping to the rectangle below the cut limits the full outline to the filled
                // part. Save and restore keep the clip from affecting later drawing on this
                // canvas.
                int state = canvas.save();
                canvas.clipPath(trimPath, Region.Op.INTERSECT);
                canvas.drawPath(bodyPath, fillPaint);
                canvas.restoreToCount(state);
            }
        };
    }

    private static ProgressShape createModern(Rect bounds, int arcRadius) {
        return new ProgressShape(bounds, arcRadius) {
            @Override
            public void setProgress(float progress) {
                if (progress < 0.01) {
                    clipPath.reset();
                    return;
                }
                int centerY = (int) (bounds.bottom - (bounds.bottom - bounds.top) * (progress / 100));
                if (centerY < bounds.top) {
                    centerY = bounds.top;
                }
                Path path = new Path();
                path.moveTo(bounds.left, bounds.bottom);
                path.lineTo(bounds.right, bounds.bottom);
                path.lineTo(bounds.right, centerY);
                path.lineTo(bounds.left, centerY);
                path.close();
                // The filled region is computed once per progress change, so draw only has to
                // paint it.
                clipPath.set(bodyPath);
                clipPath.op(path, Path.Op.INTERSECT);
            }

            @Override
            public void draw(Canvas canvas) {
                if (!clipPath.isEmpty()) {
                    canvas.drawPath(clipPath, fillPaint);
                }
            }
        };
    }

    private static void addArc(Path path, int cX, int cY, int outerRadius, float start, float sweep) {
        RectF rect = new RectF(cX - outerRadius, cY - outerRadius, cX + outerRadius, cY + outerRadius);
        path.arcTo(rect, start, sweep);
    }

    private static float toDegrees(double radians) {
        return (float) (radians * 180 / Math.PI);
    }
}
