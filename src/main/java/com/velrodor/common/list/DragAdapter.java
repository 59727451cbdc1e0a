/*
 * Shows a list of groups as draggable rows and keeps a sortable position string for each one. A
 * touch on a row's handle starts a drag through the ItemDragListener. Each step of the drag
 * arrives in onItemMove, which moves the row in items, computes a new position from its new
 * neighbours and records the row in changedItems. Edit and delete taps go to the DragListener.
 * setItems resets both lists, and commitOrder later sends the collected changed items to
 * GroupManager in one update.
 */
package com.velrodor.common.list;


import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.touch.ItemDragListener;
import com.velrodor.base.ui.recyclerview.touch.ItemTouchAdapter;
import com.velrodor.base.ui.recyclerview.touch.ItemTouchViewHolder;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.MoveListener;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.market.optional.entity.Item;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.user.util.TafUserKeyUtil;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合拖动排序Adapter
 */
public class DragAdapter extends RecyclerView.Adapter<DragAdapter.DragViewHolder> implements ItemTouchAdapter {

    private Context context;
    /**
     * Rows in display order; each move edits this list in place so its indexes keep matching the
     * adapter positions.
     */
    private List<Item> items;
    /**
     * Items whose position string has changed since the last setItems, without duplicates; this is
     * what commitOrder sends.
     */
    private List<Item> changedItems;
    /**
     * Item whose position is set just ahead of the first row after every move; may be null, in
     * which case that step is skipped.
     */
    private Item selected;
    private DragListener listener;
    private ItemDragListener dragCallback;

    public DragAdapter(Context context, DragListener listener, ItemDragListener dragCallback) {
        this.context = context;
        this.items = new ArrayList<>();
        this.changedItems = new ArrayList<>();
        this.listener = listener;
        this.dragCallback = dragCallback;
    }

    @Override
    public DragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.dragItem, parent, false);
        return new DragViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DragViewHolder holder, int position) {
        Item item = items.get(position);
        if (item != null) {
            holder.title.setText(item.name);
        }
    }

    public void setItems(List<Item> items, Item selected) {
        this.items.clear();
        this.changedItems.clear();
        this.selected = selected;
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every move is accepted and applied at once, so a long drag calls moveItem once for each slot
     * the row passes.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Any row may be dropped over any other.
     */
    @Override
    public boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }

    /**
     * Adds only once, using the list's equals-based contains, so an item moved several times is
     * sent a single time.
     */
    private void markChanged(Item item) {
        if (!changedItems.contains(item)) {
            changedItems.add(item);
        }
    }

    private void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        UserInfo2 user = UserManager.getUser(context);
        // Without a signed-in user, an empty string is used as the user part of the key.
        String currUserKey = user != null ? user.getUid() : "";

        // Removing first is what makes the neighbour lookups below right: indexes now refer to the
        // list without the moved item, that is, the rows that will sit around it once it is
        // reinserted at toPosition. Example: with five rows, moving from 3 to 1 leaves four, and
        // the new position is taken between rows 0 and 1.
        Item item = items.remove(fromPosition);
        String pos;
        String itemKey = TafUserKeyUtil.buildSimpleKey(String.valueOf(item.id), currUserKey);
        if (toPosition == 0) {
            pos = UPUniquePositionJNI.safeGetBefore(items.get(0).position, itemKey);
        } else if (toPosition == items.size()) {
            pos = UPUniquePositionJNI.safeGetAfter(items.get(items.size() - 1).position, itemKey);
        } else {
            pos = UPUniquePositionJNI.safeGetBetween(items.get(toPosition - 1).position, items.get(toPosition).position, itemKey);
        }
        markChanged(item);
        item.position = pos;
        items.add(toPosition, item);
        // Notifying after the list is updated lets RecyclerView move the row from its old slot to
        // its new one.
        notifyItemMoved(fromPosition, toPosition);
        // After each move the selected item gets a position just before the current first row, so
        // it keeps sorting first; it is marked changed only when that position actually differs.
        if (selected != null) {
            String pos2 = TafUserKeyUtil.buildSimpleKey(String.valueOf(selected.id), currUserKey);
            pos2 = UPUniquePositionJNI.safeGetBefore(items.get(0).position, pos2);
            if (!TextUtils.equals(selected.position, pos2)) {
                selected.position = pos2;
                markChanged(selected);
            }
        }
    }

    /**
     * Sends only the changed items; the error and count reported to the MoveListener are not used.
     */
    public void commitOrder() {
        if (changedItems == null || changedItems.isEmpty()) {
            return;
        }

        GroupManager.updateGroups(context, changedItems, new MoveListener() {
            @Override
            public void onResult(int error, int count) {

            }
        });
    }

    public class DragViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchViewHolder, View.OnTouchListener {

        final TextView title;

        public DragViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ResourceIds.dragItemName);
            itemView.findViewById(ResourceIds.dragItemDelete).setOnClickListener(this);
            itemView.findViewById(ResourceIds.dragItemEdit).setOnClickListener(this);
            itemView.findViewById(ResourceIds.dragItemHandle).setOnTouchListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is negative when the holder has no current position, so both
            // bounds are checked before indexing items.
            int pos = getAdapterPosition();
            if (listener != null && pos >= 0 && pos < items.size()) {
                if (v.getId() == ResourceIds.dragItemDelete) {
                    Item item = items.get(pos);
                    // Dropping the item from changedItems keeps commitOrder from sending a deleted
                    // item; removing the row from items is left to the listener.
                    if (changedItems != null) {
                        changedItems.remove(item);
                    }
                    listener.onDelete(item, pos);
                } else if (v.getId() == ResourceIds.dragItemEdit) {
                    listener.onEdit(items.get(pos), pos);
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (dragCallback != null) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    dragCallback.onStartDrag(this);
                }
            }
            return true;
        }

        @Override
        public void onItemSelected() {
            // Dims the row while it is being dragged.
            itemView.setAlpha(0.8f);
        }

        @Override
        public void onItemClear() {
        }
    }

    public interface DragListener {
        void onEdit(Item item, int position);

        void onDelete(Item item, int position);
    }
}
