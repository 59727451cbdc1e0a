/*
 * Shows the logged-in user's alarm history. On every resume it asks MarketAlarmManager for the
 * first page in time order, and uses only the outcome to choose a screen state: login prompt,
 * empty view, error view or list. The list itself lives in two fragments, one per sort order,
 * which the radio group swaps in the container. For a logged-in user, the empty view's button
 * opens a stock search for a result and passes the picked stock to the alarm settings screen. The
 * error view's button shows a spinner and repeats the same request.
 */
package com.velrodor.market.alarm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.market.alarm.MarketAlarmManager;
import com.velrodor.market.alarm.entity.AlarmRecord;
import com.velrodor.market.alarm.entity.MarketAlarmData;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

import java.util.List;

/**
 * 用户的历史预警
 */
public class MarketAlarmUserHistoryActivity extends UPBaseFragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult acts only on
	 * CODE_SEARCH_STOCK.
	 */
	private static final int CODE_SEARCH_STOCK = 100;
	private static final int CODE_ALARM_SETTING = 200;

	private FrameLayout mContainer;
	private RadioGroup mRadioGroup;
	private ProgressBar mLoadingView;
	private View mEmptyView;
	private UPEmptyView mErrorView;
	/**
	 * Both fragments are built once with the activity: index 0 sorts by time and index 1 by stock.
	 * onCheckedChanged depends on this order.
	 */
	private MarketAlarmUserHistoryFragment[] mFragments = {
			MarketAlarmUserHistoryFragment.instance(MarketAlarmManager.UPAlarmOrder.UPAlarmOrderTime),
			MarketAlarmUserHistoryFragment.instance(MarketAlarmManager.UPAlarmOrder.UPAlarmOrderStock)};
	/**
	 * Set in onDestroy so that a response to requestAlarmData arriving later does not update the
	 * views of a finished activity.
	 */
	private boolean mIsDestroy = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_market_alarm_user_his_activity);
		AppProcessUtils.setStatusBarColor(getWindow(),ContextCompat.getColor(this, R.color.up_market_price_alarm_second_title_color));

		findViewById(R.id.up_market_back_btn).setOnClickListener(this);
		findViewById(R.id.up_market_right_btn).setOnClickListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.up_market_alarm_his_radio_group);
		mContainer = (FrameLayout) findViewById(R.id.up_market_alarm_content_main);

        mEmptyView = findViewById(R.id.up_market_alarm_empty_view);
		mErrorView = (UPEmptyView) findViewById(R.id.up_market_alarm_error_view);
		mLoadingView = (ProgressBar) findViewById(R.id.up_market_alarm_progress_bar);

		mRadioGroup.setOnCheckedChangeListener(this);
		// Checking the time button here fires onCheckedChanged, which puts the time-sorted
		// fragment in the container before any data has arrived.
		mRadioGroup.check(R.id.up_market_alarm_his_sort_time);

		mEmptyView.findViewById(R.id.up_market_price_alarm_empty_btn).setOnClickListener(mEmptyListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the front, so a login or a new alarm made elsewhere
		// changes the state shown when the user comes back.
		requestAlarmData();
	}

	@Override
	protected void onDestroy() {
		mIsDestroy = true;
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Any checked id other than the time button selects the stock-sorted fragment.
		MarketBaseFragment fragment = (i == R.id.up_market_alarm_his_sort_time) ? mFragments[0] : mFragments[1];
		// Marks the outgoing fragment inactive before the chosen one is marked active, so at most
		// one of the two is active at a time.
		for (MarketBaseFragment f : mFragments) {
			if (f != fragment) {
				f.setActiveState(false);
			}
		}
		transaction.replace(R.id.up_market_alarm_content_main, fragment);
		fragment.setActiveState(true);
		// The state-loss variant lets the swap go through even after instance state has been
		// saved, instead of throwing.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.up_market_back_btn) {
			finish();
		} else if (v.getId() == R.id.up_market_right_btn) {
			// With no user, the right button leads to login instead of the alarm main screen.
			UPUser user = UserApi.getUser(this);
			if (user == null) {
				RouteUtils.gotoUserLoginActivity(this);
			} else {
				startActivity(new Intent(this, MarketAlarmMainActivity.class));
			}
		}
	}

	private void requestAlarmData() {
		final UPUser user = UserApi.getUser(this);
		if (user == null) {
			showLoginView();
		} else {
			// Asks for the first page (order value 0) in time order. Only success, failure and
			// emptiness are used here; the records are shown by the fragments' own requests.
			MarketAlarmManager.requestUserHisAlarm(this, user.uid,
                    MarketAlarmManager.UPAlarmOrder.UPAlarmOrderTime,0, new MarketAlarmManager.AlarmCallback() {
				@Override
				public void onResponse(AlarmResult result) {
					if (mIsDestroy) {
						return;
					}
					if (result.isSuccess()) {
						List<AlarmRecord> alarmRecords = result.getHistoryInfoList();
						if(alarmRecords == null || alarmRecords.isEmpty()){
						    showEmptyView();
						}else {
							showContentView();
						}
					} else {
						showErrorView();
					}
				}
			});
		}
	}


	protected void showLoginView() {
		mEmptyView.setVisibility(View.GONE);
		// The error view doubles as the login prompt, with its button routed to the login screen.
		mErrorView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(R.string.up_market_alarm_login_title), getString(R.string.up_market_alarm_login_button_text), mLoginListener);
		mErrorView.setButtonClickListener(mLoginListener);
		mRadioGroup.setVisibility(View.GONE);
		mContainer.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
	}

	protected void showEmptyView() {
		mEmptyView.setVisibility(View.VISIBLE);
		mErrorView.setVisibility(View.GONE);
		mRadioGroup.setVisibility(View.GONE);
		mContainer.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
	}

	private void showContentView() {
		mEmptyView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		mRadioGroup.setVisibility(View.VISIBLE);
		mContainer.setVisibility(View.VISIBLE);
		mLoadingView.setVisibility(View.GONE);
	}

	protected void showErrorView() {
		mEmptyView.setVisibility(View.GONE);
		mErrorView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, mErrorListener);
		mRadioGroup.setVisibility(View.GONE);
		mContainer.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
	}

	private void showLoadingView() {
        mEmptyView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		mRadioGroup.setVisibility(View.GONE);
		mContainer.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the in-app search through an implicit pick intent limited to this package.
	 * custom_where is a filter clause handed to the search screen, and the picked stock comes back
	 * in onActivityResult.
	 */
	private void gotoSearchStock() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setPackage(getPackageName());
		intent.setData(Uri.parse("velrodor://market/search"));
		intent.putExtra("custom_where", "setcode IN (1,0) AND category BETWEEN 1 AND 5");
		startActivityForResult(intent, CODE_SEARCH_STOCK);
	}

	private void gotoAlarmSetting(UPMarketData marketData) {
		Intent intent = new Intent(this, MarketAlarmSettingsActivity.class);
		intent.putExtra("data", new MarketAlarmData(marketData));
		startActivityForResult(intent, CODE_ALARM_SETTING);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed return from either request code is ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == CODE_SEARCH_STOCK) {
			// The search screen returns the picked stock as a parcelable under "data"; if none is
			// present, nothing happens.
			UPMarketData marketData = data.getParcelableExtra("data");
			if (marketData != null) {
				gotoAlarmSetting(marketData);
			}
		}
	}

	private View.OnClickListener mLoginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RouteUtils.gotoUserLoginActivity(MarketAlarmUserHistoryActivity.this);
		}
	};

	private View.OnClickListener mEmptyListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			// Login is checked at click time, not when the empty view was shown, because the user
			// may have changed since.
			UPUser user = UserApi.getUser(MarketAlarmUserHistoryActivity.this);
			if(user != null){
				gotoSearchStock();
			}else {
				RouteUtils.gotoUserLoginActivity(MarketAlarmUserHistoryActivity.this);
			}
			StatsManager.uiClick("1001205");
		}
	};

	private View.OnClickListener mErrorListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The spinner hides the error view while the retry runs; the callback then replaces it
			// with whichever state the new result calls for.
			showLoadingView();
			MarketAlarmUserHistoryActivity.this.requestAlarmData();
		}
	};
}
