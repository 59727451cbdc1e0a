/*
 * Runs searches on its own HandlerThread and debounces them. Each search() call drops any request
 * still waiting and queues the new one to run after 200 ms, so only the last of a quick burst
 * reaches NewsSearchProvider. The handler passes the queued PendingSearch to the provider, copies
 * its answer into a fresh SearchResult marked complete for the provider's type, and hands that to
 * the caller's callback. search() must not be called after shutdown(), since handler is then null.
 */
package com.velrodor.search;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.velrodor.base.log.LogUtils;
import com.velrodor.search.manager.SearchCallback;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.model.NewsSearchProvider;

public class SearchWorker implements Handler.Callback {
    private NewsSearchProvider dataSource;
    private Context context;
    private Handler handler;

    public SearchWorker(Context context) {
        this.context = context;
        HandlerThread ht = new HandlerThread("work_search_data");
        ht.start();
        // Binding the Handler to the started thread's looper makes handleMessage run on that
        // thread, not the caller's.
        handler = new Handler(ht.getLooper(), this);

        dataSource = new NewsSearchProvider(context);
    }

    public void shutdown() {
        if (null != handler) {
            // Looper.quit() stops without processing queued messages, so a search still waiting
            // out its delay is dropped and its callback never runs.
            handler.getLooper().quit();
            handler = null;
        }
    }

    public void search(UPSearchRequest req, SearchCallback callback) {
        // Example: calls at 0 ms and 150 ms leave only the second queued, and it runs at about 350
        // ms.
        handler.removeMessages(MSG_DO_SEARCH);
        handler.sendMessageDelayed(
                Message.obtain(null, MSG_DO_SEARCH, new PendingSearch(req, callback)),
                DELAY_TIME);
    }

    /**
     * Bundles request and callback so both travel together in msg.obj.
     */
    private static class PendingSearch {
        UPSearchRequest request;
        SearchCallback callback;

        PendingSearch(UPSearchRequest request, SearchCallback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    private static final int MSG_DO_SEARCH = 1;
    private static final int DELAY_TIME = 200;
    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the worker thread; the provider delivers its result, and so the callback, on the
        // main thread.
        if (msg.what == MSG_DO_SEARCH) {
            final PendingSearch pending = (PendingSearch) msg.obj;
            LogUtils.d(context, "UPSearchData", "do search: " + pending.request);

            final SearchResult result = new SearchResult();
            dataSource.search(pending.request, new SearchCallback() {
                @Override
                public void onSearchComplete(UPSearchRequest request, SearchResult res) {
                    // Merging into the result created before the call gives the callback a new
                    // object, not the provider's own res.
                    result.mergeFrom(res);
                    result.markComplete(dataSource.getReqType());
                    pending.callback.onSearchComplete(pending.request, result);
                }
            });
        }
        // Returning false lets the Handler's own handleMessage also run, which for a plain Handler
        // does nothing.
        return false;
    }
}
