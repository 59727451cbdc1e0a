/*
 * Backs an editable list of the user's saved stocks. Rows can be checked, deleted, moved to the
 * top or dragged into a new order, and an alarm icon opens the alarm settings screen. The adapter
 * holds the stock list, the selected subset, the alarms keyed by stock key and a lazily created
 * list of reordered stocks, and its view holders read and write these directly. A move gives the
 * moved stock a new position value taken from its new neighbours and records it, and completeEdit
 * later sends those stocks to OptionalHelper.updateOptionals. Selection changes go to
 * OnOptionalEditListener so the host can update its buttons.
 */
package com.velrodor.market.optional.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.recyclerview.touchhelper.ItemTouchHelperAdapter;
import com.velrodor.base.ui.recyclerview.touchhelper.ItemTouchHelperViewHolder;
import com.velrodor.base.ui.recyclerview.touchhelper.OnStartDragListener;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.R;
import com.velrodor.market.alarm.activity.MarketAlarmSettingsActivity;
import com.velrodor.alarm.model.AlarmSet;
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.OptionalStock;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;
import com.velrodor.sdk.user.signature.SuffixBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketOptionalEditAdapter extends RecyclerView.Adapter<MarketOptionalEditAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    private Context mContext;
    private OnStartDragListener mDragStartListener;

    private List<OptionalStock> mOptionalList;
    private List<OptionalStock> mSelectedOptionalList;
    /**
     * Keyed by StockUtils.getStockKey(setCode, code). Binding and the alarm click look up with
     * getStockKey(marketId, stockCode), so both keys must be built the same way to match.
     */
    private Map<String, AlarmSet> mAlarmDataList;
    /**
     * Stays null until the first move. After that it holds the stocks whose position value changed
     * in this session, each at most once.
     */
    private List<OptionalStock> mChangedOptionList;

    private OnOptionalEditListener mOnOptionalEditListener;
    /**
     * True only while onBindViewHolder runs, so the setChecked call made during binding does not
     * make onCheckedChanged change the selection.
     */
    private boolean mIsBinding;

    public MarketOptionalEditAdapter(Context context, OnStartDragListener dragStartListener) {
        mContext = context;
        mDragStartListener = dragStartListener;
        mOptionalList = new ArrayList<>();
        mSelectedOptionalList = new ArrayList<>();
        mAlarmDataList = new HashMap<>();
    }

    public void setOnOptionalEditListener(OnOptionalEditListener listener) {
        mOnOptionalEditListener = listener;
    }

    /**
     * Replaces all alarm entries. Null or empty input clears them and still refreshes, so every
     * icon falls back to the off image.
     */
    public void setAlarmData(List<AlarmSet> data) {
        mAlarmDataList.clear();
        if (data == null || data.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        for (AlarmSet alarmData : data) {
            mAlarmDataList.put(StockUtils.getStockKey(alarmData.setCode, alarmData.code), alarmData);
        }
        notifyDataSetChanged();
    }

    public void setData(List<OptionalStock> optionalList) {
        mOptionalList.clear();
        if (optionalList != null) {
            mOptionalList.addAll(optionalList);
        }
        notifyDataSetChanged();
    }

    /**
     * True copies every current stock into the selection and false empties it. The listener is
     * told after the refresh so it reads the new count.
     */
    public void selectAll(boolean select) {
        mSelectedOptionalList.clear();
        if (select) {
            mSelectedOptionalList.addAll(mOptionalList);
        }
        notifyDataSetChanged();
        if (mOnOptionalEditListener != null) {
            mOnOptionalEditListener.onSelectedChanged();
        }
    }

    /**
     * The removal request gets a copy because the selection is cleared a few lines later. The
     * local list shrinks at once without waiting for the callback. A retCode of -1 gives the
     * failure toast and any other value gives the success toast.
     */
    public void deleteSelectedItems() {
        OptionalHelper.removeOptionals(mContext, new ArrayList<>(mSelectedOptionalList), new OptionalCallbacks.OptionalOperatedCallback() {
            @Override
            public void onOptionalOperated(int retCode) {
                int resId = retCode != -1 ? R.string.up_market_optional_remove_success : R.string.up_market_optional_remove_failed;
                ToastUtil.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
            }
        });
        // Deleted stocks are also dropped from the changed list, so completeEdit does not send
        // positions for entries that were removed.
        mOptionalList.removeAll(mSelectedOptionalList);
        if (mChangedOptionList != null) {
            mChangedOptionList.removeAll(mSelectedOptionalList);
        }
        mSelectedOptionalList.clear();
        notifyDataSetChanged();
        if (mOnOptionalEditListener != null) {
            mOnOptionalEditListener.onSelectedChanged();
        }
    }

    /**
     * Sends only the stocks that were moved. It does nothing when no move happened.
     */
    public void completeEdit() {
        if (mChangedOptionList == null || mChangedOptionList.isEmpty()) {
            return;
        }
        OptionalHelper.updateOptionals(mContext, mChangedOptionList);
    }

    public int getSelectedCount() {
        return mSelectedOptionalList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.up_market_option_edit_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        mIsBinding = true;
        OptionalStock stock = mOptionalList.get(position);
        if (stock != null) {
            holder.itemView.setTag(stock);
            holder.stockNameView.setText(stock.stockName);
            holder.stockCodeView.setText(stock.stockCode);
            // Membership goes through List.contains, so it depends on how OptionalStock defines
            // equality.
            holder.checkBox.setChecked(mSelectedOptionalList.contains(stock));
            // The alarm icon is visible only for stocks that StockUtils treats as HSAB by quantity
            // or as an HS index. Its image is still set below even when it is hidden.
            if (StockUtils.isHSAB(stock.quantity) || StockUtils.isHSIndex(stock.marketId, stock.quantity)) {
                holder.warningView.setVisibility(View.VISIBLE);
            } else {
                holder.warningView.setVisibility(View.GONE);
            }
            if (mAlarmDataList.containsKey(StockUtils.getStockKey(stock.marketId, stock.stockCode))) {
                holder.warningView.setImageResource(R.drawable.up_market_price_alarm_on);
            } else {
                holder.warningView.setImageResource(R.drawable.up_market_price_alarm_off);
            }
        }
        mIsBinding = false;
    }

    @Override
    public int getItemCount() {
        return mOptionalList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        swapItems(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }

    /**
     * Moves one stock and gives only that stock a new position value between its new neighbours;
     * the others keep theirs. Example: moving index 3 to 1 in a list of 5 removes index 3 and
     * leaves 4 items. Since 1 is neither 0 nor 4, safeGetBetween(list[0].position,
     * list[1].position) is used, then the stock is inserted at 1.
     */
    private void swapItems(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        UPUser user = UserApi.getUser(mContext);
        // With no logged-in user the uid is empty, and the suffix is still built from it.
        String uid = user != null ? user.getUid() : "";
        // The stock is removed first, so the neighbour indices refer to the list without it and
        // toPosition equal to the new size means the end. Because fromPosition differs from
        // toPosition, at least one item remains, so get(0) is valid.
        OptionalStock targetStock = mOptionalList.remove(fromPosition);
        String suffix = SuffixBuilder.getSuffix(String.valueOf(targetStock.marketId), String.valueOf(targetStock.groupId), targetStock.stockCode, uid);
        // compute a new sort position relative to the neighbours at the target index
        targetStock.position = toPosition == 0 ? UPUniquePositionJNI.safeGetBefore(mOptionalList.get(0).position, suffix)
                : (toPosition == mOptionalList.size() ?
                UPUniquePositionJNI.safeGetAfter(mOptionalList.get(mOptionalList.size() - 1).position, suffix)
                : UPUniquePositionJNI.safeGetBetween(mOptionalList.get(toPosition - 1).position, mOptionalList.get(toPosition).position, suffix));
        if (mChangedOptionList == null) {
            mChangedOptionList = new ArrayList<>();
        }
        // The stock is updated in place, so a stock moved several times is listed once and carries
        // its latest position.
        if (!mChangedOptionList.contains(targetStock)) {
            mChangedOptionList.add(targetStock);
        }
        mOptionalList.add(toPosition, targetStock);

        // Only the moved row is reported, which keeps the drag animation instead of redrawing the
        // whole list.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * A non-static inner class, so its listeners reach the adapter's lists and swapItems directly.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, ItemTouchHelperViewHolder {
        final CheckBox checkBox;
        final TextView stockNameView;
        final TextView stockCodeView;
        final ImageView warningView;
        final ImageView topView;
        final ImageView dragView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.up_market_checkbox);
            stockNameView = (TextView) itemView.findViewById(R.id.up_market_stock_name);
            stockCodeView = (TextView) itemView.findViewById(R.id.up_market_stock_code);
            warningView = (ImageView) itemView.findViewById(R.id.up_market_warning_btn);
            topView = (ImageView) itemView.findViewById(R.id.up_market_top_btn);
            dragView = (ImageView) itemView.findViewById(R.id.up_market_drag_btn);

            // A click on the row sets the checkbox, so the selection changes only in
            // onCheckedChanged.
            itemView.setOnClickListener(this);
            warningView.setOnClickListener(this);
            topView.setOnClickListener(this);
            dragView.setOnTouchListener(this);
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onItemSelected() {
            itemView.setAlpha(0.8f);
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1f);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (v == itemView) {
                checkBox.setChecked(!checkBox.isChecked());
            } else if (id == R.id.up_market_top_btn) {
                // NO_POSITION means the holder has no current adapter position, for example while
                // it is being removed, so the move is skipped.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                swapItems(position, 0);
            } else if (id == R.id.up_market_warning_btn) {
                // Alarm settings need a logged-in user; without one the login screen opens
                // instead.
                UPUser user = UserApi.getUser(mContext);
                if (user == null) {
                    RouteUtils.gotoUserLoginActivity(mContext);
                    return;
                }
                // The tag was set to this row's stock in onBindViewHolder.
                OptionalStock stock = (OptionalStock) itemView.getTag();
                if (stock == null) {
                    return;
                }
                AlarmSet data = mAlarmDataList.get(StockUtils.getStockKey(stock.marketId, stock.stockCode));
                // With no saved alarm, a new AlarmSet carrying only the market and code is passed
                // so the settings screen can create one.
                if (data == null) {
                    data = new AlarmSet();
                    data.setCode = stock.marketId;
                    data.code = stock.stockCode;
                }
                Intent intent = new Intent(mContext, MarketAlarmSettingsActivity.class);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A drag starts on touch-down on the handle. Returning true consumes every touch event
            // on the handle.
            if (mDragStartListener != null && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(ItemViewHolder.this);
            }
            return true;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = getAdapterPosition();
            // Calls made during binding and positions outside the list are ignored, so only user
            // toggles change the selection.
            if (mIsBinding || position < 0 || position >= mOptionalList.size()) {
                return;
            }
            OptionalStock stock = mOptionalList.get(position);
            if (stock != null) {
                if (isChecked) {
                    mSelectedOptionalList.add(stock);
                } else {
                    mSelectedOptionalList.remove(stock);
                }
                // The whole list is redrawn after each toggle.
                notifyDataSetChanged();
            }
            // The listener is told even when the stock at that position is null.
            if (mOnOptionalEditListener != null) {
                mOnOptionalEditListener.onSelectedChanged();
            }
        }
    }

    public interface OnOptionalEditListener {
        void onSelectedChanged();
    }

}
