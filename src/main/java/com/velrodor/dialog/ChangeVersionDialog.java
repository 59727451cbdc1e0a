/*
 * Shows a dialog that lists the versions the user can switch to, and asks the server to switch to
 * the one picked. loadVersions fetches the list through UserManager and hands it to
 * VersionAdapter, which highlights the entry whose channel matches the current registration
 * channel; the dialog opens only if the list has entries. Tapping another row stores its
 * VersionInfo in selectedItem and redraws the list through VersionAdapter.select. The confirm
 * button then sends that entry's name and channel to UserManager.switchVersion, but only after
 * setConfirmListener has attached a listener to it.
 */
package com.velrodor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.RegChannelManager;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.service.user.model.VersionList;

import java.util.ArrayList;
import java.util.List;

/**
 *  切换版本对话框
 */
public class ChangeVersionDialog implements View.OnClickListener {
    /**
     * Kept for the version requests, the channel lookup and the toasts, all of which run after
     * construction.
     */
    private Context context;
    private AlertDialog dialog;
    private RecyclerView listView;
    private VersionAdapter adapter;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Notified by loadVersions each time a result arrives, whether the load succeeded or not.
     */
    public RefreshCallback listener;

    /**
     * 版本列表项
     */
    private class VersionItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView textView;
        /**
         * position and selectedPosition are copied in bind so onClick can tell whether this row is
         * already the selected one.
         */
        private int position;
        private int selectedPosition;

        /**
         * 构造函数
         *
         * @param itemView 每个Item
         */
        public VersionItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.up_change_version_dialog_icon);
            textView = itemView.findViewById(R.id.up_change_version_dialog_text);
            itemView.setOnClickListener(this);
        }

        /**
         * 绑定事件
         *
         * @param item             整个版本信息
         * @param selectedPosition 已选择的位置
         * @param position         当前位置
         */
        public void bind(VersionList.VersionInfo item, int selectedPosition, int position) {

            this.selectedPosition = selectedPosition;
            this.position = position;
            String version = item == null ? null : item.name;
            textView.setText(version);
            iconView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            itemView.setSelected(selectedPosition == position);
            itemView.setTag(item);
        }

        @Override
        public void onClick(View v) {
            if (v == itemView) {
                // Tapping the row that is already selected does nothing, so the adapter's changed
                // flag stays false until a different row is picked.
                if (position != selectedPosition) {
                    // Takes the VersionInfo from the tag set in bind and writes the dialog's
                    // selectedItem field, which onConfirm reads; that field is separate from the
                    // adapter's int index of the same name.
                    selectedItem = (VersionList.VersionInfo) itemView.getTag();
                    adapter.select(position);
                }
            }
        }
    }

    /**
     * RecyclerView的适配器
     */
    private class VersionAdapter extends RecyclerView.Adapter<VersionItemHolder> {
        private List<VersionList.VersionInfo> versions = new ArrayList<>();
        /**
         * Index of the highlighted row, which is -1 until setVersions finds a matching channel or
         * the user taps a row; -1 matches no position, so no icon shows.
         */
        private int selectedItem = -1;
        /**
         * Set only by select, so only a user tap sets it and setVersions never does; onConfirm
         * checks it before running the caller's listener.
         */
        private boolean changed;

        public boolean isChanged() {
            return changed;
        }

        public void select(int position) {
            selectedItem = position;
            changed = true;
            // A full rebind is needed because both the old and the new selected row change their
            // icon and selected state.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(VersionItemHolder holder, int position) {
            holder.bind(versions.get(position), selectedItem, position);
        }

        @Override
        public VersionItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.up_change_version_dialog_item_view, parent, false);
            return new VersionItemHolder(view);
        }

        /**
         * 设置版本列表，并选中当前渠道对应的版本
         *
         * @param list 传递过来的model列表
         */
        public void setVersions(List<VersionList.VersionInfo> list) {
            versions.clear();
            if (list != null && list.size() > 0) {
                versions.addAll(list);
            }
            // The loop does not stop at a match, so if two entries share the current channel the
            // later one is highlighted; when none match, selectedItem keeps its earlier value.
            for (int i = 0; i < versions.size(); i++) {
                if (versions.get(i).channel.equals(RegChannelManager.getRegChannel(context))) {
                    selectedItem = i;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return versions.size();
        }
    }

    private VersionList.VersionInfo selectedItem;

    /**
     * 版本列表加载完成回调
     */
    public interface RefreshCallback {
        void onRefreshed();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public ChangeVersionDialog(Context context) {
        this.context = context;
        // Built once here; show and dismiss reuse this instance.
        dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background means only the inflated layout's own background is
            // drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        View view = View.inflate(context, R.layout.up_change_version_dialog_view, null);
        cancelButton = view.findViewById(R.id.up_change_version_dialog_cancel);
        confirmButton = view.findViewById(R.id.up_change_version_dialog_confirm);
        listView = view.findViewById(R.id.up_change_version_list);
        adapter = new VersionAdapter();
        listView.setAdapter(adapter);
        cancelButton.setOnClickListener(this);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.up_common_change_version_dialog_padding);
        // Applies horizontal padding from the dimension resource; top and bottom padding are 0.
        dialog.setView(view, padding, 0, padding, 0);
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // Any exception from dismissing is swallowed, so callers need no guard of their own.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * 加载版本数据
     */
    public void loadVersions() {
        UserManager.getVersionList(context, new ResultCallback<VersionList>() {
            @Override
            public void onResult(ApiResult<VersionList> result) {
                // The callback fires before the result is checked, so listeners also hear of
                // failed loads.
                if (listener != null) {
                    listener.onRefreshed();
                }
                if (result != null && result.isSuccess()) {
                    VersionList versions = result.getData();
                    // When the data is null, the adapter keeps its previous list and the count
                    // check below uses that list.
                    if (versions != null) {
                        adapter.setVersions(versions.versions);
                    }
                    if (adapter.getItemCount() > 0) {
                        // A reload while the dialog is open updates the rows without showing the
                        // dialog again.
                        if (!isShowing()) {
                            show();
                        }
                    } else {
                        ToastUtil.makeText(context, "暂无可切换版本！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 判断对话框是否在展示
     *
     * @return 展示状态
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }


    public void setListener(RefreshCallback listener) {
        this.listener = listener;
    }

    /**
     * Passing null leaves the confirm button without a click listener.
     */
    public void setConfirmListener(final View.OnClickListener listener) {
        if (listener != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeVersionDialog.this.onConfirm(listener, v);
                }
            });
        }
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Exceptions from showing are swallowed, as in dismiss.
        try {
            if (adapter != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        }
    }

    private void onConfirm(final View.OnClickListener listener, final View v) {
        // selectedItem stays null until the user taps a row other than the preselected one, so
        // confirming without a change shows the else-branch toast and sends no request.
        if (selectedItem != null) {
            UserManager.switchVersion(context, selectedItem.name, selectedItem.channel, new ResultCallback<Void>() {
                @Override
                public void onResult(ApiResult<Void> result) {
                    // A null or failed result returns quietly, with no toast, and the caller's
                    // listener is not run.
                    if (result == null || !result.isSuccess()) {
                        return;
                    }
                    ToastUtil.makeText(context, "版本切换成功，将自动重启后生效！", Toast.LENGTH_SHORT).show();
                    // The caller's listener runs only after the switch call succeeds and only if
                    // the user changed the selection; the toast is shown only on success.
                    if (adapter != null && adapter.isChanged()) {
                        listener.onClick(v);
                    }
                }
            });
        } else {
            ToastUtil.makeText(context, "您选择的是当前版本，请选择其他版本进行切换！", Toast.LENGTH_SHORT).show();
        }
    }

}
