/*
 * Keeps one shared, lazily loaded list of market indices and the currently selected one, and tells
 * registered listeners whenever a selection is made or a listener is added. Every public method
 * first calls ensureLoaded, so the list is built from the resources of whichever Context arrives
 * first and then reused for all later callers. All state is static, so every caller shares the
 * same selection and listener list.
 */
package com.velrodor.market.optional;

import android.content.Context;
import android.content.res.Resources;

import com.velrodor.market.ArrayIds;
import com.velrodor.alarm.ui2.StockDataUtils;
import com.velrodor.market.dataset.StockQuote;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 指数列表及当前选中指数的管理，选中变化时通知监听者
 */
public class IndexRepository {
    public interface IndexListener {
        void onIndexSelected(StockQuote index);
    }
    // 监听者以弱引用保存，已回收的在通知时移除
    private static List<WeakReference<IndexListener>> listeners = new ArrayList<>();
    /**
     * Null until the first public call; once set it is never rebuilt, so later resource changes
     * are not picked up.
     */
    private static List<StockQuote> indices;
    private static StockQuote selectedIndex;

    /**
     * The listener is called at once with the current selection, and every other live listener is
     * called again with the same value.
     */
    public static void addListener(Context context, IndexListener listener) {
        ensureLoaded(context);
        listeners.add(new WeakReference<>(listener));
        notifyListeners();
    }

    public static StockQuote getSelectedIndex(Context context) {
        ensureLoaded(context);
        return selectedIndex;
    }

    public static List<StockQuote> getIndices(Context context) {
        ensureLoaded(context);
        return indices;
    }

    private static void ensureLoaded(Context context) {
        if (indices == null) {
            Resources resources = context.getResources();
            indices = StockDataUtils.buildStockList(resources.getIntArray(ArrayIds.indexTypes),
                    resources.getStringArray(ArrayIds.indexCodes),
                    resources.getStringArray(ArrayIds.indexNames),
                    5);
            // The first entry becomes the default selection, so the resource arrays must yield at
            // least one index or get(0) throws.
            selectedIndex = indices.get(0);
        }
    }

    /**
     * Walks with an explicit Iterator so listeners whose referent has been collected can be
     * removed during the same pass.
     */
    private static void notifyListeners() {
        Iterator<WeakReference<IndexListener>> it = listeners.iterator();
        while (it.hasNext()) {
            IndexListener listener = it.next().get();
            if (listener == null) {
                it.remove();
            } else {
                listener.onIndexSelected(selectedIndex);
            }
        }
    }

    public static void selectIndex(Context context, StockQuote index) {
        ensureLoaded(context);
        // A quote not found by contains is ignored: the selection stays as it was and no listener
        // is called.
        if (indices.contains(index)) {
            selectedIndex = index;
            notifyListeners();
        }
    }
}
