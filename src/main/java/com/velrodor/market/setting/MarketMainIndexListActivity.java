/*
 * Lets the user pick the main-chart index from the ids passed in the launching intent, set the
 * number of secondary indexes with minus and plus buttons, and switch the XRXD option with radio
 * buttons. onCreate reads the intent extras, and initView loads the stored values into the views
 * and the list. Clicks and radio changes then update the views or MarketSettings. Leaving by the
 * back button or the back key runs setResultAndFinish, which saves the choices and sends one
 * ACTION_INDEX_SETTING_CHANGED local broadcast if anything differs from the values captured on
 * entry.
 */
package com.velrodor.market.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.market.R;
import com.velrodor.market.helper.IndexHelper;
import com.velrodor.market.settings.MarketSettings;

import java.util.ArrayList;

/**
 * 主要指标设置列表页
 */
public class MarketMainIndexListActivity extends UPBaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		MarketIndexListAdapter.ItemClickListener, MarketIndexListAdapter.SettingClickListener {
	/**
	 * Request code for the per-index settings screen; onActivityResult only reads results that
	 * carry this code.
	 */
	private static final int REQUEST_CODE_INDEX = 1000;
	
	/**
	 * Becomes true once any per-index settings screen reports index_changed and is never reset, so
	 * a single change there still triggers the broadcast on exit.
	 */
	private boolean isSettingChanged = false;

	private boolean isKline;
	private int mIndexPosition;
	/**
	 * The id selected on entry, or -1 when the intent has none; mCurrentIndexId follows list
	 * clicks, and the id is saved on exit only when the two differ.
	 */
	private int mEnterIndexId;
	private int mCurrentIndexId;
	private boolean isLandscape;
	private ArrayList<MarketIndexSettingModel> mIndexs;
	private MarketIndexListAdapter mAdapter;

	private RadioGroup mRadioGroup;
	/**
	 * Snapshot of MarketSettings.isXRXD taken in initView; the radio listener writes the setting
	 * at once, so exit compares this snapshot with the stored value to detect a change.
	 */
	private boolean isXRXD;
	private AppCompatRadioButton mBeforeRightsRadio;
	private AppCompatRadioButton mNoRightsRadio;

	private TextView mLineViceNumTv;
	private TextView mKLineViceNumTv;
	private ImageView mLineCutIv;
	private ImageView mLineAddIv;
	private ImageView mKLineCutIv;
	private ImageView mKLineAddIv;

	private RelativeLayout mLineLayout;
	private LinearLayout mKLineLayout;

	/**
	 * Count shown on entry, kept as a string so exit can compare it directly with the text view:
	 * "2" against "3" means the count changed.
	 */
	private String mViceNum;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Orientation, the no-title feature and the fullscreen flags are set before super.onCreate
		// and setContentView, because Android requires window features to be requested before
		// content is set.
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
		setContentView(R.layout.up_market_setting_main_index_list_activity);

		initView();
	}

	private void initView() {
		findViewById(R.id.up_market_back_btn).setOnClickListener(this);
		TextView titleView = findViewById(R.id.up_market_title_view);
		titleView.setText(getString(isKline ? R.string.up_market_index_setting_kline_main_title
				: R.string.up_market_index_setting_line_main_title));

		TextView functionTitleView = findViewById(R.id.index_list_funtion_title_tv);
		functionTitleView.setText(getString(isKline ? R.string.up_market_index_setting_kline_text
				: R.string.up_market_index_setting_line_text));

		mLineLayout = findViewById(R.id.index_list_line_function_layout);
		mKLineLayout = findViewById(R.id.index_list_kline_function_layout);
		mLineViceNumTv = findViewById(R.id.index_setting_line_vice_num_tv);
		mKLineViceNumTv = findViewById(R.id.index_setting_kline_vice_num_tv);

		mLineCutIv = findViewById(R.id.index_setting_line_vice_num_cut_iv);
		mLineAddIv = findViewById(R.id.index_setting_line_vice_num_add_iv);
		mKLineCutIv = findViewById(R.id.index_setting_kline_vice_num_cut_iv);
		mKLineAddIv = findViewById(R.id.index_setting_kline_vice_num_add_iv);

		// Listeners are attached before changeViceNumState runs, because attaching a click
		// listener makes a view clickable again and would undo the disabled state at the bounds.
		mLineCutIv.setOnClickListener(this);
		mLineAddIv.setOnClickListener(this);
		mKLineCutIv.setOnClickListener(this);
		mKLineAddIv.setOnClickListener(this);

		// Only the panel for the current chart type is shown, and the stored count for that type
		// goes into its text view.
		mViceNum = String.valueOf(MarketSettings.getViceIndexNum(this, isKline));
		if (isKline) {
			mLineLayout.setVisibility(View.GONE);
			mKLineLayout.setVisibility(View.VISIBLE);
			mKLineViceNumTv.setText(mViceNum);
		} else {
			mLineLayout.setVisibility(View.VISIBLE);
			mKLineLayout.setVisibility(View.GONE);
			mLineViceNumTv.setText(mViceNum);
		}

		mRadioGroup = findViewById(R.id.index_list_radio_group);
		// The listener is registered before the initial setChecked, so it fires once during setup
		// and writes back the value just read.
		mRadioGroup.setOnCheckedChangeListener(this);
		mBeforeRightsRadio = findViewById(R.id.index_list_before_rights);
		mNoRightsRadio = findViewById(R.id.index_list_no_rights);

		isXRXD = MarketSettings.isXRXD(this);
		if (isXRXD) {
			mBeforeRightsRadio.setChecked(true);
		} else {
			mNoRightsRadio.setChecked(true);
		}

		changeViceNumState();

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
	 * Builds one model per id in index_ids, in list order, passing true as the flag that the vice
	 * list passes as false; returns null when there is no intent or the list is missing or empty.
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
			mIndexs.add(IndexHelper.buildBaseIndex(this, true, isKline, mIndexPosition, indexIds.get(i)));
		}
		return mIndexs;
	}

	/**
	 * Enables or disables the visible panel's buttons from its current count, treating empty text
	 * as 2. Minus is off below 2 and plus is off above 3, so stepping stays within 1 to 4: minus
	 * from 2 gives 1 and disables minus, plus from 3 gives 4 and disables plus.
	 */
	private void changeViceNumState() {
		if (isKline) {
			int viceNum = Integer.valueOf(TextUtils.isEmpty(mKLineViceNumTv.getText()) ? "2"
					: mKLineViceNumTv.getText().toString());
			if (viceNum < 2) {
				setChangeIv(mKLineCutIv, R.drawable.up_market_vice_num_cut_disenable, false);
			} else {
				setChangeIv(mKLineCutIv, R.drawable.up_market_vice_num_cut_enable, true);
			}
			if (viceNum > 3) {
				setChangeIv(mKLineAddIv, R.drawable.up_market_vice_num_add_disenable, false);
			} else {
				setChangeIv(mKLineAddIv, R.drawable.up_market_vice_num_add_enable, true);
			}
		} else {
			int viceNum = Integer.valueOf(TextUtils.isEmpty(mLineViceNumTv.getText()) ? "2"
					: mLineViceNumTv.getText().toString());
			if (viceNum < 2) {
				setChangeIv(mLineCutIv, R.drawable.up_market_vice_num_cut_disenable, false);
			} else {
				setChangeIv(mLineCutIv, R.drawable.up_market_vice_num_cut_enable, true);
			}
			if (viceNum > 3) {
				setChangeIv(mLineAddIv, R.drawable.up_market_vice_num_add_disenable, false);
			} else {
				setChangeIv(mLineAddIv, R.drawable.up_market_vice_num_add_enable, true);
			}
		}
	}

	/**
	 * Changes the icon and the clickable flag together so the image always matches whether the
	 * button responds.
	 */
	private void setChangeIv(ImageView iv, int resId, boolean canClick) {
		iv.setImageResource(resId);
		iv.setClickable(canClick);
	}

	/**
	 * The count is written to MarketSettings on every exit, even when unchanged; the index id is
	 * written only when it differs from the entry id.
	 */
	private void setResultAndFinish() {
		boolean indexChanged = mEnterIndexId != mCurrentIndexId;

		boolean viceNumChanged;
		if (isKline) {
			MarketSettings.setViceIndexNum(this, isKline,
					Integer.valueOf(TextUtils.isEmpty(mKLineViceNumTv.getText()) ? "2"
							: mKLineViceNumTv.getText().toString()));
			viceNumChanged = !TextUtils.equals(mViceNum, mKLineViceNumTv.getText());
		} else {
			MarketSettings.setViceIndexNum(this, isKline,
					Integer.valueOf(TextUtils.isEmpty(mLineViceNumTv.getText()) ? "2"
							: mLineViceNumTv.getText().toString()));
			viceNumChanged = !TextUtils.equals(mViceNum, mLineViceNumTv.getText());
		}
		if (indexChanged) {
			MarketSettings.setCurrentIndexId(this, true, mIndexPosition, isKline, mCurrentIndexId);
		}

		// One broadcast covers all four kinds of change: a per-index setting, the selected index,
		// the count and the XRXD option.
		if (isSettingChanged || indexChanged || viceNumChanged || isXRXD != MarketSettings.isXRXD(this)) {
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_INDEX_SETTING_CHANGED"));
		}

		finish();
	}

	/**
	 * Steps the count by one and then refreshes both buttons, which is what stops further steps at
	 * the bounds; empty text is left as it is.
	 */
	private void clickChangeBtn(TextView textView, boolean isAddBtn) {
		if (TextUtils.isEmpty(textView.getText())) {
			return;
		}
		int num = Integer.valueOf(textView.getText().toString());
		num = isAddBtn ? num + 1 : num - 1;
		textView.setText(String.valueOf(num));
		changeViceNumState();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.up_market_back_btn) {
			setResultAndFinish();
		} else if (view.getId() == R.id.index_setting_line_vice_num_cut_iv) {
			clickChangeBtn(mLineViceNumTv, false);
			StatsManager.uiClick("1016059");
		} else if (view.getId() == R.id.index_setting_line_vice_num_add_iv) {
			clickChangeBtn(mLineViceNumTv, true);
			StatsManager.uiClick("1016059");
		} else if (view.getId() == R.id.index_setting_kline_vice_num_cut_iv) {
			clickChangeBtn(mKLineViceNumTv, false);
			StatsManager.uiClick("1016059");
		} else if (view.getId() == R.id.index_setting_kline_vice_num_add_iv) {
			clickChangeBtn(mKLineViceNumTv, true);
			StatsManager.uiClick("1016059");
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == mBeforeRightsRadio.getId()) {
			MarketSettings.setXRXD(this, true);
		} else if (checkedId == mNoRightsRadio.getId()) {
			MarketSettings.setXRXD(this, false);
		}
	}

	/**
	 * Only records and highlights the choice; nothing is saved until setResultAndFinish.
	 */
	@Override
	public void onItemclick(MarketIndexSettingModel index, int position) {
		if (index != null) {
			mCurrentIndexId = index.indexId;
			mAdapter.setCurrentIndexId(mCurrentIndexId);
		}
	}

	/**
	 * Copies the clicked model field by field into a MarketIndexItem parcel and opens the
	 * per-index settings screen for a result under REQUEST_CODE_INDEX.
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
			// OR-ing keeps an earlier true result even if a later settings screen reports no
			// change.
			isSettingChanged |= data.getExtras().getBoolean("index_changed", false);
		}
	}

	@Override
	public void onBackPressed() {
		setResultAndFinish();
		super.onBackPressed();
	}
}
