/*
 * Shows the stocks found by OCR as a checkable list and adds the checked ones through
 * OptionalHelper. The stocks arrive as a parcelable list under PARAM_DATA, and every item starts
 * out selected. mSelectedList is the shared state: row checkboxes add to it or remove from it, the
 * select-all control fills or clears it, and the import button turns it into OptionalStock
 * entries. A successful add returns RESULT_OK, which the choose screen passes on before it
 * finishes.
 */
package com.velrodor.market.ocr;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.market.R;
import com.velrodor.market.ocr.MarketOCRData.OCRStockInfo;
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.entity.OptionalStock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 行情模块，OCR结果Activity
 */
public class MarketOCRResultActivity extends UPBaseActivity implements View.OnClickListener {

    /**
     * The extra key that MarketOCRChooseActivity uses when it puts the stock list.
     */
    public static final String PARAM_DATA = "data";

    private LoadingDialog mProgressDialog;

    private MarketOCRResultAdapter mAdapter;
    /**
     * A copy of the intent's list; it stays empty if the extra is missing.
     */
    private List<OCRStockInfo> mDataList;
    /**
     * OCRStockInfo defines no equals or hashCode, so membership is by instance. This works because
     * the set only ever holds the same objects that are in mDataList.
     */
    private Set<OCRStockInfo> mSelectedList;

    private CheckBox mAllCheckBox;
    private TextView mSelectedNumView;
    private View mAddBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.up_market_ocr_result_activity);

        ArrayList<OCRStockInfo> dataList = getIntent().getParcelableArrayListExtra(PARAM_DATA);
        mDataList = new ArrayList<>();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        // Every recognized stock starts out selected.
        mSelectedList = new HashSet<>(mDataList);

        TextView titleTxt = (TextView) findViewById(R.id.up_market_title_view);
        titleTxt.setText(R.string.up_market_ocr_result_title);

        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        findViewById(R.id.up_market_ocr_result_select_all).setOnClickListener(this);
        mAllCheckBox = (CheckBox) findViewById(R.id.up_market_ocr_result_checkbox);
        mAllCheckBox.setOnClickListener(this);
        mSelectedNumView = (TextView) findViewById(R.id.up_market_ocr_result_choose_num);
        mAddBtn = findViewById(R.id.up_market_ocr_result_import);
        mAddBtn.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.up_market_ocr_result_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(this, getResources().getDimensionPixelOffset(R.dimen.up_market_base_item_padding)));
        mAdapter = new MarketOCRResultAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            // RESULT_CANCELED keeps the choose screen open so another image can be picked.
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.up_market_ocr_result_checkbox || v.getId() == R.id.up_market_ocr_result_select_all) {
            // A full selection is cleared; anything less is filled. With an empty list, 0 == 0
            // counts as all selected, so a tap only unchecks the box.
            if (isAllSelected()) {
                mSelectedList.clear();
                mAllCheckBox.setChecked(false);
            } else {
                mSelectedList.addAll(mDataList);
                mAllCheckBox.setChecked(true);
            }
            // Rebinding calls setChecked on each visible row, but only on the next layout pass and
            // only rows whose state changes reach onCheckedChanged, so the count and the add
            // button are refreshed here.
            mAdapter.notifyDataSetChanged();
            updateSelectionViews();
        } else if (v.getId() == R.id.up_market_ocr_result_import) {
            // Built from a HashSet, so the order of the added stocks may differ from the order of
            // the list.
            final List<OptionalStock> optionals = new ArrayList<>(mSelectedList.size());
            for (OCRStockInfo stockInfo : mSelectedList) {
                OptionalStock optionalStock = new OptionalStock();
                optionalStock.marketId = stockInfo.marketType;
                optionalStock.stockCode = stockInfo.stockCode;
                optionalStock.stockName = stockInfo.stockName;
                optionals.add(optionalStock);
            }
            // The dialog covers the asynchronous add and is dismissed in the callback whatever the
            // result.
            showProgress();
            OptionalHelper.addOptionals(this, optionals, new OptionalCallbacks.OptionalOperatedCallback() {
                @Override
                public void onOptionalOperated(int result) {
                    hideProgress();
                    // A result of 0 means success. The toast formats the count, for example 3 for
                    // three selected stocks. Any other result leaves the screen open so the user
                    // can retry.
                    if (result == 0) {
                        ToastUtil.makeText(MarketOCRResultActivity.this, getString(R.string.up_market_ocr_add_optional_toast, optionals.size()), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.makeText(MarketOCRResultActivity.this, R.string.up_market_optional_add_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Comparing sizes is enough because mSelectedList only ever holds items from mDataList.
     */
    private boolean isAllSelected() {
        return mSelectedList.size() == mDataList.size();
    }

    /**
     * Refreshes the selected count, and disables the import button when nothing is selected.
     */
    private void updateSelectionViews() {
        mSelectedNumView.setText(getString(R.string.up_market_ocr_result_choose_num, mSelectedList.size()));
        mAddBtn.setEnabled(mSelectedList.size() > 0);
    }

    /**
     * Reuses a dialog that is already showing instead of stacking a second one.
     */
    private void showProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.show();
    }

    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * Reads mDataList directly, so notifyDataSetChanged reflects the shared list and selection
     * set.
     */
    private class MarketOCRResultAdapter extends RecyclerView.Adapter<MarketOCRResultHolder> {
        @NonNull
        @Override
        public MarketOCRResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MarketOCRResultHolder(getLayoutInflater().inflate(R.layout.up_market_ocr_result_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MarketOCRResultHolder holder, int position) {
            holder.bindView(mDataList.get(position));
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    private class MarketOCRResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        CheckBox checkBox;
        TextView nameView;
        TextView codeView;

        /**
         * A row click and a checkbox tap both end up in onCheckedChanged, so selection changes
         * have one path.
         */
        MarketOCRResultHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            checkBox = (CheckBox) itemView.findViewById(R.id.up_market_ocr_result_item_checkbox);
            checkBox.setOnCheckedChangeListener(this);
            nameView = (TextView) itemView.findViewById(R.id.up_market_ocr_result_item_name);
            codeView = (TextView) itemView.findViewById(R.id.up_market_ocr_result_item_code);
        }

        void bindView(OCRStockInfo stockInfo) {
            // The tag is set before setChecked because, on a recycled row, setChecked can fire
            // onCheckedChanged, which must see this row's item and not the previous one.
            itemView.setTag(stockInfo);
            checkBox.setChecked(mSelectedList.contains(stockInfo));
            nameView.setText(stockInfo.stockName);
            codeView.setText(stockInfo.stockCode);
        }

        @Override
        public void onClick(View v) {
            // Toggling through the checkbox lets its own listener do the bookkeeping.
            checkBox.setChecked(!checkBox.isChecked());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is null only before the first bind; the select-all box and counts are still
            // refreshed then.
            OCRStockInfo stockInfo = (OCRStockInfo) itemView.getTag();
            if (stockInfo != null) {
                if (isChecked) {
                    mSelectedList.add(stockInfo);
                } else {
                    mSelectedList.remove(stockInfo);
                }
            }
            // Keeps the select-all box in step after each single change, for example checking it
            // when the last unselected row is checked.
            mAllCheckBox.setChecked(isAllSelected());
            updateSelectionViews();
        }
    }
}
