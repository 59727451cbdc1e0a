/*
 * Base class for indicator drawers. setDrawData turns each StockData row into one drawable value
 * of type T, built by the subclass's convertIndexDataToDrawData, and stores it in mDrawData under
 * a key chosen by mDataConstraint. getMaxMinValues and onDraw in the subclasses walk mKeyList from
 * first (inclusive) to last (exclusive) and look each key up in mDrawData. Call setDataConstraint
 * before setDrawData, and setKeyList before either of those.
 */
package com.velrodor.sdk.indexui.drawer;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.index.ui.util.KeyUtils;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.market.dataset.model.StockData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础绘图类
 */
public abstract class UPIndexUIBaseDrawer<T> {
    public static final String TAG = "UPIndexUISDK";
    public static final boolean DEBUG = false;

    static final Rect MEASURE_TEXT_BOUND = new Rect();

    protected Map<Long, T> mDrawData;
    protected List<Long> mKeyList;
    /**
     * 1 keys rows by time, 2 by a key KeyUtils builds from date and time, 3 by date; any other
     * value leaves every key 0, so nothing is stored.
     */
    protected int mDataConstraint = 0; // 数据限制

    private boolean mNeedReDraw = true;

    Context mContext;

    public UPIndexUIBaseDrawer(Context context) {
        mContext = context;
    }

    public void setDataConstraint(int dataConstraint) {
        mDataConstraint = dataConstraint;
    }

    public void setDrawData(List<StockData> dataList, SparseArray<IndexExtraData> nowData, List<IndexData.IndexDataItem> indexDataItemList) {
        // With a null row list or a null or empty item list the call returns at once and the
        // previous mDrawData stays.
        if (dataList != null && indexDataItemList != null && !indexDataItemList.isEmpty()) {
            if (mDrawData == null) {
                mDrawData = new HashMap<Long, T>();
            } else {
                // Cleared so that keys missing from the new rows do not survive from an earlier
                // call.
                mDrawData.clear();
            }
            for (StockData data : dataList) {
                long key = 0;
                if (mDataConstraint == 1) {
                    key = data.time;
                } else if (mDataConstraint == 2) {
                    key = KeyUtils.calculateStockDateKey(data.date, data.time);
                } else if (mDataConstraint == 3) {
                    key = data.date;
                }
                // Rows whose key is 0 are dropped; rows sharing a key overwrite each other, so the
                // last one wins.
                if (key != 0) {
                    mDrawData.put(key, convertIndexDataToDrawData(indexDataItemList, data.indexValueMap, nowData)); // 转换
                }
            }
            setNeedReDraw(true);
        }
    }

    public boolean isNeedReDraw() {
        return true;
    }

    public void setKeyList(List<Long> keyList) {
        mKeyList = keyList;
    }

    public void setNeedReDraw(boolean needReDraw) {
        mNeedReDraw = needReDraw;
    }

    public abstract int getFuncType();

    public abstract double[] getMaxMinValues(int first, int last);

    public abstract void onDraw(DrawContext drawContext, int first, int last);

    protected abstract T convertIndexDataToDrawData(List<IndexData.IndexDataItem> indexDataItemList, Map<String, Double> rateDatas, SparseArray<IndexExtraData> nowData);

    public interface ColorPalette {
        int getRiseColor(Context context);
        int getFallColor(Context context);
    }

}
