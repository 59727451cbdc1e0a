/*
 * Shows risk-assessment prompts after a login response and reports back through callbacks.
 * showReviewResult reads the identity and review codes from a TraderLoginRequest's traderOther.
 * Identity "1" or "2" first shows the identity tips and then chains to showReviewDialog, which
 * picks a dialog by review code. Paths that open the assessment screen hand the listener to
 * TraderEntrustSuitUtils instead of calling onFinish. showReviewTips shows a tips dialog that
 * blocks the back key for login packets, and forwards any other packet to its listener.
 */
package lthj.exchangestock.trade.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import lthj.exchangestock.trade.entity.TraderOther;
import lthj.exchangestock.trade.fragment.ExchExamSupplementFragment;
import lthj.exchangestock.trade.protocol.RequestPacket;
import lthj.exchangestock.trade.protocol.TraderLoginRequest;

/**
 * 测评辅助工具类
 */
public class ReviewDialogHelper {
	/**
	 * This is a lazily created singleton guarded by lock, and it keeps no per-call state.
	 */
	private static ReviewDialogHelper instance;
	private static final Object lock = new Object();

	private ReviewDialogHelper() {
	}

	public static ReviewDialogHelper getInstance() {
		synchronized (lock) {
			if (instance == null)
				instance = new ReviewDialogHelper();
		}
		return instance;
	}

	/**
	 * 投资者类型和测评状态提示
	 */
	public void showReviewResult(final Context context, RequestPacket packet, final OnFinishListener listener) {
		final TraderOther.Identities identities;
		if (packet instanceof TraderLoginRequest && ((TraderLoginRequest) packet).traderOther != null) {
			identities = ((TraderLoginRequest) packet).traderOther.identities;
		} else {
			identities = null;
		}
		// With no identities, onFinish runs at once. Identity codes other than "0", "1" and "2"
		// show nothing and call no callback.
		if (identities != null) {
			final String identity = identities.identity;
			final String review = identities.review;
			if ("0".equals(identity)) {// 未测评
				showReviewDialog(listener, identities, review, context);
			} else if ("1".equals(identity) || "2".equals(identity)) {
				DialogHelper.showTextDialogWithKeyControl(context, null, identities.identityTips, "\u6211\u77e5\u9053\u4e86", null, new View.OnClickListener() {
					public void onClick(View v) {
						DialogHelper.dismissDialogs();
						showReviewDialog(listener, identities, review, context);
					}
				}, null, null, false);
			}
		} else {
			if (listener != null) {
				listener.onFinish();
			}
		}
	}

	/**
	 * 测评状态提示
	 */
	private void showReviewDialog(final OnFinishListener listener, TraderOther.Identities identities, String review, final Context context) {
		// Review "0" finishes at once. Codes not handled below, such as "6" or null, show nothing
		// and call no callback.
		if ("0".equals(review)) {
			if (listener != null) {
				listener.onFinish();
			}
		} else if ("2".equals(review) || "3".equals(review) || "4".equals(review)) {// 测评过期
			// None of the handlers passed here calls onFinish. The only handler opens the
			// assessment screen after handing the listener over.
			DialogHelper.showTextDialogWithKeyControl(context, null, identities.reviewTips, "\u53d6\u6d88", "\u7acb\u5373\u6d4b\u8bc4", null, new View.OnClickListener() {
				public void onClick(View v) {
					DialogHelper.dismissDialogs();
					TraderEntrustSuitUtils.getInstance().setOnFinishListener(listener);
					ExchExamSupplementFragment.start(context, 0, true, null, null);
				}
			}, null, false);
		} else if ("1".equals(review) || "5".equals(review)) { // 将要过期或者到期
			// Two handlers are passed here. One finishes the flow at once, and the other hands the
			// listener over and opens the assessment screen.
			DialogHelper.showTextDialogWithKeyControl(context, null, identities.reviewTips, "\u4ee5\u540e\u518d\u8bf4", "\u7acb\u5373\u6d4b\u8bc4", new View.OnClickListener() {
				public void onClick(View v) {
					DialogHelper.dismissDialogs();
					if (listener != null) {
						listener.onFinish();
					}
				}
			}, new View.OnClickListener() {
				public void onClick(View v) {
					DialogHelper.dismissDialogs();
					TraderEntrustSuitUtils.getInstance().setOnFinishListener(listener);
					ExchExamSupplementFragment.start(context, 0, true, null, null);
				}
			}, null, false);
		} else if ("7".equals(review)) {// 不满足测评
			DialogHelper.showTextDialogWithKeyControl(context, null, identities.reviewTips, null, "\u6211\u77e5\u9053\u4e86", null, new View.OnClickListener() {
				public void onClick(View v) {
					DialogHelper.dismissDialogs();
					if (listener != null) {
						listener.onFinish();
					}
				}
			}, null, false);
		}
	}

	public interface OnFinishListener {
		/**
		 * 测评提示处理完成后调用
		 */
		public void onFinish();
	}


	/**
	 * 测评提示
	 */
	public void showReviewTips(Context context, RequestPacket packet, String tips,
			final ReviewActionListener listener) {
		// This local is never reassigned, so the check in onClick always passes. It is effectively
		// final, which the anonymous class needs.
		boolean handleByListener = false;
		if (packet instanceof TraderLoginRequest) {
			if (listener != null) {
				// onDialogShown fires before the dialog is built.
				listener.onDialogShown();
			}
			DialogHelper.showTextDialog(context, null, tips, null, "\u6211\u77e5\u9053\u4e86", null, new View.OnClickListener() {
				public void onClick(View v) {
					DialogHelper.dismissDialogs();
					if (!handleByListener) {
						if (listener != null) {
							listener.onConfirm();
						}
					}
				}
			}, null);
			// 禁止返回键
			DialogHelper.getAlertDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						return true;
					}
					return false;
				}
			});
		} else {
			// For a packet that is not a login request, no dialog is shown and the packet and tips
			// go to onOtherPacket. A null listener means nothing happens.
			if (listener != null) {
				listener.onOtherPacket(packet, tips);
			}
		}
	}

	/**
	 * 测评监听器
	 * 
	 */
	public interface ReviewActionListener {
		/**
		 * 有对话框显示出来时调用
		 */
		public void onDialogShown();

		/**
		 * 点击提示信息对话框中的“我知道了”按钮时调用
		 */
		public void onConfirm();

		/**
		 * 非交易登录的情况下调用
		 * @param packet 请求包
		 * @param tips 返回的提示信息
		 */
		public void onOtherPacket(RequestPacket packet, String tips);
	}
}
