/*
 * Base activity that runs its layout and setup hooks in a fixed order and, on each onStart, copies
 * the WebView cookie for the target URL into NetWorkService. The lock overlay, a spinner with
 * animated tip text, is inflated on the first showProgress and reused after that; setLockTips may
 * run before or after it exists. The IntentTransformer read from the launch intent is shared by
 * the cookie URL lookup and the logout message.
 */
package com.jalvirex.fxc.open.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.compatible.TKActivity;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.jalvirex.fxc.open.base.common.IntentKeys;
import com.jalvirex.fxc.open.base.util.Logger;
import com.jalvirex.fxc.open.base.widget.DialogHelper;
import com.jalvirex.fxc.open.base.widget.TitanicTextView;
import com.jalvirex.fxc.open.base.widget.TitanicAnimator;
import com.jalvirex.fxc.open.base.widget.circularprogressbar.CircularProgressBar;
import com.jalvirex.fxc.open.base.widget.circularprogressbar.CircularProgressDrawable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OpenAcBaseActivity extends TKActivity {
	protected IntentTransformer transformer;
	protected FrameLayout mProgress;
	protected CookieSyncManager syncManager;
	private TitanicAnimator titanic;
	protected TitanicTextView lockTips;
	protected String tipsString;
	private CircularProgressBar circularProgressBar;
	/**
	 * Stroke width in dp, which updateValues converts to pixels through dpToPx.
	 */
	private int mStrokeWidth = 4;
	/**
	 * Applied to both the sweep speed and the rotation speed of the spinner.
	 */
	private float mSpeed = 1f;
	protected static final int MSG_SELECT_SUCCESS = 0;
	protected static final int MSG_SELECT_FAILED = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews so that subclasses can look up their views.
		setContentView(getLayoutId());
		findViews();
		// initData runs before initViews, so transformer is already read when subclasses build
		// their views.
		initData();
		initViews();
		setListeners();
		initReceiver();
	}

	protected abstract int getLayoutId();
	protected void initReceiver(){}
	@Override
	protected void findViews() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected boolean enableStatusBarColor() {
		return false;
	}
	protected String getCookieUrl(){
		// A URL carried in the intent wins; otherwise the URL under "serverUrl" in MemoryStorage
		// is used, which may be empty.
		if(transformer!=null&&!TextUtils.isEmpty(transformer.getUrl())) {
			return transformer.getUrl();
		}else{
			MemoryStorage storage = new MemoryStorage();
			return storage.loadData("serverUrl");
		}
	}
	private void syncMyCookies(){
		// Syncs the WebView cookie store before the cookie for the URL is read from CookieManager.
		syncManager = CookieSyncManager.createInstance(this);
		syncManager.sync();
		CookieManager cookieManager = CookieManager.getInstance();
		String url = getCookieUrl();
		if(TextUtils.isEmpty(url)) return;
		String cookie = cookieManager.getCookie(url);
		// Only a non-empty cookie is copied, so an absent WebView cookie leaves the network
		// service's cookie unchanged.
		if(!TextUtils.isEmpty(cookie)){
			NetWorkService.getInstance().setCookie(url, cookie);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, so cookies a WebView set while the activity
		// was away are picked up.
		syncMyCookies();
	}

	@Override
	protected void initData() {
		// Stays null when the launch intent has no extra under transParamsKey.
		transformer = (IntentTransformer) getIntent().getSerializableExtra(IntentKeys.transParamsKey);
	}
	public boolean isLocked(){
		try {
			if (mProgress != null) {
				// isShown is false once dismissProgress has set the overlay to GONE, and false
				// while it is detached from the window.
				return mProgress.isShown();
			}
		} catch (Exception e) {
			Logger.e("asos","get lock status error: " + e.getMessage());
		}
		return false;
	}
	public void setLockTips(String tips){
		if(lockTips!=null){
			lockTips.setText(tips);
		}
		// Kept so that tips set before the overlay exists are applied when showProgress inflates
		// it.
		this.tipsString = tips;
	}
	public int dpToPx(int dp) {
		Resources res = getResources();
		// applyDimension returns a float and the cast truncates, so 4 dp at density 2.0 gives 8.0
		// and then 8 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

	protected void updateValues() {
		// Needs circularProgressBar already found, so showProgress calls it right after the
		// lookup.
		CircularProgressDrawable.CircularProgressDrawableBuilder builder =
				new CircularProgressDrawable.CircularProgressDrawableBuilder(this)
						.colors(getResources().getIntArray(R.array.gplus_colors))
						.sweepSpeed(mSpeed).rotationSpeed(mSpeed)
						.strokeWidth(dpToPx(mStrokeWidth))
						.style(1);
		builder.sweepInterpolator(new FastOutSlowInInterpolator());
		circularProgressBar.setIndeterminateDrawable(builder.build());
	}
	public void showProgress(){
		// Checked on the calling thread; while the overlay is showing the call does nothing.
		if(!isLocked()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// All three set means the overlay was inflated earlier, so it only restarts
					// the animations and shows it again.
					if (mProgress != null && circularProgressBar != null && lockTips != null) {
						((CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable()).start();
						titanic.start(lockTips);
						mProgress.setVisibility(View.VISIBLE);
					} else {
						// First call: inflates the overlay and lays it over the whole content with
						// addContentView, which happens only once because later calls take the
						// branch above.
						LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						mProgress = (FrameLayout)inflater.inflate(R.layout.fxc_kh_frame_lock, null);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT
						);
						circularProgressBar = (CircularProgressBar) mProgress.findViewById(R.id.progressbar_circular);
						updateValues();
						lockTips = (TitanicTextView)mProgress.findViewById(R.id.fxc_kh_lock_tips);
						if(!TextUtils.isEmpty(tipsString)) {
							lockTips.setText(tipsString);
						}
						addContentView(mProgress,params);
						((CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable()).start();
						titanic = new TitanicAnimator();
						titanic.start(lockTips);
						mProgress.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	
	public  void dismissProgress() {
		// If the overlay was never inflated there is nothing to hide.
		if(mProgress!=null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(titanic != null) {
						titanic.cancel();
					}
					if(circularProgressBar != null) {
						((CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable()).progressiveStop();
					}
					mProgress.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * 显示通知用户登出的对话框
	 * @param videoFlag 视频标志
	 * @param reason 理由
	 */
	public void showLogoutNoticeDialog(final int videoFlag, final String reason) {
		// The listener goes into a static field on DialogHelper, which onDestroy clears.
		DialogHelper.setOnClickListener(new DialogHelper.DialogClickListener() {
			@Override
			public boolean onClick(DialogInterface dialog, int which) {
				// Only the OK button reports the result and closes this activity.
				if (which == DialogHelper.BUTTON_OK) {
					postWitnessResultToH5(videoFlag, reason);
					OpenAcBaseActivity.this.finish();
				}
				return true;
			}
		});
		DialogHelper.showDialog(OpenAcBaseActivity.this,"因为客户端长时间没有操作，您需要重新登陆!","确定",null);
	}

	private void postWitnessResultToH5(final int videoFlag, final String reason) {
		// Runs on the framework initializer's handler, not on the caller's thread.
		ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				JSONObject messageObject = new JSONObject();
				// Addressed to the module named by transformer, so transformer must have been read
				// from the intent.
				AppMessage appMessage = new AppMessage(transformer.getModuleName(), 60051, messageObject);
				try {
					messageObject.put("videoFlag", videoFlag);
					messageObject.put("rejectReason", reason);
					MessageManager.getInstance(OpenAcBaseActivity.this).sendMessage(appMessage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}



	@Override
	protected void onDestroy() {
		// Hides the overlay and stops its animations before the activity goes away.
		dismissProgress();
		if (DialogHelper.clickListener!=null){
			// The static listener is an anonymous class that holds this activity, so clearing it
			// stops the static field from keeping the destroyed activity alive.
			DialogHelper.clickListener=null;
		}
		super.onDestroy();
	}
}
