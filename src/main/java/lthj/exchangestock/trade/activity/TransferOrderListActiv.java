/*
 * Shows the account's transfer records in a pull-down list and reloads them on resume, on the
 * title-bar refresh button and on pull-to-refresh. Each path calls requestData, which sends an
 * empty OrderListResult through SafetyLoginManager with this activity as the OrderResultListener.
 * When a response arrives, onResponse builds a SimpleMapAdapter that fills each row from the
 * response's rows and column keys. Errors are shown as a message on the pull-down view. initViews
 * must run before any request, because requestData and the listeners use pullDownView and
 * listView.
 */
package lthj.exchangestock.trade.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.adapter.SimpleMapAdapter;
import lthj.exchangestock.trade.callback.OrderResultListener;
import lthj.exchangestock.trade.network.RequestPolicy.RetryPolicy;
import lthj.exchangestock.trade.network.SafetyLoginManager;
import lthj.exchangestock.trade.protocol.OrderListResult;
import lthj.exchangestock.trade.protocol.RequestPacket;
import lthj.exchangestock.trade.view.PullDownView;

/**
 * @Description: 转帐信息查询
 */
public class TransferOrderListActiv extends MainActivity implements
		OrderResultListener {

	private PullDownView pullDownView;
	ListView listView;
	private int[] itemIds = null;
	public List<Map<String, String>> orderList;
	private String[] titles;

	private Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xct_lthj_transfers_portrait_order_list);

		initViews();

		resources = getResources();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests on every resume, so the list is reloaded each time the screen comes back to the
		// front.
		requestData(pullDownView);
	}

	private void initViews() {
		// SimpleMapAdapter fills itemIds[i] from the value under columnKeys[i], so these twelve
		// ids must follow the order of keys the response supplies.
		itemIds = new int[] { R.id.xct_lthj_transfer_direction,// 转帐方向 资金流向
				R.id.xct_lthj_transfer_state,// 转帐状态
				R.id.xct_lthj_bankName,// 市场 银行
				R.id.xct_lthj_moneytype, // 币种

				R.id.xct_lthj_transfer_money,// 转帐金额
				R.id.xct_lthj_transfer_time,// 转帐时间
				R.id.xct_lthj_transfer_explain,// 转帐说明
				R.id.xct_lthj_serial_number,// 流水号

				R.id.xct_lthj_transfer_money_key,// 转帐金额
				R.id.xct_lthj_transfer_time_key,// 转帐时间
				R.id.xct_lthj_transfer_explain_key,// 转帐说明
				R.id.xct_lthj_serial_number_key,// 流水号

		};

		TitleLayout mTitleLayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
		mTitleLayout.setTitleText("转账记录");
		mTitleLayout.setLeftImageButton(R.drawable.lthj_title_leftback, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTitleLayout.setRightImageButton(R.drawable.xct_lthj_refresh, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestData(pullDownView);
			}
		});

		pullDownView = (PullDownView) findViewById(R.id.xct_lthj_MyListView);
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				requestData(pullDownView);
			}

			@Override
			public void onLoadMore() {

			}
		});
		pullDownView.configure(false, 1,
				this.getResources());
		// onResponse sets its adapter on this list.
		listView = pullDownView.getListView();
	}

	/**
	 * 请求数据
	 */
	public void requestData(PullDownView pullDownView) {
		try {
			RetryPolicy mRetryPolicy = RetryPolicy.AT_START;
			// A null or empty list means nothing is shown yet, so the request uses
			// RetryPolicy.NEVER and a loading message appears. Once rows are shown, later
			// refreshes use AT_START.
			if (null == orderList || 0 == orderList.size()) {
				mRetryPolicy = RetryPolicy.NEVER;
				// Uses the field, not the parameter, so the message goes to the activity's own
				// list view.
				this.pullDownView.showMessage(this, "示例公司正在为您准备数据...");
			}

			OrderListResult orderListResult = new OrderListResult();
			// A null view picks startRequest, which is given no view. Any other view is passed to
			// startRequestWithView.
			if (null == pullDownView) {
				SafetyLoginManager.startRequest(this, orderListResult, this,
						mRetryPolicy, true);
			} else {
				SafetyLoginManager.startRequestWithView(this, orderListResult,
						this, mRetryPolicy, true, pullDownView);
			}

		} catch (Exception e) {
			// Failures are only logged, and nothing is shown to the user.
			Logger.printStackTrace(e);
			Logger.logInfo("---TradeTransferInfoActivity--requestData-e=" + e);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so all key presses are consumed. HOME is passed on to the
		// superclass and BACK closes the screen.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return true;
	}

	@Override
	public void onResponse(RequestPacket packet) {
		if (packet instanceof OrderListResult) {
			OrderListResult orderListResult = (OrderListResult) packet;
			// Keeping the rows lets the next requestData see a non-empty list and switch to
			// AT_START.
			orderList = orderListResult.transRecordRows;
			titles = orderListResult.columnKeys;

			// A new adapter is built for each response and replaces the previous one.
			SimpleMapAdapter orderListAdapter = new SimpleMapAdapter(this,
					orderList,
					R.layout.xct_lthj_transferinfo_items, titles, itemIds);
			listView.setAdapter(orderListAdapter);
		}
	}

	@Override
	public void onErrorMessage(String message, RequestPacket packet) {
		pullDownView.showMessage(this, message);
	}

}
