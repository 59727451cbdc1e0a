/*
 * Lets the user choose which index fills one secondary chart slot, the one given by
 * index_position, from the ids passed in the launching intent. onCreate reads the extras, initView
 * builds the list, and list clicks only move the highlighted selection. Leaving by the back button
 * or the back key runs setResultAndFinish, which saves the selection if it differs from the entry
 * id. It sends an ACTION_INDEX_SETTING_CHANGED local broadcast when the selection or a per-index
 * setting changed.
 */
package com.velrodor.market.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.market.R;
import com.velrodor.market.helper.IndexHelper;
import com.velrodor.market.settings.MarketSettings;

import java.util.ArrayList;

/**
 * 副图指标设置列表页
 */
public class MarketViceIndexListActivity extends UPBaseFragmentActivity implements View.OnClickListener,
		MarketIndexListAdapter.ItemClickListener, MarketIndexListAdapter.SettingClickListener {
	private static final int REQUEST_CODE_INDEX = 1000;
	
	/**
	 * Stays true once any per-index settings screen returns index_changed.
	 */
	private boolean isSettingChanged = false;

	private boolean isKline;
	private int mIndexPosition;
	/**
	 * Set to -1 when the intent has no index_id; comparing it with mCurrentIndexId on exit decides
	 * whether anything is saved.
	 */
	private int mEnterIndexId;
	private int mCurrentIndexId;
	private boolean isLandscape;
	private ArrayList<MarketIndexSettingModel> mIndexs;
	private MarketIndexListAdapter mAdapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Window setup runs before super.onCreate and setContentView, because window features must
		// be requested before content is set.
		if (getIntent() != null) {
			isKline = getIntent().getBooleanExtra("is_kline", false);
			mIndexPosition = getIntent().getIntExtra("index_position", 0);
			mEnterIndexId = getIntent().getIntExtra("index_id", -1);
			mCurrentIndexId = mEnterIndexId;
			isLandscape = getIntent().getBooleanExtra("landscape", false);
			if (isLandscape) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_market_setting_vice_index_list_activity);

		initView();
	}

	private void initView() {
		findViewById(R.id.up_market_back_btn).setOnClickListener(this);
		TextView titleView = findViewById(R.id.up_market_title_view);
		// The slot number in the title is one-based: index_position 0 gives the title text
		// followed by 1.
		titleView.setText(new StringBuilder().append(getString(isKline ? R.string.up_market_index_setting_kline_vice_title
				: R.string.up_market_index_setting_line_vice_title)).append(mIndexPosition + 1).toString());

		mAdapter = new MarketIndexListAdapter(this);
		mAdapter.setCurrentIndexId(mCurrentIndexId);
		mAdapter.setItemClick(this);
		mAdapter.setSettingClick(this);
		mAdapter.setData(initIndexs());
		final RecyclerView recycleView = findViewById(R.id.index_list_recycle);
		recycleView.setLayoutManager(new LinearLayoutManager(this));
		recycleView.addItemDecoration(new UPDividerItemDecoration(this));
		recycleView.setAdapter(mAdapter);
	}

	/**
	 * Builds one model per id in index_ids, in order, with the false flag that matches the
	 * setCurrentIndexId call on exit; returns null when there is no intent or no ids.
	 */
	private ArrayList<MarketIndexSettingModel> initIndexs() {
		if (getIntent() == null) {
			return null;
		}
		ArrayList<Integer> indexIds = getIntent().getIntegerArrayListExtra("index_ids");
		if (indexIds == null || indexIds.isEmpty()) {
			return null;
		}
		mIndexs = new ArrayList<>();
		for (int i = 0; i < indexIds.size(); i++) {
			mIndexs.add(IndexHelper.buildBaseIndex(this, false, isKline, mIndexPosition, indexIds.get(i)));
		}
		return mIndexs;
	}

	/**
	 * Saves the chosen id for this slot only when it changed, and broadcasts if either the
	 * selection or a per-index setting changed.
	 */
	private void setResultAndFinish() {
		boolean indexChanged = mEnterIndexId != mCurrentIndexId;

		if (indexChanged) {
			MarketSettings.setCurrentIndexId(this, false, mIndexPosition, isKline, mCurrentIndexId);
		}

		if (isSettingChanged || indexChanged) {
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_INDEX_SETTING_CHANGED"));
		}

		finish();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.up_market_back_btn) {
			setResultAndFinish();
		}
	}

	/**
	 * The selection is kept in memory and shown in the adapter until exit.
	 */
	@Override
	public void onItemclick(MarketIndexSettingModel index, int position) {
		if (index != null) {
			mCurrentIndexId = index.indexId;
			mAdapter.setCurrentIndexId(mCurrentIndexId);
		}
	}

	/**
	 * Opens the per-index settings screen with the clicked model copied into a MarketIndexItem,
	 * expecting a result under REQUEST_CODE_INDEX.
	 */
	@Override
	public void onSettingclick(MarketIndexSettingModel indexSettingModel, int position) {
		Intent intent = new Intent(this, MarketIndexSettingActivity.class);
		Bundle bundle = new Bundle();
		MarketIndexItem item = new MarketIndexItem();
		item.code = indexSettingModel.indexId;
		item.name = indexSettingModel.name;
		item.description = indexSettingModel.explain;
		item.pinned = indexSettingModel.isMainMap;
		item.sortOrder = indexSettingModel.viceMapIndex;
		bundle.putParcelable("index", item);
		bundle.putBoolean("is_kline", isKline);
		intent.putExtras(bundle);
		intent.putExtra("landscape", isLandscape);
		startActivityForResult(intent, REQUEST_CODE_INDEX);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_INDEX && data != null) {
			isSettingChanged |= data.getExtras().getBoolean("index_changed", false);
		}
	}

	/**
	 * Saves and broadcasts before the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		setResultAndFinish();
		super.onBackPressed();
	}
}
