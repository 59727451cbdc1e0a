/*
 * Scheduler callback that sends function 501302 when run: it takes the url entry out of the
 * supplied map and passes the rest, with 15000 and 3, to HttpService.jsonRequest, which reports to
 * the stored listener.
 */
package com.jalvirex.fxc.tchat.video.queue.request;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>Title:     异常退出通知进房服务器  </p>
 * <p>Description:     退出房间 </p>
 */
public class ExitRoomTask implements CallBack.SchedulerCallBack{
	private HashMap<String,String> params;
	private ResponseListener<JSONObject> listener;
	public ExitRoomTask(HashMap<String,String> params,ResponseListener<JSONObject> listener){
		this.params = params;
		this.listener = listener;
	}
	@Override
	public void handler(MessageAction param) {
		String url = params.get("url");
		// Removing url changes the caller's map, so a second run finds no url.
		params.remove("url");
		params.put("funcNo", "501302");
		HttpService.getInstance().jsonRequest(url,params,15000,3,listener);
	}

}
