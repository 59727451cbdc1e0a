/*
 * Runs searches and history operations on a dedicated HandlerThread. search is debounced: each
 * call drops any pending search message and schedules a new one, so only the last request in a
 * burst runs. On the work thread a search goes to each registered provider that serves the request
 * type, merges every partial result into one shared SearchResult, and reports that object to the
 * caller after each provider finishes. History loads and clears use SearchHistoryStore on the work
 * thread and post back to the main handler with a null request.
 */
package com.velrodor.search.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.annotation.NonNull;

import com.velrodor.base.log.LogUtils;
import com.velrodor.search.history.SearchHistoryStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索管理类
 *
 */
public class SearchManager implements Handler.Callback {

    private static final int MSG_SEARCH = 1;
    private static final int MSG_LOAD_HISTORY = 2;
    private static final int MSG_CLEAR_HISTORY = 3;

    /**
     * Delay in milliseconds before a queued search runs.
     */
    private static final int SEARCH_DELAY = 200;

    private Context context;

    private Handler workHandler;
    private Handler mainHandler;

    private List<SearchProvider> providers;

    public SearchManager(Context context) {
        this.context = context;

        // 搜索任务在非 UI 线程中处理
        HandlerThread workThread = new HandlerThread("work_search");
        workThread.start();
        this.workHandler = new Handler(workThread.getLooper(), this);
        // The no-argument Handler binds to the constructing thread's looper, so the constructor
        // must run on a thread with a Looper; history results are delivered there.
        this.mainHandler = new Handler();
        this.providers = new ArrayList<>();
    }

    /**
     * Replaces all providers; their order is the order in which they are searched.
     */
    public void setDataProvider(@NonNull SearchProvider... searchProviders) {
        this.providers.clear();
        this.providers.addAll(Arrays.asList(searchProviders));
    }

    public void quit() {
        if (workHandler != null) {
            // Quitting the looper drops queued messages; nulling the field makes a second quit do
            // nothing.
            workHandler.getLooper().quit();
            workHandler = null;
        }
    }

    public void search(@NonNull UPSearchRequest request, @NonNull SearchCallback callback) {
        workHandler.removeMessages(MSG_SEARCH);
        // Calls at 0 ms and 150 ms leave only the second message, which runs at 350 ms.
        workHandler.sendMessageDelayed(Message.obtain(null, MSG_SEARCH, new SearchTask(request, callback)), SEARCH_DELAY);
    }

    public void loadHistory(SearchCallback callback) {
        workHandler.removeMessages(MSG_LOAD_HISTORY);
        // A queued load is replaced and the new one is sent without delay.
        Message.obtain(workHandler, MSG_LOAD_HISTORY, callback).sendToTarget();
    }

    public void clearHistory(SearchCallback callback) {
        workHandler.removeMessages(MSG_CLEAR_HISTORY);
        Message.obtain(workHandler, MSG_CLEAR_HISTORY, callback).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_SEARCH) {
            final SearchTask task = (SearchTask) msg.obj;
            LogUtils.d(context, "UPSearch", "do search: " + task.request);
            final SearchResult result = new SearchResult();

            // 逐个 Provider 执行搜索，每个 Provider 完成后合并结果并通知调用方
            for (int i = 0; i < providers.size(); i++) {
                final SearchProvider provider = providers.get(i);
                // A request for ALL matches every provider.
                if (provider.supportsType(task.request.reqType)) {
                    provider.search(task.request, new SearchCallback() {
                        @Override
                        public void onSearchComplete(UPSearchRequest request, SearchResult thisResult) {
                            // Every provider's callback merges into the same result and passes
                            // that same object on, so the caller sees it grow; markComplete lets
                            // the caller check isComplete, for example for ALL.
                            result.mergeFrom(thisResult);
                            result.markComplete(provider.getReqType());
                            task.callback.onSearchComplete(task.request, result);
                        }
                    });
                }
            }

        } else if (msg.what == MSG_LOAD_HISTORY) {
            SearchResult result = new SearchResult();
            // Passes 20 to the history store; only keywords are filled.
            result.keywords = SearchHistoryStore.getInstance(context).loadHistoryFromDB(20);
            deliverResult((SearchCallback) msg.obj, result);

        } else if (msg.what == MSG_CLEAR_HISTORY) {
            SearchHistoryStore.getInstance(context).clearHistory();
            // Clearing reports a null result.
            deliverResult((SearchCallback) msg.obj, null);
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for
        // this plain Handler.
        return false;
    }

    private void deliverResult(final SearchCallback callback, final SearchResult result) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null request marks a history reply, as SearchCallback specifies.
                    callback.onSearchComplete(null, result);
                }
            });
        }
    }

    private static class SearchTask {
        UPSearchRequest request;
        SearchCallback callback;

        SearchTask(@NonNull UPSearchRequest request, @NonNull SearchCallback callback) {
            this.request = request;
            this.callback = callback;
        }
    }
}
