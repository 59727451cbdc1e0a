/*
 * Pairs the witness presenter, which only starts and stops, with the view callbacks it drives:
 * notice text, link loss and peer messages.
 */
package com.jalvirex.fxc.tchat.video.witness;

import com.jalvirex.fxc.tchat.BasePresenter;
import com.jalvirex.fxc.tchat.BaseView;
import com.jalvirex.fxc.tchat.data.ChatMessage;

/**
 * 视频见证接口
 */
public interface WitnessContract {
	
	interface Presenter extends BasePresenter {
		
	}

	interface View2 extends BaseView<Presenter> {

		void updateTextlist(ChatMessage contents);

		void linkClose();

		void receiverTransbuff(String msg);
	}
}
