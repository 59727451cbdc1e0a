/*
 * Creates a watchlist group, or renames an existing one, from a single text input. show() stores
 * the group (null means create) and the callback. fillInput() fills the field and is called from
 * both show() and initView(), because show() may run before the view exists. On confirm, submit()
 * strips whitespace and calls GroupManager.updateGroup or addGroup. The asynchronous result either
 * calls onModified and dismisses, or shows a toast chosen by the result code.
 */
package com.velrodor.common.group2;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseDialogFragment;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.StringIds;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.MoveListener;
import com.velrodor.market.optional.entity.Item;

/**
 * 新建或修改分组
 */
public class ModifyGroupDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mNameInput;

    /**
     * Null selects the "add" path in submit() and an empty input in fillInput().
     */
    private Item mGroup;
    /**
     * Receives the source value from the GroupManager result only when the result is 0.
     */
    private OnModifiedListener mCallback;

    public interface OnModifiedListener {
        void onModified(int visible);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.modifyGroupDialog;
    }

    @Override
    public void initView(View view) {
        mNameInput = view.findViewById(ResourceIds.modifyGroupInput);
        fillInput();

        view.findViewById(ResourceIds.modifyGroupCancel).setOnClickListener(this); // 关闭按钮
        view.findViewById(ResourceIds.modifyGroupConfirm).setOnClickListener(this); // 确定按钮
    }

    @Override
    public void onClick(View v) {
        Context ctx = getContext();
        // Without a context no toast can be shown, so the tap is ignored, including cancel.
        if (ctx == null) {
            return;
        }

        int id = v.getId();
        if (id == ResourceIds.modifyGroupConfirm) {
            submit(ctx);
        } else if (id == ResourceIds.modifyGroupCancel) {
            dismiss();
        }
    }

    /**
     * 提交修改
     */
    private void submit(Context ctx) {
        Editable inputText = mNameInput.getText();
        String groupName = null;
        if (inputText != null) {
            groupName = inputText.toString();
            if (!TextUtils.isEmpty(groupName)) {
                // The pattern removes every whitespace character, not only the ends: " my group "
                // becomes "mygroup", and "   " becomes "", which then fails the empty check below.
                groupName = groupName.replaceAll("\\s*", "");
            }
        }
        if (TextUtils.isEmpty(groupName)) {
            ToastUtil.makeText(ctx, StringIds.groupNameEmpty, Toast.LENGTH_SHORT).show();
        } else if (mGroup != null) {
            // 编辑
            Item newItem = new Item();
            newItem.name = groupName;
            newItem.id = mGroup.id;
            newItem.type = mGroup.type;
            newItem.stockCount = mGroup.stockCount;
            newItem.createTime = mGroup.createTime;
            newItem.extra = mGroup.extra;
            newItem.sortOrder = mGroup.sortOrder;
            newItem.uid = mGroup.uid;
            newItem.updateTime = mGroup.updateTime;
            GroupManager.updateGroup(ctx, newItem, new MoveListener() {
                @Override
                public void onResult(int result, int source) {
                    // The result arrives asynchronously; if the dialog has left the foreground,
                    // the outcome is dropped without a toast or callback.
                    if (!isInForeground()) {
                        return;
                    }
                    if (result == 0) {
                        if (mCallback != null) {
                            mCallback.onModified(source);
                        }
                        dismiss();
                    } else if (result == -4) {
                        ToastUtil.makeText(ctx, StringIds.networkError, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Create mode sends only the cleaned name; the result codes 0, -1, -3, -4 and -2 each
            // map to their own branch below.
            GroupManager.addGroup(ctx, groupName, new MoveListener() {
                @Override
                public void onResult(int result, int source) {
                    if (!isInForeground()) {
                        return;
                    }
                    if (result == 0) {
                        if (mCallback != null) {
                            mCallback.onModified(source);
                        }
                        dismiss();
                    } else if (result == -1) {
                        ToastUtil.makeText(ctx, StringIds.nameTooLong, Toast.LENGTH_SHORT).show();
                    } else if (result == -3) {
                        ToastUtil.makeText(ctx, StringIds.nameExists, Toast.LENGTH_SHORT).show();
                    } else if (result == -4) {
                        ToastUtil.makeText(ctx, StringIds.networkError, Toast.LENGTH_SHORT).show();
                    } else if (result == -2) {
                        ToastUtil.makeText(ctx, StringIds.groupFull, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 显示分组修改弹窗
     */
    public void show(FragmentManager fm, Item group, OnModifiedListener callback) {
        // Set before fillInput() so the field reflects this group if the view already exists;
        // otherwise initView() fills it later.
        mGroup = group;
        fillInput();
        mCallback = callback;
        show(fm, "OptionalModifyGroup");
    }

    /**
     * 填充输入框
     */
    private void fillInput() {
        // mNameInput is null until initView() runs, which is why show() can call this safely
        // before the dialog is shown.
        if (mNameInput != null) {
            if (mGroup == null || TextUtils.isEmpty(mGroup.name)) {
                mNameInput.setText(null);
            } else {
                String groupName = mGroup.name;
                mNameInput.setText(groupName);
                // The cursor moves to the end only for names up to 12 characters: a 5-character
                // name puts it at 5, while a 13-character name leaves the selection as setText set
                // it.
                if (groupName.length() <= 12) {
                    mNameInput.setSelection(groupName.length());
                }
            }
        }
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onStopped() {

    }
}
