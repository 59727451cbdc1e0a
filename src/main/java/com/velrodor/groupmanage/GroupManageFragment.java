/*
 * Shows the user's watchlist groups as a list that can be added to, edited, deleted and reordered
 * by dragging. loadGroups reads the groups from GroupManager when a user is logged in, splits off
 * the default group and hands both to DragAdapter. The adapter calls back into onEdit, onDelete
 * and onStartDrag. The edit and delete dialogs, and a login-state broadcast received in the
 * foreground, each finish by calling loadGroups again. When the view is destroyed the adapter
 * commits its order, and initView must have run before loadData because loadGroups uses the
 * adapter without a null check.
 */
package com.velrodor.groupmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.touch.ItemDragListener;
import com.velrodor.base.ui.recyclerview.touch.ItemTouchHelperCallback;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.list.DragAdapter;
import com.velrodor.common.group2.ModifyGroupDialog;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.MoveListener;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.market.optional.entity.Item;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class GroupManageFragment extends BaseRefreshFragment implements View.OnClickListener, ItemDragListener,
        DragAdapter.DragListener {
    private final int groupType = 0;
    /**
     * Created in initView; loadGroups assumes it already exists.
     */
    private DragAdapter adapter;

    private ItemTouchHelper touchHelper;

    /**
     * Only the edit dialog is kept here, so dismissDialog can close it on stop or before another
     * edit opens; the delete confirmation uses its own local dialog.
     */
    private ModifyGroupDialog dialog;

    /**
     * Holds non-default groups only; the same list object is rebuilt on each load and is also
     * checked by the delete confirmation.
     */
    private List<Item> groups = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Login changes arrive in onBroadcastReceived; the matching unregister happens in
        // onDestroyView.
        registerReceiver("USER_LOGIN_STATE_CHANGE_ACTION");

        return v;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the row to the ItemTouchHelper built in initView, so the drag begins at once.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDestroyView() {
        unregisterReceiver();
        // Saves the dragged order before the view goes; the adapter is null if initView never ran.
        if (adapter != null) {
            adapter.commitOrder();
        }

        super.onDestroyView();
    }

    @Override
    public void onEdit(Item group, int position) {
        // A null group is ignored here because showEditDialog(null) means creating a new group,
        // not editing one.
        if (group == null) {
            return;
        }
        showEditDialog(group);
    }

    @Override
    public void onDelete(Item group, int position) {
        showDeleteConfirm(group);
    }

    @Override
    public void loadData(int type) {
        // Only refresh type 1 reloads the list; other types leave it as it is.
        if (type == 1) {
            loadGroups();
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.fragment_group_manage;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.group_manage_title);
    }

    @Override
    public void onStopped() {
        // Closes any open edit dialog when the fragment stops.
        dismissDialog();
    }

    @Override
    public void initView(View view) {
        Context context = getContext();

        view.findViewById(IdRes.add_group_button).setOnClickListener(this);

        adapter = new DragAdapter(context, this, this);

        RecyclerView rv = view.findViewById(IdRes.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.addItemDecoration(new DividerDecoration(context));
        rv.setAdapter(adapter);

        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(adapter);
        // The callback moves rows through the adapter, and onStartDrag needs this helper to exist.
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rv);
    }

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())) {
            if (isInForeground()) {
                loadGroups();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.add_group_button) {
            Context context = getContext();
            // Logged-out users go to the login screen instead of the create dialog.
            if (UserManager.getUserInfo(context) == null) {
                AppRouter.openLogin(context);
            } else {
                showEditDialog(null);
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Example: stored groups of types 0, 2 and 2 give one default group plus a two-item list;
     * logged out, null or empty results give an empty list and a null default, which clears the
     * adapter.
     */
    private void loadGroups() {
        Context context = getContext();
        // Cleared first because the same list is refilled and passed to the adapter on every call.
        groups.clear();
        UserInfo2 info = UserManager.getUserInfo(context);
        Item defaultGroup = null;
        if (info != null) {
            List<Item> items = GroupManager.getGroups(context);
            if (items != null && !items.isEmpty()) {
                for (Item item : items) {
                    // Type 0 marks the default group, which is handed to the adapter separately.
                    if (item.type == 0) {
                        defaultGroup = item;
                    } else {
                        groups.add(item);
                    }
                }
            }
        }

        adapter.setItems(groups, defaultGroup);
    }

    private void showDeleteConfirm(final Item item) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitle(getString(InfoStrings.delete_group_confirm_title));
        dialog.setNegativeButton(getString(InfoStrings.cancel), null);
        dialog.setPositiveButton(getString(InfoStrings.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default group is never in groups, so confirming a delete on it does nothing;
                // a group already gone after a reload is skipped too.
                if (groups.contains(item)) {
                    GroupManager.removeGroup(getContext(), item, true, new MoveListener() {
                        @Override
                        public void onResult(int type, int id) {
                            // Reloads on any result, whatever type and id are reported.
                            loadGroups();
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    private void showEditDialog(Item item) {
        // Closes the previous edit dialog so only one is tracked in the field.
        dismissDialog();

        dialog = new ModifyGroupDialog();
        dialog.show(getFragmentManager(), item, new ModifyGroupDialog.OnModifiedListener() {
            @Override
            public void onModified(int groupType) {
                // Results that arrive after the fragment left the foreground are dropped.
                if (!isInForeground()) {
                    return;
                }
                loadGroups();
            }
        });
    }
}
