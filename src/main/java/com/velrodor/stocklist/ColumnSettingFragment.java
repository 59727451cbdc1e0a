/*
 * Lets the user choose which columns a stock list shows and in what order, and stores the choice
 * through FieldConfig. initView first records the stored state, then loadItems builds one Item per
 * field with a type code. The adapter keeps the items sorted by that code: fixed rows first, then
 * shown, hidden and unavailable rows. Tapping a row's action icon moves it between shown and
 * hidden, and dragging reorders rows; each change tells the listener whether the checked ids
 * differ from defaultIds. onPause saves the checked ids and sends a local broadcast when anything
 * differs from the state recorded in initView.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.touch.ItemTouchAdapter;
import com.velrodor.base.ui.recyclerview.touch.ItemTouchHelperCallback;
import com.velrodor.base.ui.recyclerview.touch.ItemTouchViewHolder;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.quote.R;
import com.velrodor.alarm.ui2.FieldConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 列表字段设置
 *
 */
public class ColumnSettingFragment extends BaseRefreshFragment {
    /**
     * Created in initView; the view holders and moveItem use it to re-sort rows and to read the
     * checked ids.
     */
    private ItemAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Set only by newInstance; tells FieldConfig which list's fields to read and write.
     */
    private int listType;
    /**
     * May be null, so every call site checks it before calling onChanged.
     */
    private OnSettingChangeListener listener;
    /**
     * Read in initView before any change; saveAndBroadcast compares the current data type against
     * it.
     */
    private int initialType;
    /**
     * The stored field list as it was in initView; saveAndBroadcast saves and notifies only when
     * the adapter's checked ids differ from it.
     */
    private int[] initialIds;
    /**
     * Taken from FieldConfig.getDefaultFields; loadItems appends each of these that is not already
     * stored as a hidden or unavailable row.
     */
    private int[] hiddenIds;
    /**
     * Taken from FieldConfig.getEnabledFields; it is the baseline for the listener's modified flag
     * and the list that reset writes back.
     */
    private int[] defaultIds;

    /**
     * 设置修改监听器
     *
     */
    public interface OnSettingChangeListener {
        void onChanged(boolean isModified);
    }

    /**
     * Both values are set on the instance before it is attached, because initView and loadItems
     * read them.
     */
    public static ColumnSettingFragment newInstance(int listType, OnSettingChangeListener listener) {
        ColumnSettingFragment fragment = new ColumnSettingFragment();
        fragment.listType = listType;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_column_setting;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.column_setting_title);
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        // The snapshots must be taken before loadItems and before any user change, because onPause
        // compares against them.
        initialType = FieldConfig.getDataType(context);
        initialIds = FieldConfig.getFieldList(context, listType);
        hiddenIds = FieldConfig.getDefaultFields(listType);
        defaultIds = FieldConfig.getEnabledFields(context, listType);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.column_setting_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration(context));
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        // The callback passes drag events to the adapter's onItemMove and canDropOver.
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Must run after the adapter exists, since loadItems calls adapter.setItems.
        loadItems(context);
    }

    @Override
    public void loadData(int type) {

    }

    @Override
    public void onPause() {
        // Saving before super.onPause means every pause, not only closing the screen, persists the
        // current order and notifies listeners.
        saveAndBroadcast();
        super.onPause();
    }

    @Override
    public void onStopped() {

    }

    /**
     * 判断是否需要重置列表字段
     *
     */
    public void onResetClick() {
        // Only shows the reset dialog while the fragment is in the foreground; otherwise the tap
        // does nothing.
        if (isInForeground()) {
            showResetDialog();
        }
    }

    private void loadItems(Context context) {
        // Rebuilds from storage rather than from the adapter, so after a reset the rows reflect
        // the saved defaults.
        int[] ids = FieldConfig.getFieldList(context, listType);
        List<Item> items = new ArrayList<>();
        for (int id : ids) {
            String name = FieldConfig.getFieldName(context, listType, id);
            // A stored field becomes a fixed row (type 1) when FieldConfig marks it special;
            // otherwise it is a shown row (type 2).
            if (FieldConfig.isSpecialField(listType, id)) {
                items.add(new Item(id, name, 1));
            } else {
                items.add(new Item(id, name, 2));
            }
        }
        // Example: stored ids {1,2} and hiddenIds {1,2,3,4}, where 4 is unavailable, give rows for
        // 1 and 2 from the loop above, then 3 as type 3 and 4 as type 4.
        for (int id : hiddenIds) {
            if (!FieldConfig.contains(ids, id)) {
                String name = FieldConfig.getFieldName(context, listType, id);
                if (!FieldConfig.isFieldAvailable(context, listType, id)) {
                    items.add(new Item(id, name, 4));
                } else {
                    items.add(new Item(id, name, 3));
                }
            }
        }
        adapter.setItems(items);
        if (listener != null) {
            // The flag here comes from the stored ids, not from the adapter order.
            listener.onChanged(FieldConfig.isDifferent(defaultIds, ids));
        }
    }

    private void showResetDialog() {
        Context context = getContext();
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(getString(R.string.column_setting_reset_tip));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset sets the data type to 1, saves defaultIds and reloads. initialType and
                // initialIds keep their initView values, so the next onPause broadcasts if the
                // reset changed either one.
                FieldConfig.setDataType(context, 1);
                FieldConfig.saveFields(context, listType, defaultIds);
                loadItems(context);
            }
        });
        dialog.show();
    }

    private void saveAndBroadcast() {
        Context context = getContext();
        // A changed data type, such as one set by reset, forces the broadcast even when the field
        // list matches initialIds.
        boolean needNotify = initialType != FieldConfig.getDataType(context);
        // Holds the ids of fixed and shown rows in their current on-screen order.
        int[] curIds = adapter.getCheckedIds();
        if (FieldConfig.isDifferent(initialIds, curIds)) {
            FieldConfig.saveFields(context, listType, curIds);
            needNotify = true;
        }
        if (needNotify) {
            // The broadcast is local to the app and carries the list type under "list_type".
            Intent intent = new Intent("ACTION_LIST_TITLE_UPDATE");
            intent.putExtra("list_type", listType);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Mutable: ItemViewHolder.onClick changes type in place before the adapter re-sorts.
     */
    private static class Item {
        int columnId;
        String title;
        // 1: 固定字段，2: 已显示，3: 未显示，4: 不可用
        int type;

        Item(int columnId, String title, int type) {
            this.columnId = columnId;
            this.title = title;
            this.type = type;
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {
        private List<Item> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public boolean canDropOver(RecyclerView.ViewHolder curr, RecyclerView.ViewHolder target) {
            ItemViewHolder vh = (ItemViewHolder) target;
            return vh.getType() == 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.bind(items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_column_setting, parent, false));
        }

        @Override
        public void onItemDismiss(int position) {
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            moveItem(fromPosition, toPosition);
            return true;
        }

        private void moveItem(int fromPosition, int toPosition) {
            // A move to the same position changes nothing and sends no listener update.
            if (fromPosition != toPosition) {
                // Removing and then inserting shifts the rows in between; moving from 1 to 3 in
                // [a,b,c,d] gives [a,c,d,b].
                Item from = items.remove(fromPosition);
                items.add(toPosition, from);
                notifyItemMoved(fromPosition, toPosition);
                if (listener != null) {
                    // The listener compares the new order with defaultIds, so reordering alone can
                    // mark the list as modified.
                    listener.onChanged(FieldConfig.isDifferent(defaultIds, adapter.getCheckedIds()));
                }
            }
        }

        /**
         * 获取选中的字段
         *
         * @return 字段列表
         */
        int[] getCheckedIds() {
            List<Integer> ids = new ArrayList<>();
            for (Item item : items) {
                // Fixed and shown rows count as checked; hidden and unavailable rows are left out.
                // The result keeps list order, which is the saved column order.
                if (item.type != 3 && item.type != 4) {
                    ids.add(item.columnId);
                }
            }
            return CommonUtils.toIntArray(ids);
        }

        void sortItems() {
            // Collections.sort is stable, so rows of the same type keep their order. A shown row
            // switched to hidden becomes the first hidden row, and a hidden row switched to shown
            // becomes the last shown row.
            Collections.sort(items, new ColumnSettingFragment.ItemTypeComparator());
            // A full refresh is used because sorting can move any number of rows.
            notifyDataSetChanged();
        }

        void setItems(List<Item> data) {
            // A null list leaves the adapter empty.
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
            sortItems();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnTouchListener, ItemTouchViewHolder {
        private ImageView actionIcon;
        private TextView titleView;
        private ImageView dragIcon;
        private Item item;

        ItemViewHolder(View view) {
            super(view);
            actionIcon = (ImageView) view.findViewById(R.id.column_setting_action);
            titleView = (TextView) view.findViewById(R.id.column_setting_name);
            dragIcon = (ImageView) view.findViewById(R.id.column_setting_drag);
            // The action icon toggles the row on click; the drag handle starts a drag on touch.
            actionIcon.setOnClickListener(this);
            dragIcon.setOnTouchListener(this);
        }

        /**
         * 绑定数据
         *
         * @param item 对象
         */
        public void bind(Item item) {
            this.item = item;
            // A null item shows "--" and is treated as a fixed row with no icons.
            String title = item == null ? null : item.title;
            titleView.setText(TextUtils.isEmpty(title) ? "--" : title);
            int type = item == null ? 1 : item.type;
            if (type == 1) {
                // INVISIBLE rather than GONE keeps the icons' space, so the titles stay aligned
                // with other rows.
                actionIcon.setVisibility(View.INVISIBLE);
                dragIcon.setVisibility(View.INVISIBLE);
            } else if (type == 2) {
                actionIcon.setImageResource(R.drawable.ic_column_remove);
                actionIcon.setVisibility(View.VISIBLE);
                dragIcon.setVisibility(View.VISIBLE);
            } else if (type == 3) {
                actionIcon.setImageResource(R.drawable.ic_column_add);
                actionIcon.setVisibility(View.VISIBLE);
                dragIcon.setVisibility(View.INVISIBLE);
            } else if (type == 4) {
                // Unavailable rows look the same as hidden rows; only onClick treats them
                // differently.
                actionIcon.setImageResource(R.drawable.ic_column_add);
                actionIcon.setVisibility(View.VISIBLE);
                dragIcon.setVisibility(View.INVISIBLE);
            }
        }

        public int getType() {
            return item == null ? 1 : item.type;
        }

        @Override
        public void onItemSelected() {
            // Dims the row while it is being dragged.
            itemView.setAlpha(0.8f);
        }

        @Override
        public void onItemClear() {
        }

        @Override
        public void onClick(View v) {
            if (item == null) {
                return;
            }
            Context context = getContext();
            // Unavailable rows never switch to shown. For ids 5001 and 5002 a tap opens the guide
            // URL from AuthIdGroups, falling back to a built-in address; other unavailable ids
            // ignore the tap.
            if (item.type == 4) {
                int itemId = item.columnId;
                if (itemId == 5002 || itemId == 5001) {
                    String url = AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.fieldGuideKey, "https://cdn.example/acm/202005/gslybjj/index.html");
                    UrlSchemeUtils.startUrl(context, url);
                }
            } else {
                // A fixed row keeps its type, but the list is still re-sorted and the listener
                // still notified.
                if (item.type == 3) {
                    item.type = 2;
                } else if (item.type == 2) {
                    item.type = 3;
                }
                adapter.sortItems();
                if (listener != null) {
                    listener.onChanged(FieldConfig.isDifferent(defaultIds, adapter.getCheckedIds()));
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The drag starts as soon as the handle is pressed; returning true consumes the touch,
            // so the handle gets no other touch handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(ItemViewHolder.this);
            }
            return true;
        }
    }

    private static class ItemTypeComparator implements Comparator<Item> {

        @Override
        public int compare(Item lhs, Item rhs) {
            // Orders rows by ascending type code and returns 0 for equal codes, which lets the
            // stable sort keep the order within each type.
            if (lhs.type > rhs.type) {
                return 1;
            } else if (lhs.type < rhs.type) {
                return -1;
            }
            return 0;
        }
    }
}
