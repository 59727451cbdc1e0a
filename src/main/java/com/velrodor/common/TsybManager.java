/*
 * Holds the list of stock names used to mask text and fills it from the code cache on a background
 * thread. fetchTsybContents collects the non-empty names of entries matching used_name_id=0
 * without duplicates, sorts them longest first and puts them in the list. replaceContent goes
 * through that list in order and replaces each name it finds with CommonUtils.maskText of that
 * name. Until a fetch has filled the list, replaceContent returns its input unchanged.
 */
package com.velrodor.common;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.base.format.ThreadUtil;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.sdk.market.cache.CodeCache;
import com.velrodor.sdk.market.model.CodeEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stock names a web page's text is masked by while names are hidden (SecretConfig.hideStockName):
 * fetched from the market's code table, longest first so a name inside another one does not split it.
 */
public final class TsybManager {

    private static volatile TsybManager instance;

    private final Context context;
    /**
     * CopyOnWriteArrayList lets replaceContent iterate while a fetch clears and refills the list;
     * each iteration works on the snapshot taken when it began.
     */
    private final List<String> contents = new CopyOnWriteArrayList<>();

    private TsybManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static TsybManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TsybManager.class) {
                if (instance == null) {
                    instance = new TsybManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list rather than a copy, so callers see the result of later fetches.
     */
    public List<String> getTsybContents() {
        return contents;
    }

    public void fetchTsybContents() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The set removes duplicate names before sorting.
                Set<String> found = new HashSet<>();
                for (CodeEntry entry : CodeCache.getInstance(context).queryCodeList("used_name_id=0", null, null, Integer.MAX_VALUE)) {
                    if (!TextUtils.isEmpty(entry.name)) {
                        found.add(entry.name);
                    }
                }
                List<String> names = new ArrayList<>(found);
                // b.length() - a.length() sorts by descending length. For example, a
                // four-character name comes before a two-character name that it contains, so the
                // longer name is replaced whole first.
                Collections.sort(names, (a, b) -> b.length() - a.length());
                contents.clear();
                contents.addAll(names);
            }
        });
    }

    public String replaceContent(String content) {
        // Null or empty content is returned as it is.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        for (String name : contents) {
            // The contains check skips the replace call for names that do not occur in the text.
            if (content.contains(name)) {
                content = content.replace(name, CommonUtils.maskText(name));
            }
        }
        return content;
    }
}
