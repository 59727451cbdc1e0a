/*
 * Scheduler callback that, when run, puts function 501301 into the supplied map and sends it with
 * HttpService.jsonRequest to the map's url, passing 15000 and 0, with results going to the stored
 * listener.
 */
package com.jalvirex.fxc.tchat.video.queue.request;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 请求功能号 501301
 */
public class JoinQueueTask implements CallBack.SchedulerCallBack {
	private HashMap<String,String> params;
	private ResponseListener<JSONObject> listener;
	public JoinQueueTask(HashMap<String,String> params,ResponseListener<JSONObject> listener) {
		this.params = params;
		this.listener = listener;
	}
	
	@Override
	public void handler(MessageAction callBackParam) {
		String url = params.get("url");
		// Unlike the exit request, url stays in the map that is sent.
		params.put("funcNo", "501301");
		HttpService.getInstance().jsonRequest(url, params, 15000, 0, listener);
	}
}
