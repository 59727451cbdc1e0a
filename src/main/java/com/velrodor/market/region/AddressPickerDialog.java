/*
 * Builds a dialog that lists the user's current address first, followed by the saved addresses,
 * and marks the chosen row with a checked icon. selectedValue is shared by the outer class and the
 * row holders. Tapping a row sets selectedValue and redraws the list, so only rows equal to it
 * show as checked. Confirm writes the choice through RouteHelper and refreshes groups, but only if
 * it differs from the value read at setup. showIfAvailable opens the dialog only when the
 * saved-address list is non-empty.
 */
package com.velrodor.market.region;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.DimenIds;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.sdk.user.RouteHelper;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.model.AddressInfo;
import com.velrodor.sdk.user.model.AddressListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：地址选择对话框
 */
public class AddressPickerDialog implements View.OnClickListener {
    private AlertDialog dialog;

    private UPAdapterListView listView;

    private ItemAdapter adapter;

    /**
     * Set by row taps. Read by bind to pick each icon and by confirm to decide whether to save.
     */
    private String selectedValue;

    /**
     * The route address captured at setup. Confirm compares against it, so an unchanged choice
     * neither writes nor refreshes.
     */
    private String initialValue;

    public AddressPickerDialog(Context ctx) {
        dialog = new AlertDialog.Builder(ctx).create();
        Window window = dialog.getWindow();
        if (window != null) {
            // Lets the inflated layout's own background show instead of the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        View contentView = View.inflate(ctx, ResourceIds.addressPickerLayout, null);
        listView = contentView.findViewById(IdRes.addressListView);
        contentView.findViewById(IdRes.addressCancelButton).setOnClickListener(this);
        contentView.findViewById(IdRes.addressConfirmButton).setOnClickListener(this);
        // Must follow the findViewById for listView, because setupList attaches the adapter to it.
        setupList(ctx);

        int padding = ctx.getResources().getDimensionPixelSize(DimenIds.dialogHorizontalMargin);
        // Applies equal left and right spacing from the dimension resource and no vertical
        // spacing.
        dialog.setView(contentView, padding, 0, padding, 0);
    }

    public static void showIfAvailable(Context ctx) {
        AddressListInfo addressListInfo = UserManager.getAddressListInfo(ctx);
        // This checks only the saved list. A user who has just a current address and no saved list
        // gets no dialog.
        if (addressListInfo != null && addressListInfo.addresses != null && !addressListInfo.addresses.isEmpty()) {
            AddressPickerDialog dialog = new AddressPickerDialog(ctx);
            dialog.showDialog();
        }
    }

    private void setupList(Context ctx) {
        // Both start equal, so confirming without tapping a row is a no-op. If this is null, no
        // non-empty row matches it and nothing is checked.
        selectedValue = initialValue = RouteHelper.getAddress(ctx);
        List<String> items = new ArrayList<>();

        AddressInfo addressInfo = UserManager.getAddressInfo(ctx);
        // The current address goes first. Duplicates with the saved list are not removed.
        if (addressInfo != null && !TextUtils.isEmpty(addressInfo.address)) {
            items.add(addressInfo.address);
        }

        AddressListInfo addressListInfo = UserManager.getAddressListInfo(ctx);
        if (addressListInfo != null && addressListInfo.addresses != null && !addressListInfo.addresses.isEmpty()) {
            items.addAll(addressListInfo.addresses);
        }
        adapter = new ItemAdapter(items);
        listView.setAdapter(adapter);
    }

    public void hide() {
        try {
            // Any exception from dismiss is discarded, so hide can be called whatever the dialog's
            // state.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public void showDialog() {
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onClick(View v) {
        Context ctx = v.getContext();
        if (v.getId() == IdRes.addressCancelButton) {
            hide();
        } else if (v.getId() == IdRes.addressConfirmButton) {
            // TextUtils.equals treats two nulls as equal and null versus text as different.
            if (!TextUtils.equals(initialValue, selectedValue)) {
                RouteHelper.setAddress(ctx, selectedValue);
                GroupManager.refresh(ctx);
            }
            hide();
        }
    }

    private class ItemAdapter extends UPAdapterListView.Adapter {
        /**
         * The adapter keeps its own copy. setItems clears it and copies the input, and a null
         * input leaves it empty.
         */
        private List<String> items = new ArrayList<>();

        ItemAdapter(List<String> items) {
            setItems(items);
        }

        void setItems(List<String> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((ItemHolder) holder).bind(items.get(position));
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.addressPickerItemLayout, parent, false));
        }
    }

    private class ItemHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView titleView;
        private String value;

        ItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(IdRes.addressItemIcon);
            titleView = itemView.findViewById(IdRes.addressItemText);
            itemView.setOnClickListener(this);
        }

        public void bind(String value) {
            this.value = value;
            // An empty value is never checked, even when selectedValue is also empty.
            if (TextUtils.isEmpty(value) || !TextUtils.equals(value, selectedValue)) {
                iconView.setImageResource(ImageIds.uncheckedIcon);
            } else {
                iconView.setImageResource(ImageIds.checkedIcon);
            }
            // Empty entries display "--".
            titleView.setText(TextUtils.isEmpty(value) ? "--" : value);
        }

        @Override
        public void onClick(View v) {
            // Empty rows cannot be selected. notifyDataSetChanged rebinds every row, so the check
            // mark moves off the previous choice.
            if (v == itemView && !TextUtils.isEmpty(value)) {
                selectedValue = value;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
