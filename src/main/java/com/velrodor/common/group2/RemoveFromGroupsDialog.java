/*
 * Lists groups in a checkable list so the user can pick groups to remove something from, then
 * reports the checked groups. show() stores the group list and pushes it to the adapter if the
 * view already exists; otherwise initView() hands it over when it builds the adapter. On confirm,
 * the adapter's selection goes to the listener set with setListener(), and the dialog closes
 * either way.
 */
package com.velrodor.common.group2;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.BaseDialogFragment;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.list.GroupSelectAdapter;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.market.optional.entity.Item;

import java.util.List;

/**
 * 移出分组
 */
public class RemoveFromGroupsDialog extends BaseDialogFragment implements View.OnClickListener {

    private GroupSelectAdapter mAdapter;
    /**
     * Holds whatever list show() received until the adapter exists; it may be null if show() was
     * never called.
     */
    private List<Item> mGroups;
    private OnGroupsChangedListener mListener;

    public interface OnGroupsChangedListener {
        void onConfirm(List<Item> groups);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.removeFromGroupsDialog;
    }

    @Override
    public void initView(View view) {
        mAdapter = new GroupSelectAdapter(getContext());
        // Picks up the groups from an earlier show() call, since show() can run before the view is
        // created.
        mAdapter.setItems(mGroups);

        RecyclerView recyclerView = view.findViewById(ResourceIds.removeGroupsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext()));
        recyclerView.setAdapter(mAdapter);

        view.findViewById(ResourceIds.removeGroupsCancel).setOnClickListener(this); // 取消
        view.findViewById(ResourceIds.removeGroupsConfirm).setOnClickListener(this); // 确定
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.removeGroupsConfirm) {
            if (mListener != null && mAdapter != null) {
                // The listener is called only when both it and the adapter exist, so confirming
                // without a listener simply closes the dialog.
                mListener.onConfirm(mAdapter.getSelected());
            }
            // Dismissing with state loss allowed avoids an exception if the click is handled after
            // the host has saved its state.
            dismissAllowingStateLoss();
        } else if (id == ResourceIds.removeGroupsCancel) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onStopped() {

    }

    /**
     * 设置变更监听器
     */
    public void setListener(OnGroupsChangedListener listener) {
        // May be set before or after show(), because it is read only when confirm is tapped.
        mListener = listener;
    }

    /**
     * 显示移出分组弹窗
     */
    public void show(FragmentManager fm, List<Item> items) {
        mGroups = items;
        // A non-null adapter means the view is already built, so the new list must be pushed to it
        // directly.
        if (mAdapter != null) {
            mAdapter.setItems(mGroups);
        }
        show(fm, "UPRemoveFromGroupsDialog");
    }
}
