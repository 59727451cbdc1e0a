/*
 * Lets the user pick an image from the gallery or camera through ImagePicker, then sends it for
 * OCR. onClick starts the picker with a request code. onActivityResult passes a successful pick to
 * requestOCRData. That method loads the image within 1024x1024, recompresses it if it is over 2
 * MB, and calls MarketOCRData.requestOCRData while a loading dialog is shown. If stocks are found,
 * MarketOCRResultActivity opens; when it returns RESULT_OK, this screen passes RESULT_OK on and
 * finishes. mIsDestroy stops a late OCR reply from touching a destroyed activity.
 */
package com.velrodor.market.ocr;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.velrodor.base.format.ImageUtils;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.image.ImagePicker;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.market.R;

import java.io.File;

/**
 * 行情模块，OCR图片选择Activity
 */
public class MarketOCRChooseActivity extends UPBaseActivity implements View.OnClickListener {

    /**
     * Each request code tells onActivityResult where a result came from. Gallery and camera also
     * choose different failure toasts.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1005;
    private static final int REQUEST_CODE_PICK_CAMERA = 1006;
    private static final int REQUEST_CODE_ADD_OPTIONAL = 1009;

    /**
     * Size bounds passed to ImageUtils.loadImageFromFile when the picked image is loaded.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1024;

    /**
     * Set in onDestroy and checked by the OCR callback, because the network reply can arrive after
     * the activity is gone.
     */
    private boolean mIsDestroy;
    /**
     * Non-null only between showProgress and hideProgress.
     */
    private LoadingDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.up_market_ocr_choose_activity);

        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        findViewById(R.id.up_market_ocr_choose_gallery).setOnClickListener(this);
        findViewById(R.id.up_market_ocr_choose_camera).setOnClickListener(this);

        StatsManager.uiEnter("1101");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before hideProgress so that a reply arriving later returns early instead of touching
        // the dialog or starting an activity.
        mIsDestroy = true;
        hideProgress();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        } else if (v.getId() == R.id.up_market_ocr_choose_gallery) {
            // Only the request code differs between the gallery and camera calls; it later chooses
            // which toast a failed recognition shows.
            ImagePicker.fromGallery().withCrop(0, 0).start(this, REQUEST_CODE_PICK_IMAGE);
            StatsManager.uiClick("1100001");
        } else if (v.getId() == R.id.up_market_ocr_choose_camera) {
            ImagePicker.fromCamera().withCrop(0, 0).start(this, REQUEST_CODE_PICK_CAMERA);
            StatsManager.uiClick("1100002");
        }
    }

    private void requestOCRData(final int requestCode, Intent data) {
        showProgress();
        // The picked file is deleted right after loading because only the bytes are sent. Its
        // name, read at 209, is still available from the File object.
        File outputFile = ImagePicker.getOutputFile(data);
        byte[] puContent = ImageUtils.loadImageFromFile(this, outputFile, MAX_WIDTH, MAX_HEIGHT);
        outputFile.delete();
        // 2 * 1024 * 1024 is 2,097,152 bytes. Only larger payloads are recompressed toward that
        // size; a null result is passed on unchanged.
        if (puContent != null && puContent.length > 2 * 1024 * 1024) {
            puContent = ImageUtils.compressImageToSizeFromData(this, puContent, 2 * 1024 * 1024);
        }
        // The request type is the shared OCRDefaults.defaultType.
        MarketOCRData.requestOCRData(this, MarketOCRData.OCRDefaults.defaultType, outputFile.getName(), puContent, new MarketOCRData.OCRResultCallback() {
            @Override
            public void onResponse(final MarketOCRData data) {
                // If the activity is destroyed, onDestroy has already dismissed the dialog, so
                // nothing is done here.
                if (mIsDestroy) {
                    return;
                }
                hideProgress();
                // The order of checks matters. A non-empty stock list wins. Next, a failed call
                // (resultCode not 0) shows the network toast. A successful call with no stocks,
                // such as an empty vtStks, shows a toast chosen by image source.
                if (data.stockList != null && !data.stockList.isEmpty()) {
                    Intent intent = new Intent(MarketOCRChooseActivity.this, MarketOCRResultActivity.class);
                    intent.putParcelableArrayListExtra(MarketOCRResultActivity.PARAM_DATA, data.stockList);
                    // Uses a request code so that the result screen's outcome comes back to
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_ADD_OPTIONAL);
                } else if (!data.isSuccess()) {
                    ToastUtil.makeText(MarketOCRChooseActivity.this, R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                } else {
                    if (requestCode == REQUEST_CODE_PICK_CAMERA) {
                        ToastUtil.makeText(MarketOCRChooseActivity.this, R.string.up_market_ocr_camera_failed_toast, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(MarketOCRChooseActivity.this, R.string.up_market_ocr_pic_failed_toast, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_PICK_CAMERA) {
            if (resultCode == RESULT_OK) {
                requestOCRData(requestCode, data);
            } else {
                // Only error values 1 and 2 get a toast; any other value shows nothing.
                int error = ImagePicker.getError(data);
                if (error == 1) {
                    ToastUtil.makeText(this, R.string.up_market_ocr_pick_failed_toast, Toast.LENGTH_SHORT).show();
                } else if (error == 2) {
                    ToastUtil.makeText(this, R.string.up_market_ocr_pick_no_permission_toast, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == REQUEST_CODE_ADD_OPTIONAL) {
            if (resultCode == RESULT_OK) {
                // Passes success on to whichever screen started this one.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Reuses a dialog that is already showing, so repeated calls do not stack dialogs. It is made
     * non-cancelable so it stays until the reply arrives.
     */
    private void showProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Always cleared, so the next showProgress creates a new dialog.
        mProgressDialog = null;
    }
}
