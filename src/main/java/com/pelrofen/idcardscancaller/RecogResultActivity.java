/*
 * Shows an ID card recognition result that arrives in the launching Intent as a ResultData plus
 * image file paths. onCreate fills either the front-side or the back-side text fields, depending
 * on resultData.isFront(), and builds a pager of up to two zoomable images through initPagerView.
 * The pager, the radio group and the rotate button share currentItem: the page and radio listeners
 * write it, and the rotate handler reads it. Rotation always decodes the original file again
 * through loadBitmap, so turns do not pile up on an already rotated bitmap. On the front side,
 * tapping the ID shot opens a popup below the ID number while the window is dimmed.
 */
package com.pelrofen.idcardscancaller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrofen.commonui.MyZoomImageView;
import com.pelrofen.commonui.ViewPagerAdapter;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.velrodor.news.R;

import java.util.ArrayList;
import java.util.List;

public class RecogResultActivity extends Activity {
	TextView tv_label_id;
	String shotPathString;
	ViewPager vp;
	RadioGroup group;
	List<View> views;
	int currentItem;
	ViewPagerAdapter vpAdapter;
	
	/**
	 * Rotation in degrees for each page, indexed by currentItem; each tap adds 90 and 360 wraps to
	 * 0, so values stay at 0, 90, 180 or 270.
	 */
	int [] rotation = new int [2];
	/**
	 * Filled in the same order as views (trimmed image first, then full image), so index i of both
	 * lists is the same page; setRotateImageView relies on this pairing to reload the right file.
	 */
	List<String> pathList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android refuses the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.velrodor.trade.R.layout.gplus_colors);
		Intent intent = getIntent();
		String resultImagePath = intent
				.getStringExtra("EXTRA_KEY_RESULT_IMAGE");

		TextView tv_time = (TextView) findViewById(com.velrodor.advisor.R.id.about_title);

		// Read without a null check, so the Intent must carry a ResultData under this key or
		// onCreate fails.
		ResultData resultData = (ResultData) intent
				.getSerializableExtra("EXTRA_KEY_RESULT");
		String recogTime = resultData.getRegtime();

		String trimImage = resultData.getTrimImagePath();
		// Built before the side check, so the image pager appears for both front and back results.
		initPagerView(resultImagePath, trimImage);

		Log.e("RecogResultActivity", "image angel >>> " + resultData.getAngel());

		View tvFixedBehind = findViewById(R.id.FixedBehind);
		View tvFixedFace = findViewById(exocr.R.id.action0);

		if (resultData.isFront()) {
			tv_time.setText(recogTime + "ms");
			tvFixedBehind.setVisibility(View.VISIBLE);
			tvFixedFace.setVisibility(View.GONE);
			((TextView) findViewById(exocr.R.id.IDpreview_view)).setText(resultData
					.getName());
			((TextView) findViewById(R.id.ImageView_image)).setText(resultData
					.getSex());
			((TextView) findViewById(com.velrodor.advisor.R.id.META)).setText(resultData
					.getNational());
			((TextView) findViewById(R.id.MatchLayout)).setText(resultData
					.getBirthday());
			((TextView) findViewById(com.velrodor.advisor.R.id.SHIFT)).setText(resultData
					.getAddress());
			// Kept in a field because the ID shot popup uses this view as its anchor.
			tv_label_id = (TextView) findViewById(com.velrodor.trade.R.id.STROKE);
			tv_label_id.setText(resultData.getId());

			((TextView) findViewById(R.id.Scale))
					.setText(getCompleteTips(resultData.isComplete()));
			((TextView) findViewById(R.id.Translate))
					.setText(resultData.isColorImage() ? exocr.R.dimen.abc_action_bar_elevation_material
							: exocr.R.dimen.abc_action_bar_icon_vertical_padding_material);
			ImageView idShotView = (ImageView)findViewById(com.velrodor.advisor.R.id.SYM);
			// Stored for onClickListenerTrim, which decodes the file again on each tap.
			shotPathString = resultData.getIdShotsPath();
			idShotView.setOnClickListener(onClickListenerTrim);
			String avatarImagePath = intent
					.getStringExtra("EXTRA_KEY_RESULT_AVATAR");
			ImageView imageViewAvatar = (ImageView) findViewById(R.id.action);
			// The avatar is shown only when the path is non-empty and decodes to a bitmap; in
			// every other case it is hidden.
			if (!TextUtils.isEmpty(avatarImagePath)) {
				Bitmap bitmap = loadBitmap(avatarImagePath);
				if(bitmap != null){
					imageViewAvatar.setImageBitmap(bitmap);
					imageViewAvatar.setVisibility(View.VISIBLE);
				}else{
					imageViewAvatar.setVisibility(View.GONE);
				}
			}else{
				imageViewAvatar.setVisibility(View.GONE);
			}

		} else {
			((TextView) findViewById(exocr.R.id.action_bar_subtitle))
					.setText(recogTime + "ms");
			tvFixedBehind.setVisibility(View.GONE);
			tvFixedFace.setVisibility(View.VISIBLE);
			((TextView) findViewById(exocr.R.id.action_bar_activity_content))
					.setText(resultData.getIssueauthority());
			((TextView) findViewById(exocr.R.id.action_bar_container))
					.setText(resultData.getValidity());
			((TextView) findViewById(exocr.R.id.action_bar_root))
					.setText(getCompleteTips(resultData.isComplete()));
			((TextView) findViewById(exocr.R.id.action_bar_spinner))
					.setText(resultData.isColorImage() ? exocr.R.dimen.abc_action_bar_elevation_material
							: exocr.R.dimen.abc_action_bar_icon_vertical_padding_material);
		}
	}
	
	/**
	 * Decodes with RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888. It returns
	 * null when the file cannot be decoded or memory runs out, so callers must check the result
	 * before use.
	 */
	public static Bitmap loadBitmap(String path){
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeFile(path, opts);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Maps completeness codes 0, 1 and -1 to -4 to resource strings; any other value is returned
	 * as its decimal text, so 5 gives "5".
	 */
	private String getCompleteTips(int complete) {
		if (complete == 0) {
			return getString(com.velrodor.trade.R.dimen.SmallTextSize);
		} else if (complete == 1) {
			return getString(exocr.R.dimen.abc_action_bar_content_inset_material);
		} else if (complete == -1) {
			return getString(exocr.R.dimen.abc_action_bar_content_inset_with_nav);
		} else if (complete == -2) {
			return getString(exocr.R.dimen.abc_action_bar_default_height_material);
		} else if (complete == -3) {
			return getString(exocr.R.dimen.abc_action_bar_default_padding_end_material);
		} else if (complete == -4) {
			return getString(exocr.R.dimen.abc_action_bar_default_padding_start_material);
		} else {
			return complete + "";
		}
	}

	/**
	 * Builds a new popup on every tap. The popup is focusable from its constructor, so a back
	 * press or an outside touch can close it.
	 */
	View.OnClickListener onClickListenerTrim = new View.OnClickListener() {
		public void onClick(View v) {
			RelativeLayout systemTip = (RelativeLayout) LayoutInflater.from(
					RecogResultActivity.this).inflate(R.layout.up_common_news_tag_notice_names, null);
			final PopupWindow tipWindow = new PopupWindow(systemTip,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			ImageView shotNumView = (ImageView) systemTip
					.findViewById(exocr.R.id.action_mode_close_button);
			// If decoding fails, the popup still opens, just without the shot image.
			Bitmap bitmap = loadBitmap(shotPathString);
			if(bitmap != null){
				shotNumView.setImageBitmap(bitmap);
			}
			// Dims the activity while the popup is open; the dismiss listener restores it.
			setBackgroundAlpha(0.8f);
			tipWindow.showAsDropDown(tv_label_id);
			tipWindow.setOutsideTouchable(true);
			tipWindow.setTouchable(true);
			tipWindow.setFocusable(true);
			// Setting alpha back to 1 also clears the dim flag in setBackgroundAlpha.
			tipWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setBackgroundAlpha(1);
				}
			});
			
			// A tap anywhere on the popup content closes it.
			systemTip.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tipWindow.dismiss();
				}
			});
		}
	};
	
	/**
	 * Each non-empty path adds one page, so the pager holds 0, 1 or 2 pages.
	 */
	public void initPagerView(String imagePath, String trimPath) {
		vp = (ViewPager) findViewById(com.velrodor.trade.R.id.CameraPreview);

		group = (RadioGroup) findViewById(R.id.CropOverlayView);
		group.setOnCheckedChangeListener(listener);
		views = new ArrayList<View>();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 20, 20, 20);
	    // An empty path hides the radio group, because with one page there is nothing to switch
	    // between.
	    if(!TextUtils.isEmpty(trimPath)) {
	    	pathList.add(trimPath);
			MyZoomImageView zoomImageView = new MyZoomImageView(this);
			zoomImageView.setLayoutParams(params);
			Bitmap bitmap = loadBitmap(trimPath);
			if(bitmap != null){
				zoomImageView.setImageBitmap(bitmap);
			}
			zoomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			zoomImageView.initUI();
			views.add(zoomImageView);
		}else {
			group.setVisibility(View.GONE);
		}

	    if(!TextUtils.isEmpty(imagePath)) {
	    	pathList.add(imagePath);
	    	MyZoomImageView zoomImageView = new MyZoomImageView(this);
	    	zoomImageView.setLayoutParams(params);
	    	Bitmap bitmap = loadBitmap(imagePath);
	    	if(bitmap != null){
	    		zoomImageView.setImageBitmap(bitmap);
	    	}
	    	zoomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    	zoomImageView.initUI();
	    	views.add(zoomImageView);
	    }else {
			group.setVisibility(View.GONE);
		}

	    vpAdapter = new ViewPagerAdapter(views);
	    vp.setAdapter(vpAdapter);
	    
	    vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				((RadioButton)group.getChildAt(position)).setChecked(true);
				currentItem = position;
			}
			
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	    
	    findViewById(com.velrodor.advisor.R.id.ALT).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: three taps from 0 reach 270. The fourth gives 360, which is reset to 0,
				// so the image shows unrotated again.
				rotation[currentItem] += 90;
				if(rotation[currentItem] < 360){
					setRotateImageView(rotation[currentItem]);
				}else{
					rotation[currentItem] = 0;
					setRotateImageView(rotation[currentItem]);
				}
			}
		});
	}
	
	/**
	 * Reloads the current page's file and rotates it by the absolute angle given, not by adding to
	 * what is shown. Nothing changes if the file cannot be decoded.
	 */
	public void setRotateImageView(int rotation){
		MyZoomImageView zoomImageView = (MyZoomImageView) views.get(currentItem);
	    Bitmap bitmap = loadBitmap(pathList.get(currentItem));
	    if (bitmap == null) {
	    	return;
	    }
	    Matrix matrix = new Matrix();
	    matrix.setRotate(rotation);
	    // The filter flag set to true gives smoother pixels at 90-degree steps. Width and height
	    // swap for 90 and 270.
	    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 
	    		matrix, true);
	    // initUI is called again so the zoom view recalculates its layout for the new bitmap size.
	    zoomImageView.setImageBitmap(rotatedBitmap);
		zoomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		zoomImageView.initUI();
	}
	

	/**
	 * Only the two known radio ids move the pager; any other id is ignored and currentItem stays
	 * as it was.
	 */
	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkId) {
			switch (checkId) {
			case R.id.CropProgressBar:
				vp.setCurrentItem(0);
				currentItem = 0;
				break;
			case com.velrodor.trade.R.id.FILL:
				vp.setCurrentItem(1);
				currentItem = 1;
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Only an exact 1 clears the dim flag; any other value, such as 0.8, sets the flag and applies
	 * that value as the window alpha.
	 */
	public void setBackgroundAlpha(float bgAlpha){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if(bgAlpha == 1){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	    lp.alpha = bgAlpha;
	    getWindow().setAttributes(lp);
	}

	public void onClick(View v) {
	}
}
