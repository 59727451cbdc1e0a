/*
 * Backs an editable watchlist of Rule rows in a RecyclerView, with per-row checkboxes, a drag
 * handle, a move-to-top icon and an alarm icon. The adapter keeps the row order in one list, the
 * checked rows in a second, and the moved rows in a third, and it reads alarms from a map keyed by
 * market and code. Drags and move-to-top both go through moveItem, which gives the moved Rule a
 * new position string computed from its neighbours and records it for a later saveItems call.
 * deleteSelected and selection changes update the lists and then notify the optional
 * SelectionListener.
 */
package com.velrodor.quote.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.touch.ItemDragListener;
import com.velrodor.base.ui.recyclerview.touch.ItemTouchAdapter;
import com.velrodor.base.ui.recyclerview.touch.ItemTouchViewHolder;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.alarm.activity.MarketAlarmSettingsActivity;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.model.AlarmSet;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.OperationCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.user.util.TafUserKeyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自选列表适配器
 */
public class WatchlistAdapter extends RecyclerView.Adapter<WatchlistAdapter.ItemViewHolder> implements ItemTouchAdapter {
    /**
     * Rows in display order; setItems replaces the contents, and moveItem reorders them in place.
     */
    private List<Rule> items;
    /**
     * Checked rows. Matching relies on contains and remove, so it follows Rule equality.
     */
    private List<Rule> selectedItems;
    private ItemDragListener dragHelper;
    /**
     * Created on the first move. It holds each moved Rule once, carrying its updated position, so
     * that saveItems can persist it.
     */
    private List<Rule> changedItems;
    /**
     * Keyed by joinIndexKey of market and code, so a row looks up its AlarmSet with the same two
     * values an AlarmSet is stored under.
     */
    private Map<String, AlarmSet> alarmMap;
    private SelectionListener listener;
    /**
     * True only while onBindViewHolder runs, so that setChecked during binding is ignored by
     * onCheckedChanged instead of changing the selection and notifying again.
     */
    private boolean binding;
    private Context context;

    public WatchlistAdapter(Context context, ItemDragListener dragHelper) {
        this.context = context;
        this.dragHelper = dragHelper;
        items = new ArrayList<>();
        selectedItems = new ArrayList<>();
        alarmMap = new HashMap<>();
    }

    /**
     * Returning true tells the touch helper the move was applied.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        binding = true;
        Rule item = items.get(position);
        if (item != null) {
            // The tag lets the alarm click handler find this row's Rule without a position lookup.
            holder.itemView.setTag(item);

            holder.nameView.setText(TextUtils.isEmpty(item.name) ? "--" : item.name);
            holder.codeView.setText(item.code);

            // The checkbox is set from selectedItems on every bind, so a recycled view does not
            // keep another row's check state.
            holder.checkBox.setChecked(selectedItems.contains(item));

            // The alarm icon is hidden unless one of the two QuoteColorUtil checks passes for this
            // market and status.
            if (QuoteColorUtil.isStatusOneTwoThreeFour(item.status) || QuoteColorUtil.isTypeZeroOneWithFive(item.market, item.status)) {
                holder.alarmIcon.setVisibility(View.VISIBLE);
            } else {
                holder.alarmIcon.setVisibility(View.GONE);
            }
            if (alarmMap.containsKey(CommonUtils.joinIndexKey(item.market, item.code))) {
                holder.alarmIcon.setImageResource(ImageIds.alarmSetIcon);
            } else {
                holder.alarmIcon.setImageResource(ImageIds.alarmAddIcon);
            }
        }
        binding = false;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(ResourceIds.watchlistEditItem, parent, false);
        return new ItemViewHolder(root);
    }

    /**
     * The item is removed before its neighbours are read, so "to" indexes the shortened list. For
     * [A,B,C]: moving 2→0 gives [A,B] and a position before A. Moving 0→2 gives [B,C], and since
     * to equals size the position goes after C. Moving 0→1 gives a position between B and C, and
     * the result is [B,A,C].
     */
    private void moveItem(int from, int to) {
        if (from == to) {
            return;
        }
        // With no user logged in, the key is built with an empty user id.
        String userId = "";
        UserInfo2 userInfo = UserManager.getUserInfo(context);
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }

        Rule fromItem = items.remove(from);

        // Compute a new sort position for the moved item from its new neighbours
        String key = TafUserKeyUtil.buildKey(String.valueOf(fromItem.market), String.valueOf(fromItem.type), fromItem.code, userId);
        String position;
        if (to == 0) {
            Rule firstItem = items.get(0);
            position = UPUniquePositionJNI.safeGetBefore(firstItem.position, key);
        } else if (to == items.size()) {
            Rule lastItem = items.get(items.size() - 1);
            position = UPUniquePositionJNI.safeGetAfter(lastItem.position, key);
        } else {
            Rule prevItem = items.get(to - 1);
            Rule nextItem = items.get(to);
            position = UPUniquePositionJNI.safeGetBetween(prevItem.position, nextItem.position, key);
        }
        fromItem.position = position;

        if (changedItems == null) {
            changedItems = new ArrayList<>();
        }
        // An item moved several times stays listed once, because its position field is updated on
        // the same object.
        if (!changedItems.contains(fromItem)) {
            changedItems.add(fromItem);
        }
        items.add(to, fromItem);
        // notifyItemMoved animates the single move instead of rebinding every row.
        notifyItemMoved(from, to);
    }

    /**
     * Persists only the rules moved since the list was filled. It does nothing if there were no
     * moves.
     */
    public void saveItems() {
        if (changedItems != null && !changedItems.isEmpty()) {
            GroupManager.saveRules(context, changedItems);
        }
    }

    public void deleteSelected() {

        // A copy is passed because selectedItems is cleared right below. The local list changes at
        // once, without waiting for the result, and a result of -1 shows the error toast.
        GroupManager.deleteRules(context, new ArrayList<>(selectedItems), new OperationCallback() {
            @Override
            public void onResult(int result) {
                ToastUtil.makeText(context, result == -1 ? InfoStrings.operationErrorText : InfoStrings.operationDoneText, Toast.LENGTH_SHORT).show();
            }
        });

        items.removeAll(selectedItems);
        if (changedItems != null) {
            // Deleted rules are dropped from changedItems so that a later saveItems does not write
            // them back.
            changedItems.removeAll(selectedItems);
        }
        selectedItems.clear();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * 获取选中的数量
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Clears the selection first, so passing false leaves nothing checked and passing true checks
     * every current row.
     */
    public void selectAll(boolean select) {
        selectedItems.clear();
        if (select) {
            selectedItems.addAll(items);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * Replaces the whole alarm map. A null or empty list clears it, and every row then shows the
     * add icon.
     */
    public void setAlarms(List<AlarmSet> alarms) {
        alarmMap.clear();
        if (alarms != null && !alarms.isEmpty()) {
            for (AlarmSet alarm : alarms) {
                alarmMap.put(CommonUtils.joinIndexKey(alarm.index, alarm.code), alarm);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list, and null leaves it empty. The selection and
     * the recorded moves are left as they are.
     */
    public void setItems(List<Rule> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Called after selection or deletion changes so the host can refresh, for example, a selected
     * count.
     */
    public interface SelectionListener {
        void onDataChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ItemTouchViewHolder, View.OnTouchListener {
        final CheckBox checkBox;
        final TextView nameView;
        final TextView codeView;
        final ImageView alarmIcon;
        final ImageView deleteIcon;
        final ImageView dragHandle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(IdRes.editCheckBox);
            nameView = (TextView) itemView.findViewById(IdRes.editNameView);
            codeView = (TextView) itemView.findViewById(IdRes.editCodeView);
            alarmIcon = (ImageView) itemView.findViewById(IdRes.editAlarmIcon);
            deleteIcon = (ImageView) itemView.findViewById(IdRes.editTopIcon);
            dragHandle = (ImageView) itemView.findViewById(IdRes.editDragHandle);

            // A row click only toggles the checkbox, and the selection change then runs through
            // onCheckedChanged.
            itemView.setOnClickListener(this);
            alarmIcon.setOnClickListener(this);
            deleteIcon.setOnClickListener(this);
            dragHandle.setOnTouchListener(this);
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onItemSelected() {
            // Dims the row while the touch helper drags it.
            itemView.setAlpha(0.8f);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = getAdapterPosition();
            // getAdapterPosition can be NO_POSITION (-1) while the layout changes, so out-of-range
            // positions are skipped.
            if (!binding && position >= 0 && position < items.size()) {
                Rule item = items.get(position);
                if (item != null) {
                    if (isChecked) {
                        selectedItems.add(item);
                    } else {
                        selectedItems.remove(item);
                    }
                    // Rebinding here runs with binding set to true, so the setChecked calls it
                    // makes do not re-enter this logic.
                    notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (v == itemView) {
                checkBox.setChecked(!checkBox.isChecked());
            } else if (id == IdRes.editTopIcon) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Move-to-top uses the same path as a drag, so the row gets a new position and is
                // recorded for saving.
                moveItem(position, 0);
            } else if (id == IdRes.editAlarmIcon) {
                // Without a logged-in user, the login screen opens and the alarm screen is not
                // shown.
                if (UserManager.getUserInfo(context) == null) {
                    AppRouter.openLogin(context);
                    return;
                }
                TeachAnalytics.trackCount("zx001002");
                Rule item = (Rule) itemView.getTag();
                if (item == null) {
                    return;
                }
                AlarmSet alarm = alarmMap.get(CommonUtils.joinIndexKey(item.market, item.code));
                // A row with no existing alarm gets a new AlarmSet filled with only its market and
                // code.
                if (alarm == null) {
                    alarm = new AlarmSet();
                    alarm.index = item.market;
                    alarm.code = item.code;
                }
                Intent intent = new Intent(context, MarketAlarmSettingsActivity.class);
                intent.putExtra("data", alarm);
                context.startActivity(intent);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (dragHelper != null) {
                // Masked action 0 is ACTION_DOWN, so a drag starts as soon as the handle is
                // pressed. Returning true consumes the handle's touches.
                if (MotionEventCompat.getActionMasked(event) == 0) {
                    dragHelper.onStartDrag(this);
                }
            }
            return true;
        }

        @Override
        public void onItemClear() {

        }
    }
}
