/*
 * Tracks a pull-to-refresh drag as a vertical position in pixels, where 0 is the start and
 * positive values mean pulled down. Touch input enters through onPressDown and onTouchMove, which
 * record the last point and a resistance-scaled offset. The position itself changes only through
 * setCurrentPos or copyFrom, which keep the previous value so the predicates can detect crossings
 * of the start, the header height and the refresh line. The refresh line is the header height
 * times a ratio.
 */
package lthj.exchangestock.common.ptr.indicator;

import android.graphics.PointF;

public class PtrIndicator {

    /**
     * The position at or past which a release counts as a refresh; it is recomputed from the ratio
     * on each setHeaderHeight.
     */
    protected int mOffsetToRefresh = 0;
    private PointF mPtLastMove = new PointF();// PointF 点坐标
    private float mOffsetY;
    private float mOffsetX;
    private int mCurrentPos = 0;
    private int mLastPos = 0;
    private int mHeaderHeight;
    private int mPressedPos = 0;
    private float mRatioOfHeaderToHeightRefresh = 1.2f;// default: refresh header
    // height * 1.2 =
    // refresh position.
    // 阻尼
    private float mResistance = 1.7f;

    private boolean mIsUnderTouch = false;
    /**
     * -1 means unset, and getOffsetToKeepHeaderWhileLoading then falls back to the header height;
     * a value of 0 or more is used as is.
     */
    private int mOffsetToKeepHeaderWhileLoading = -1;

    /**
     * Position captured by onUIRefreshComplete and compared against in isBeyondRefreshCompleteY.
     */
    private int mRefreshCompleteY = 0;

    /**
     * 是否被按下
     *
     * @return
     */
    public boolean isPressed() {
        return mIsUnderTouch;
    }

    public float getResistance() {
        return mResistance;
    }

    public void setResistance(float resistance) {
        this.mResistance = resistance;
    }

    public void onRelease() {
        this.mIsUnderTouch = false;
    }

    public boolean isOverOffsetToKeepHeaderWhileLoading() {
        return mCurrentPos > getOffsetToKeepHeaderWhileLoading();
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        mOffsetToKeepHeaderWhileLoading = offset;
    }

    public int getOffsetToKeepHeaderWhileLoading() {
        return mOffsetToKeepHeaderWhileLoading >= 0 ? mOffsetToKeepHeaderWhileLoading : mHeaderHeight;
    }

    public boolean isAlreadyHere(int to) {
        return mCurrentPos == to;
    }

    /**
     *  当前Y坐标等于起始位置就返回true
     * @return
     */
    public boolean isInStartPosition() {
        return mCurrentPos == 0;
    }

    public boolean hasLeftStartPosition() {
        return mCurrentPos > 0;
    }

    public boolean hasJustLeftStartPosition() {
        return mLastPos == 0 && hasLeftStartPosition();
    }

    public boolean hasJustBackToStartPosition() {
        return mLastPos != 0 && isInStartPosition();
    }

    public boolean crossRefreshLineFromTopToBottom() {
        // True only on the update that moves down across the line, e.g. offset 120, last 110,
        // current 125; the reverse move gives false.
        return mLastPos < mOffsetToRefresh && mCurrentPos >= mOffsetToRefresh;
    }

    public boolean crossHeaderHeightFromTopToBottom() {
        return mLastPos < mHeaderHeight && mCurrentPos >= mHeaderHeight;
    }

    public boolean hasMovedAfterPressedDown() {
        return mCurrentPos != mPressedPos;
    }

    public boolean isAboveStartPosition(int pos) {
        return pos < 0;
    }

    /**
     *  当前Y坐标 >= 触发刷新的位置 就返回true
     * @return
     */
    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= getOffsetToRefresh();
    }

    /**
     *  按下时记录当前位置和按下点坐标
     * @param x
     * @param y
     */
    public void onPressDown(float x, float y) {
        mIsUnderTouch = true;
        // Snapshot used by hasMovedAfterPressedDown.
        mPressedPos = mCurrentPos;
        // PointF 点坐标
        mPtLastMove.set(x, y);
    }

    /**
     *  移动中：移动点的x、y轴 和 Y轴阻尼
     * @param x
     * @param y
     */
    protected void onMove(float x, float y, float offsetXFromLastMove, float offsetYFromLastMove) {
        // Only the vertical delta is damped: a 34 px finger move with resistance 1.7 gives an
        // offset of 20, while the horizontal delta is kept as is.
        final float newOffsetY = offsetYFromLastMove / mResistance;
        setOffset(offsetXFromLastMove, newOffsetY);
    }

    /**
     *  移动到新的点，计算与上一个点的偏移
     * @param x
     * @param y
     */
    public final void onTouchMove(float x, float y) {
        // The deltas are taken before the last point is replaced, so each call measures from the
        // previous touch point.
        onMove(x, y, x - mPtLastMove.x, y - mPtLastMove.y);
        mPtLastMove.set(x, y);
    }

    protected void setOffset(float x, float y) {
        mOffsetX = x;
        mOffsetY = y;
    }

    /**
     * 头部高度
     * @param newHeight
     */
    public void setHeaderHeight(int newHeight) {
        mHeaderHeight = newHeight;
        updateHeight();
    }

    /**
     * 按刷新的比例计算触发点的Y坐标
     */
    protected void updateHeight() {
        // The cast truncates; a header of 100 with ratio 1.2 gives 120.
        mOffsetToRefresh = (int) (mRatioOfHeaderToHeightRefresh * mHeaderHeight);
    }

    /**
     * The offset in px which you want to trigger the refresh by release.
     *
     * @return
     */
    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public void setOffsetToRefresh(int offset) {
        // Without a header height the ratio is kept, so the next setHeaderHeight replaces this
        // offset with ratio times height; with a height, e.g. offset 150 over header 100, the
        // ratio becomes 1.5 and later heights scale by it.
        if (mHeaderHeight > 0) {
            mRatioOfHeaderToHeightRefresh = (float) offset / mHeaderHeight;
        }
        mOffsetToRefresh = offset;
    }

    public void onUIRefreshComplete() {
        mRefreshCompleteY = mCurrentPos;
    }

    public boolean isBeyondRefreshCompleteY() {
        return mCurrentPos >= mRefreshCompleteY;
    }

    /**
     *  刷新的比例尺
     */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderToHeightRefresh = ratio;
        mOffsetToRefresh = (int) (mHeaderHeight * ratio);
    }

    public float getRatioOfHeaderToHeightRefresh() {
        return mRatioOfHeaderToHeightRefresh;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public int getLastPos() {
        return mLastPos;
    }

    public int getCurrentPos() {
        return mCurrentPos;
    }

    public final void setCurrentPos(int current) {
        // The previous position is stored first so that the predicates and the onUpdatePos hook
        // see both values.
        mLastPos = mCurrentPos;
        mCurrentPos = current;
        // hook, when move by self
        onUpdatePos(current, mLastPos);
    }

    public void copyFrom(PtrIndicator other) {
        // Copies only the positions and the header height; the refresh offset, ratio and touch
        // state are neither copied nor recomputed.
        mCurrentPos = other.mCurrentPos;
        mLastPos = other.mLastPos;
        mHeaderHeight = other.mHeaderHeight;
    }

    /**
     * hook, when update position by move
     *
     * @param current
     * @param last
     */
    protected void onUpdatePos(int current, int last) {
    }

}
