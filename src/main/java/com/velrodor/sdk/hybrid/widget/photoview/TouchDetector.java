/*
 * Turns raw MotionEvents into drag, fling and scale callbacks on one OnGestureListener. Each event
 * goes to a ScaleGestureDetector first, which reports pinches through onScale, then to a state
 * machine that follows a single active pointer. Moves count as a drag only once the distance from
 * the last recorded point reaches the system touch slop. Releasing a drag fast enough reports a
 * fling. When the active pointer lifts, tracking passes to another pointer. The owner must pass
 * every event to onTouchEvent.
 */
package com.velrodor.sdk.hybrid.widget.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 触摸手势检测器
 *
 */
class TouchDetector {
    /**
     * -1 means no active pointer. The index is recomputed from this id after every event.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float lastX;
    private float lastY;
    private final float touchSlop;
    private final float minFlingVelocity;
    private final ScaleGestureDetector scaleDetector;

    private OnGestureListener listener;

    TouchDetector(Context context, OnGestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();

        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                float scale = scaleGestureDetector.getScaleFactor();
                // Returning false for a NaN or infinite factor makes the detector keep
                // accumulating span instead of treating this step as consumed.
                if (Float.isNaN(scale) || Float.isInfinite(scale)) {
                    return false;
                }

                TouchDetector.this.listener.onScale(scale, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                // Returning true lets the detector proceed with the pinch.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    /**
     * If the stored index is out of range for this event, the call throws and the primary
     * pointer's coordinate is used instead.
     */
    private float getPointerX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception ex) {
            return ev.getX();
        }
    }

    private float getPointerY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception ex) {
            return ev.getY();
        }
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent event) {
        try {
            scaleDetector.onTouchEvent(event);

            // Drag handling runs even during a pinch. Callers can check isScaling to tell the two
            // apart.
            return handleTouchAction(event);
        } catch (IllegalArgumentException e) {
            // Pointer lookup errors are swallowed, and the event is still reported as handled.
            return true;
        }
    }

    private boolean handleTouchAction(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);

                // A fresh tracker per gesture; it is recycled on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }

                lastX = getPointerX(event);
                lastY = getPointerY(event);
                dragging = false;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger going down leaves the tracked pointer unchanged.
                break;

            case MotionEvent.ACTION_MOVE:
                final float x = getPointerX(event);
                final float y = getPointerY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // lastX and lastY are not advanced until dragging starts, so the slop is measured
                // from the down point. For example, with a slop of 8, dx 6 and dy 6 give about
                // 8.49, which starts a drag.
                if (!dragging) {
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }

                // Once dragging, each move reports its delta from the previous point and advances
                // that point. The tracker is only fed moves after dragging has begun.
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;

            case MotionEvent.ACTION_UP:
                activePointerId = -1;

                if (dragging) {
                    if (velocityTracker != null) {
                        lastX = getPointerX(event);
                        lastY = getPointerY(event);

                        velocityTracker.addMovement(event);
                        // 1000 means velocities are in pixels per second, the same unit used by
                        // the minimum fling velocity it is compared against.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // The listener receives the release point and the negated velocities.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // The tracker is recycled whether or not a fling fired.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = TouchUtils.getPointerIndex(action);
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // Tracking switches to index 1 if the lifted pointer was index 0, and to index
                    // 0 otherwise. lastX and lastY are reset to that pointer so the next drag
                    // delta does not jump.
                    int newPointerIndex = 0;
                    if (pointerIndex == newPointerIndex) {
                        newPointerIndex = 1;
                    }
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }

        // Pointer indices shift as fingers go down and up, so the index is looked up again from
        // the id. If the id is missing, findPointerIndex returns -1 and the getters fall back to
        // the primary pointer.
        activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

        return true;
    }
}
