/*
 * Builds per-key title entries of the form name:value for index items of function type 5. It draws
 * nothing on the canvas and adds nothing to the value range; callers read the entries through
 * getTitleData.
 */
package com.velrodor.sdk.indexui.drawer;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.index.ui.model.TitleDrawData;
import com.velrodor.index.ui.util.IndexValueUtils;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 顶部标题绘制器(绘制TITLEDATA)
 */
public class UPIndexUITitleDrawer extends UPIndexUIBaseDrawer<List<TitleDrawData>> {

    public UPIndexUITitleDrawer(Context context) {
        super(context);
    }

    @Override
    public double[] getMaxMinValues(int start, int end) {
        // Inverted pair, max the lowest double and min the highest, so titles never widen the
        // chart's value range.
        return new double[]{-Double.MAX_VALUE, Double.MAX_VALUE};
    }

    @Override
    public void onDraw(DrawContext drawContext, int start, int end) {

    }

    /**
     * Returns the entries stored for key, or null when there is no draw data or the key has none.
     */
    public List<TitleDrawData> getTitleData(long key) {
        return mDrawData != null ? mDrawData.get(key) : null;
    }

    @Override
    protected List<TitleDrawData> convertIndexDataToDrawData(List<IndexData.IndexDataItem> items, Map<String, Double> params, SparseArray<IndexExtraData> extraData) {
        List<TitleDrawData> dataList = null;
        if (items == null || items.isEmpty()) {
            return dataList;
        }

        for (int i = 0; i < items.size(); i++) {
            IndexData.IndexDataItem item = items.get(i);
            if (item == null || item.funcType != getFuncType() || MathUtil.isZero(IndexValueUtils.getValue(item.condition, params))) {
                continue;
            }
            // The list is created for each matching item, even one without a label, so a set of
            // matching but unlabelled items yields an empty list rather than null.
            if (dataList == null) {
                dataList = new ArrayList<>();
            }

            IndexData.IndexDataLabel label = item.label;
            if (label != null) {
                String name = label.name;
                if (TextUtils.isEmpty(name)) {
                    // An empty name shows as "--", giving for example "--:" followed by the
                    // formatted value.
                    name = "--";
                }
                TitleDrawData titleData = new TitleDrawData();
                // The value is computed from the label against params and formatted by
                // NumberFormatter.format with 2 as its second argument.
                titleData.text = name + ":" + NumberFormatter.format(IndexValueUtils.getValue(item.label, params), 2);
                titleData.color = IndexValueUtils.parseColor(item.color);
                dataList.add(titleData);
            }
        }

        return dataList;
    }

    @Override
    public int getFuncType() {
        return 5;
    }
}
