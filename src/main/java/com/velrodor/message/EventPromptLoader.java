package com.velrodor.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.taf.rpc.ServantCallback;
import com.velrodor.taf.rpc.ServantRequest;
import com.velrodor.taf.rpc.ServantResponse;
import com.velrodor.taf.protocol.Gnn.ExtData;
import com.velrodor.taf.protocol.Gnn.GetStockDetailEventPromptsReq;
import com.velrodor.taf.protocol.Gnn.GnnServant;

/**
 * 事件提示加载
 */
public class EventPromptLoader {

    /**
     * Results arrive on the main thread. Nothing is delivered on failure or null data.
     */
    public static void requestEventPrompts(Context context, String symbol, int eventPromptType, EventPromptCallback callback) {
        EventPromptService.getInstance(context).fetchPrompts(context, symbol, eventPromptType, callback);
    }

    /**
     * Lazily created singleton; only the first caller's context builds the servant.
     */
    private static class EventPromptService {
        private static EventPromptService instance;
        private GnnServant service;
        private Handler handler;

        public EventPromptService(Context context) {
            handler = new Handler(Looper.getMainLooper());
            service = new GnnServant(context, "GnnAccessServer");
        }

        private void notifyListener(final EventPromptCallback callback, final GnnServant.PromptsRsp data) {
            if (callback == null) {
                return;
            }

            // Posted to the main looper so the callback can touch views whatever thread runs
            // onResult.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPromptsLoaded(data);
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

        private void fetchPrompts(Context context, String symbol, int eventPromptType, final EventPromptCallback callback) {
            GetStockDetailEventPromptsReq req = new GetStockDetailEventPromptsReq();
            req.extData = new ExtData(symbol,eventPromptType);
            ServantRequest<GnnServant.PromptsRsp> request = service.sendRequest(req);
            request.enqueue(new ServantCallback<GnnServant.PromptsRsp>() {
                @Override
                public void onResult(ServantRequest<GnnServant.PromptsRsp> request, ServantResponse<GnnServant.PromptsRsp> response) {
                    // Failures and null data end here without a callback, so callers must not wait
                    // for one.
                    if (response.isSuccess()) {
                        GnnServant.PromptsRsp data = response.data;
                        if (null != data) {
                            notifyListener(callback, data);
                        }
                    }
                }
            });
        }
    }

    public interface EventPromptCallback {
        void onPromptsLoaded(GnnServant.PromptsRsp result);
    }
}
