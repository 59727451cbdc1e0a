/*
 * Draws one block of a tree map for a node. The constructor picks the background from the sign of
 * node.value: the rise colour above zero, the fall colour below zero and the equal colour at zero.
 * onDraw writes the name with the formatted value one line below it at the centre, and a click
 * hands the node to the listener set by setOnItemClickListener.
 */
package com.velrodor.market.tree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.marketui.chart2.PriceColors;

/**
 * 树图中的一块：底色表示流入（涨色）或流出（跌色），中间写股票名和数值，点击回调该节点
 */
public class MarketTreeSubView extends View implements View.OnClickListener {

    private final MarketTreeNode mNode;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemClickListener mListener;

    public MarketTreeSubView(Context context, MarketTreeNode node) {
        super(context);
        mNode = node;
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 12 times scaledDensity, so the text follows the user's font scale as well as
        // the screen density.
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        setBackgroundColor(node.value > 0 ? PriceColors.getRiseColor(context)
                : node.value < 0 ? PriceColors.getFallColor(context) : PriceColors.getEqualColor(context));
        setOnClickListener(this);
    }

    public MarketTreeNode getNode() {
        return mNode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Font spacing is the step between the two lines: the name's baseline sits at the vertical
        // centre and the value's baseline one step lower.
        float lineHeight = mTextPaint.getFontSpacing();
        // Blocks too small for two lines of text stay plain.
        if (getHeight() < lineHeight * 2 || mNode.name == null) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawText(mNode.name, centerX, centerY, mTextPaint);
        canvas.drawText(FormatUtil.toStringWithUnit(mNode.value), centerX, centerY + lineHeight, mTextPaint);
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before a listener is set are ignored.
        if (mListener != null) {
            mListener.onItemClick(mNode);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MarketTreeNode node);
    }
}
