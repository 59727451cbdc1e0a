/*
 * Lets the user check one or more watchlist groups and add the held stocks to all of them, or
 * create a new group from a list footer. The static show() overloads create a fresh dialog, fill
 * stocks and set the callback. onResumed and the create-group callback both call refreshGroups(),
 * which reloads GroupManager's local groups into the adapter along with the stocks. Confirming
 * calls addToGroups(), which issues one GroupManager.addStockToGroups request per stock, and then
 * dismisses right away, so the results arrive after the dialog has closed.
 */
package com.velrodor.common.group2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseDialogFragment;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.StringIds;
import com.velrodor.common.list.GroupAdapter;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.OnGroupAddListener;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.market.optional.entity.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分组
 */
public class SelectGroupDialog extends BaseDialogFragment implements View.OnClickListener {

    private GroupAdapter adapter;

    private OnGroupSelectedListener callback;

    public interface OnGroupSelectedListener {
        void onAdded();
    }

    /**
     * Filled only by the static show() overloads; the adapter also receives this list in
     * refreshGroups().
     */
    private List<StockQuote> stocks = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return LayoutIds.selectGroupDialog;
    }

    @Override
    public void initView(View view) {
        Context ctx = getContext();
        RecyclerView recyclerView = view.findViewById(ResourceIds.selectGroupList);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.addItemDecoration(new DividerDecoration(ctx));
        adapter = new GroupAdapter(ctx);
        recyclerView.setAdapter(adapter);

        // 添加 footer（新建分组）
        View footerView = LayoutInflater.from(ctx).inflate(LayoutIds.selectGroupFooter, null);
        footerView.findViewById(ResourceIds.selectGroupCreate).setOnClickListener(this);
        adapter.setFooterView(footerView);

        view.findViewById(ResourceIds.selectGroupCancel).setOnClickListener(this);  // 关闭
        view.findViewById(ResourceIds.selectGroupConfirm).setOnClickListener(this);  // 确定
    }

    @Override
    public void onClick(View v) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        int id = v.getId();
        if (id == ResourceIds.selectGroupCreate) {
            // 新建分组
            if (UserManager.getUser(ctx) == null) {
                AppRouter.openLogin(ctx);
            } else {
                showModifyDialog();
            }
        } else if (id == ResourceIds.selectGroupCancel) {
            // 关闭
            dismiss();
        } else if (id == ResourceIds.selectGroupConfirm) {
            // 添加到选中的分组
            addToGroups(ctx, stocks);
            // Runs even when addToGroups() returns early, for example with no group checked, so
            // the "no groups" toast appears as the dialog closes.
            dismiss();
        }
    }

    /**
     * 显示新建分组弹窗
     */
    private void showModifyDialog() {
        ModifyGroupDialog dialog = new ModifyGroupDialog();
        // A null group puts ModifyGroupDialog into create mode; the child fragment manager ties it
        // to this dialog.
        dialog.show(getChildFragmentManager(), null, new ModifyGroupDialog.OnModifiedListener() {
            @Override
            public void onModified(int visible) {
                if (!isInForeground()) {
                    return;
                }
                // Reloading the list lets the newly created group appear without reopening this
                // dialog.
                refreshGroups();
            }
        });
    }

    /**
     * 添加到分组
     */
    private void addToGroups(Context ctx, List<StockQuote> stocks) {
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        List<Item> selectedItems = adapter.getSelected();
        // With no checked group, nothing is sent and only a toast explains why.
        if (selectedItems == null || selectedItems.isEmpty()) {
            ToastUtil.makeText(ctx, StringIds.noGroups, Toast.LENGTH_SHORT).show();
            return;
        }
        List<Integer> ids = new ArrayList<>();
        for (Item item : selectedItems) {
            ids.add(item.id);
        }

        // 添加到分组
        for (int i = 0; i < stocks.size(); i++) {
            final StockInfo stock = stocks.get(i);
            // 仅最后一只股票的回调给出提示
            final String suffix = (i == stocks.size() - 1) ? stock.setCode + "_" + stock.code : "";
            GroupManager.addStockToGroups(ctx, stock.setCode, stock.code, stock.name, ids, new OnGroupAddListener() {
                @Override
                public void onResult(int result, int groupId) {
                    // An empty suffix marks a callback for a stock that is not the last, and it is
                    // ignored.
                    if (TextUtils.isEmpty(suffix)) {
                        return;
                    }
                    if (result == 0) {
                        if (callback != null) {
                            callback.onAdded();
                        }
                        ToastUtil.makeText(ctx, StringIds.addSuccess, Toast.LENGTH_SHORT).show();
                    } else if (result == -5) {
                        // For result -5 the group id is resolved to its name through the local
                        // group list; if no id matches, an empty name is used in the message.
                        String groupName = "";
                        List<Item> localGroups = GroupManager.getGroups(ctx);
                        for (Item localItem : localGroups) {
                            if (localItem.id == groupId) {
                                groupName = localItem.name;
                                break;
                            }
                        }
                        ToastUtil.makeText(ctx, ctx.getString(StringIds.stockAlreadyInGroup, groupName), Toast.LENGTH_SHORT).show();
                    } else {
                        // Any result other than 0 and -5 is reported with the same generic failure
                        // message.
                        ToastUtil.makeText(ctx, StringIds.addFailed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onResumed() {
        // Reloading on every resume keeps the list in step with group changes made while the
        // dialog was in the background.
        refreshGroups();
    }

    private void refreshGroups() {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        // Returns early if the fragment has no context.
        adapter.setData(GroupManager.getGroups(ctx), stocks);
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * 显示分组选择弹窗（单股票）
     */
    public static SelectGroupDialog show(FragmentManager fm, StockQuote stock, OnGroupSelectedListener callback) {
        SelectGroupDialog dialog = new SelectGroupDialog();
        dialog.callback = callback;
        dialog.stocks.clear();
        // The single-stock form wraps the stock into the same list that the multi-stock form
        // fills, so addToGroups() handles both alike.
        dialog.stocks.add(stock);
        dialog.show(fm, "UPSelectGroupDialog");
        return dialog;
    }

    /**
     * 显示分组选择弹窗（多股票）
     */
    public static SelectGroupDialog show(FragmentManager fm, List<StockQuote> stocks, OnGroupSelectedListener callback) {
        SelectGroupDialog dialog = new SelectGroupDialog();
        dialog.callback = callback;
        dialog.stocks.clear();
        // The stocks are copied into the dialog's own list, so changes the caller makes to its
        // list later do not affect this dialog.
        dialog.stocks.addAll(stocks);
        dialog.show(fm, "UPSelectGroupDialog");
        return dialog;
    }
}
