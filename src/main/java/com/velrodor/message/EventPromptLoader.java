/*
 * Fetches event prompts for a symbol and prompt type. The static entry passes the call to one
 * shared service, created on first use, which sends a GetStockDetailEventPromptsReq through its
 * agent. When the response succeeds with non-null data, the service posts the callback on the main
 * thread. A failed request or null data produces no callback at all.
 */
package com.velrodor.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.Gnn.ExtData;
import com.velrodor.taf.protocol.Gnn.GetStockDetailEventPromptsReq;
import com.velrodor.taf.protocol.Gnn.EventPromptAgent;

/**
 * 事件提示加载
 */
public class EventPromptLoader {

    public static void requestEventPrompts(Context context, String symbol, int eventPromptType, EventPromptCallback callback) {
        EventPromptService.getInstance(context).fetchPrompts(context, symbol, eventPromptType, callback);
    }

    /**
     * Built with the Context of the first call; every later call reuses this agent and handler.
     */
    private static class EventPromptService {
        /**
         * volatile so that the double-checked locking in getInstance publishes a fully built
         * instance.
         */
        private static volatile EventPromptService instance;
        private EventPromptAgent service;
        private Handler handler;

        public EventPromptService(Context context) {
            // Main-looper handler, so results reach the callback on the UI thread whatever thread
            // the network reply arrives on.
            handler = new Handler(Looper.getMainLooper());
            service = new EventPromptAgent(context, "GnnAccessServer");
        }

        /**
         * A null callback is dropped silently; the caller has already checked that data is
         * non-null.
         */
        private void notifyListener(final EventPromptCallback callback, final EventPromptAgent.PromptResponse data) {
            if (callback == null) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(data);
                }
            });
        }

        private static EventPromptService getInstance(Context context) {
            if (instance == null) {
                synchronized (EventPromptService.class) {
                    if (instance == null) {
                        instance = new EventPromptService(context);
                    }
                }
            }
            return instance;
        }

        /**
         * Asynchronous: returns as soon as the request is enqueued, and the result arrives later
         * through notifyListener.
         */
        private void fetchPrompts(Context context, String symbol, int eventPromptType, final EventPromptCallback callback) {
            GetStockDetailEventPromptsReq req = new GetStockDetailEventPromptsReq();
            req.extData = new ExtData(symbol,eventPromptType);
            TafRequest<EventPromptAgent.PromptResponse> request = service.sendRequest(req);
            request.enqueue(new ResponseCallback<EventPromptAgent.PromptResponse>() {
                @Override
                public void onResponse(TafRequest<EventPromptAgent.PromptResponse> request, TafResult<EventPromptAgent.PromptResponse> response) {
                    if (response.isSuccessful()) {
                        EventPromptAgent.PromptResponse data = response.data;
                        if (null != data) {
                            notifyListener(callback, data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Invoked on the main thread, only for successful responses that carry data.
     */
    public interface EventPromptCallback {
        void onResult(EventPromptAgent.PromptResponse result);
    }
}
