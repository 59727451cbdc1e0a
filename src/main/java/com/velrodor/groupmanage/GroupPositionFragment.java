/*
 * Lists the rules stored in one watchlist group, lets the user reorder them by dragging, select
 * rows and delete the selection, and adds alarm data to the rows. reloadData fetches the rules for
 * groupId from GroupManager, sorts them with PositionComparator and gives them to
 * WatchlistAdapter. loadData also schedules an alarm query that, when a user is logged in, feeds
 * its results into the adapter. The adapter reports selection changes through onDataChanged, which
 * keeps the select-all and delete buttons in step. initView must run before loadData because both
 * the handler and the adapter are created there, and the adapter saves its items when the view is
 * destroyed.
 */
package com.velrodor.groupmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.touch.ItemDragListener;
import com.velrodor.base.ui.recyclerview.touch.ItemTouchHelperCallback;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.alarm.AlarmRequest;
import com.velrodor.market.alarm.AlarmRequester;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.quote.list.WatchlistAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupPositionFragment extends BaseRefreshFragment implements View.OnClickListener, ItemDragListener,
        WatchlistAdapter.SelectionListener {
    private WatchlistAdapter adapter;

    private TextView selectAllView;
    private TextView deleteView;

    private ItemTouchHelper touchHelper;
    /**
     * Created in initView and used only to delay the alarm query.
     */
    private Handler handler;
    /**
     * Set directly by newInstance and also stored in the arguments, so initView can recover it
     * when the fragment is recreated.
     */
    private int groupId;

    public static GroupPositionFragment newInstance(int groupId) {
        GroupPositionFragment p = new GroupPositionFragment();
        p.groupId = groupId;
        Bundle args = new Bundle();
        // Key read back in initView.
        args.putInt("groupId", groupId);
        p.setArguments(args);
        return p;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        registerReceiver("USER_LOGIN_STATE_CHANGE_ACTION");

        return v;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDestroyView() {
        unregisterReceiver();
        if (adapter != null) {
            // Saves the adapter's items before the view goes; the adapter is null if initView
            // never ran.
            adapter.saveItems();
        }

        super.onDestroyView();
    }

    @Override
    public void loadData(int type) {
        if (type == 1) {
            reloadData();
            // Alarms are queried a little later so the list is shown first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have left the foreground during the 800 ms wait, and then
                    // nothing is queried; without a logged-in user the alarms are cleared with
                    // null.
                    if (isInForeground()) {
                        UserInfo2 info = UserManager.getUserInfo(getContext());
                        if (info != null) {
                            queryQuote(info.userId);
                        } else {
                            adapter.setAlarms(null);
                        }
                    }
                }
            }, 800);
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.fragment_group_position;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.group_position_title);
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        if (getArguments() != null) {
            // The argument value takes precedence and the field is the fallback, so a recreated
            // fragment whose field is back at 0 still gets its group.
            groupId = getArguments().getInt("groupId", groupId);
        }
        handler = new Handler();

        RecyclerView rv = view.findViewById(IdRes.recycler_view);
        selectAllView = view.findViewById(IdRes.select_all_button);
        deleteView = view.findViewById(IdRes.delete_button);

        selectAllView.setText(getString(InfoStrings.select_all));
        deleteView.setText(getString(InfoStrings.delete));

        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        // Stays disabled until onDataChanged reports at least one selected row.
        deleteView.setEnabled(false);

        adapter = new WatchlistAdapter(context, this);
        // Selection changes come back through onDataChanged.
        adapter.setListener(this);

        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.addItemDecoration(new DividerDecoration(context));
        rv.setAdapter(adapter);

        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rv);
    }

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())) {
            if (isInForeground()) {
                reloadData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        int id = view.getId();
        if (id == IdRes.delete_button) {
            // With nothing selected, a tip is shown instead of the confirmation dialog.
            if (adapter.getSelectedCount() == 0) {
                ToastUtil.makeText(context, InfoStrings.delete_none_selected_tip, Toast.LENGTH_SHORT).show();
            } else {
                MessageDialog dialog = new MessageDialog(context);
                dialog.setCancelable(false);
                dialog.setTitle(getString(InfoStrings.delete_confirm_title));
                dialog.setPositiveButton(getString(InfoStrings.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes only after confirmation; the adapter then reports the new counts
                        // through onDataChanged.
                        adapter.deleteSelected();
                    }
                });
                dialog.setNegativeButton(getString(InfoStrings.cancel), null);
                dialog.show();
            }
        } else if (id == IdRes.select_all_button) {
            // Toggles the selection: if every row is selected, all are deselected, otherwise all
            // are selected. For example, 3 of 5 selected selects all 5, and an empty list (0
            // equals 0) calls selectAll(false).
            if (adapter.getItemCount() == adapter.getSelectedCount()) {
                adapter.selectAll(false);
            } else {
                adapter.selectAll(true);
            }
        }
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onDataChanged() {
        int total = adapter.getItemCount();
        int selected = adapter.getSelectedCount();
        // Shows deselect-all only when the list is not empty and every row is selected; for
        // example, 4 of 4 gives deselect-all and 3 of 4 gives select-all.
        selectAllView.setText(getString((total == 0 || selected < total) ? InfoStrings.select_all : InfoStrings.deselect_all));
        selectAllView.setEnabled(total != 0);
        if (selected == 0) {
            deleteView.setText(getString(InfoStrings.delete));
            deleteView.setEnabled(false);
        } else {
            // The label carries the count; for example, 2 selected rows fill delete_with_count
            // with 2.
            deleteView.setText(getString(InfoStrings.delete_with_count, selected));
            deleteView.setEnabled(true);
        }
    }

    private void reloadData() {
        List<Rule> rules = GroupManager.getRules(getContext(), groupId);
        // A missing or empty rule list disables select-all, and null is still passed to the
        // adapter.
        if (rules == null || rules.isEmpty()) {
            selectAllView.setEnabled(false);
        } else {
            // Sorts the list returned by GroupManager in place.
            Collections.sort(rules, new PositionComparator());
            selectAllView.setEnabled(true);
        }

        adapter.setItems(rules);
    }

    private void queryQuote(String userId) {
        AlarmRequest request = new AlarmRequest(userId);
        AlarmRequester.query(getContext(), request, new AlarmRequester.Callback() {
            @Override
            public void onResult(AlarmResult result) {
                // Late callbacks are dropped, and a failed query leaves the alarms already shown
                // unchanged.
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    adapter.setAlarms(result.getAlarms());
                }
            }
        });
    }

    // Orders rules by their stored position.
    private static class PositionComparator implements Comparator<Rule> {
        @Override
        public int compare(Rule o1, Rule o2) {
            // The order follows the sign of UPUniquePositionJNI.comparePosition on the two
            // position values, as Comparator requires.
            return UPUniquePositionJNI.comparePosition(o1.position, o2.position);
        }
    }
}
