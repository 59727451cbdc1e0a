/*
 * Bridges SDK events from EventBus to the witness view. The activity calls start to register and
 * stop to unregister. While registered, peer buffers become receiverTransbuff calls, text events
 * update the notice, and a closed link or a user leaving the room triggers linkClose. All handlers
 * run on the main thread.
 */
package com.jalvirex.fxc.tchat.video.witness;

import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.util.Logger;
import com.jalvirex.fxc.tchat.data.ChatMessage;
import com.jalvirex.tchat.event.NotifyEvent;
import com.jalvirex.tchat.event.TextEvent;
import com.jalvirex.tchat.event.TransBufferEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *视频见证Presenter接口实现类
 */
public class WitnessPresenter implements WitnessContract.Presenter {

	private WitnessContract.View2 view;
	private IntentTransformer transformer;

	public WitnessPresenter(WitnessContract.View2 view, IntentTransformer transformer) {
		this.view = view;
		this.transformer = transformer;
		view.setPresenter(this);
	}

	/**
	 * 接收透传消息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTransBufferEvent(TransBufferEvent transBufferEvent) {
		Logger.error("asos", "onTransBufferEvent " + transBufferEvent.toString());
		// The bytes are decoded with the platform default charset.
		String msg = new String(transBufferEvent.getBuf());
		Logger.error("asos", "msg == " + msg);
        view.receiverTransbuff(msg);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onTextEvent(TextEvent textEvent) {
		// Removing the sticky event delivers each text once and keeps it from replaying on a later
		// register.
		EventBus.getDefault().removeStickyEvent(textEvent);
		view.updateTextlist(new ChatMessage(textEvent.getFrom_userid(), textEvent.getTo_userid(), textEvent.isSecret(), textEvent.getMessage()));
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent notifyEvent) {
        Logger.error("Video "+ notifyEvent.toString());
        int notifyMsg = notifyEvent.getNotifyMsg();
        switch (notifyMsg) {
            // 1231 is logged as BASE_LINKCLOSE; any code other than 1231 and 1229 is only logged.
            case 1231:
                Logger.error("BASE_LINKCLOSE");
                view.linkClose();
                break;


            case 1229:
                int lparam = notifyEvent.getLparam();
                // For 1229, only lparam 0 counts as the user in wparam leaving the room.
                if (lparam == 0) {
                    Logger.error("用户id为" + notifyEvent.getWparam() + " " + "离开房间");
					view.linkClose();
                }
                break;

        }

    }

	@Override
	public void start() {
		EventBus.getDefault().register(this);


	}

	@Override
	public void stop() {
		EventBus.getDefault().unregister(this);

	}
}
