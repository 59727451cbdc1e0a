/*
 * Horizontal pager: children sit side by side, each measured with this view's own specs, and the
 * scroll offset picks which one shows. onInterceptTouchEvent claims mainly horizontal drags from
 * children, and onTouchEvent scrolls with the finger. On release it snaps to a screen through the
 * Scroller, which computeScroll steps frame by frame. Snapping to a child tagged "toSecurity" or
 * "tobank" also selects tab 0 or 1 on the transfers activity's tab bar.
 */
package lthj.exchangestock.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.activity.TransfersActiv;

public class ScrollLayout extends ViewGroup {
	private int defaultScreen = 0;
	public Scroller scroller;
	private int currentScreen;
	private int touchSlop;
	private int touchState = 0;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Shared by both touch paths: the intercept step keeps it current, so onTouchEvent's first
	 * move continues from there.
	 */
	public float lastMotionX;
	public float lastMotionY;
	private VelocityTracker velocityTracker;
	boolean isBeingDragged = false;
	int moveCount = 0;
	int downX = -1, downY = -1;

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context) {
		super(context);
		scroller = new Scroller(context);
		currentScreen = defaultScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public ScrollLayout(Context context,
			android.util.AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentScreen = defaultScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				// Children sit at x = 0, width, 2 × width and so on; GONE children take no slot.
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);

		}

		// Keeps the current screen aligned after a resize: screen 1 at width 720 scrolls to 720.
		scrollTo(currentScreen * width, 0);
	}

	public void snapToDestination() {
		final int screenWidth = getWidth();
		// Rounds to the nearest screen: with width 720 and scrollX 400, (400 + 360) / 720 gives
		// screen 1.
		final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		snapToScreen(destScreen);
	}

	public void snapToScreen(int whichScreen) {

		Logger.logTagged("quot", "---------");
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// The animation, the screen update and the tab sync below run only when the offset differs
		// from the target page.
		if (getScrollX() != (whichScreen * getWidth())) {

			final int delta = whichScreen * getWidth() - getScrollX();
			// Animation lasts two milliseconds per pixel, so a full 720 px page takes 1440 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			currentScreen = whichScreen;
			invalidate();

			// 同步转账页面的选项卡
			if (getChildAt(whichScreen).getTag() != null) {
				if (getChildAt(whichScreen).getTag().equals("toSecurity")) {
					TransfersActiv.instance.tabBar
							.setTabSelected(0);
				} else if (getChildAt(whichScreen).getTag().equals("tobank")) {
					TransfersActiv.instance.tabBar
							.setTabSelected(1);
				}
			}
		}
	}

	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		currentScreen = whichScreen;
		// Jumps without animation and without touching the tab bar.
		scrollTo(whichScreen * getWidth(), 0);
	}

	public int getCurScreen() {
		return currentScreen;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Called while drawing; each step moves to the Scroller's current point and requests
		// another frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final int action = ev.getAction();

		float x = ev.getX();
		float y = ev.getY();
		Logger.logInfo("X " + x + "; Y " + y);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Touching down stops a running snap so the page stays under the finger.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			downX = (int) x;
			downY = (int) y;
			break;

		case MotionEvent.ACTION_MOVE:
			// 在首屏或末屏继续越界拖动时减缓滚动
			int deltaX = (int) (lastMotionX - x);
			// Positive deltaX scrolls toward later screens. Dragging past the first or last screen
			// moves a third as far: 30 px right on screen 0 scrolls by -10.
			if ((currentScreen <= 0 && (x - lastMotionX) > 0)
					|| (currentScreen >= getChildCount() - 1 && (x - lastMotionX) < 0)) {
				deltaX = (int) (lastMotionX - x) / 3;
			}

			lastMotionX = x;
			scrollBy(deltaX, 0);
			Logger.logInfo("mLastMotionX " + lastMotionX);
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			// Velocity in pixels per 100 ms; faster than 20 to the right goes back a screen,
			// faster than 20 to the left goes forward, otherwise the nearest screen wins.
			velocityTracker.computeCurrentVelocity(100);
			int velocityX = (int) velocityTracker.getXVelocity();
			int distance = 0;
			int limit = getWidth() / 2;
			if ((Math.abs(distance) > limit || velocityX > 20) && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if ((Math.abs(distance) > limit || velocityX < -20)
					&& currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				snapToDestination();
			}

			touchState = TOUCH_STATE_REST;
			isBeingDragged = false;
			this.velocityTracker.recycle();
			this.velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			touchState = TOUCH_STATE_REST;
			this.velocityTracker.recycle();
			this.velocityTracker = null;
			break;
		default:
			break;
		}

		// Always consumes the event so the rest of the gesture keeps arriving here.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a drag has started, later moves go straight to this view.
		if ((action == MotionEvent.ACTION_MOVE) && (isBeingDragged == true)) {
			moveCount = 0;
			return true;
		}
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isBeingDragged = false;
			moveCount = 0;
			lastMotionX = x;
			lastMotionY = y;
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_MOVE:
			// 仅在第二次移动事件且以横向移动为主时开始拖动
			moveCount++;
			if (isBeingDragged == false) {
				// The deltas are from the previous event, and a drag needs more than 2 px of it;
				// once moveCount passes 2, no later move in this gesture can start one.
				if (moveCount == 2 && Math.abs(x - lastMotionX) > 2
						&& Math.abs(x - lastMotionX) > Math.abs(y - lastMotionY)) {
					isBeingDragged = true;
				} else {
					isBeingDragged = false;
				}
			}
			int xDiff = (int) Math.abs(lastMotionX - x);
			if (xDiff > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			lastMotionX = x;
			lastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			moveCount = 0;
			touchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		if (isBeingDragged == true) {
			// Feeds the triggering move back through dispatchTouchEvent before returning true,
			// after which the rest of the gesture goes to onTouchEvent.
			dispatchTouchEvent(ev);
			return true;
		} else {
			return false;
		}
	}
}
