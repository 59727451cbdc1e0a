/*
 * Shows a popup menu of actions for one row of a stock list, placed just above the row's view.
 * showMenu stores the chosen item, the list, the row index and a callback, then builds the action
 * ids for that row and hands them to MenuAdapter. MenuItemHolder dispatches a tapped row by its
 * action id. Delete goes through GroupManager.removeStock. Reordering computes a new position
 * string with UPUniquePositionJNI, saves only the moved stock with GroupManager.updateStocks, and
 * calls onOrderChanged. Alarm and remark open activities, or the login page when no user is signed
 * in. Chart is handed to the callback. Every action ends by dismissing, and dismiss clears the
 * per-show references.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.OptionalCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.market.optional.entity.Item;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.user.util.TafUserKeyUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.alarm.activity.MarketAlarmSettingsActivity;
import com.velrodor.market.stock.MarketRemarkActivity;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.ExtraResourceIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.model.AlarmSet;
import com.velrodor.stock.model.quote.StockSnapshot;
import com.velrodor.stock.model.quote.ValueRange;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;

import java.util.ArrayList;
import java.util.List;

public class OptionalItemMenuPopup extends FocusPopupWindow implements View.OnClickListener {
    /**
     * Ids for the menu rows. The order rows appear in comes from the order showMenu adds them, not
     * from these values.
     */
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_SET_FIRST = 2;
    private static final int ACTION_SET_ALARM = 3;
    private static final int ACTION_SHOW_CHART = 4;
    private static final int ACTION_SET_REMARK = 5;
    private static final int ACTION_MOVE_UP = 6;
    private static final int ACTION_MOVE_DOWN = 7;

    private MenuAdapter adapter;

    private View menuView;
    private Item stockInfo;
    private StockSnapshot selectedItem;
    private List<StockSnapshot> itemList;
    /**
     * Index of the selected row in itemList as it was when showMenu ran; the move actions read it.
     */
    private int selectedIndex;
    /**
     * Status bar height, subtracted from the anchor's on-screen y when the menu's top margin is
     * computed.
     */
    private int screenOffset;
    /**
     * Pixel amount added to the computed top margin, moving the menu down by that much.
     */
    private int anchorGap;

    private OnMenuActionListener listener;

    /**
     * Reused buffer filled by getLocationOnScreen on each showMenu.
     */
    private int[] location = new int[2];

    public OptionalItemMenuPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(ResourceIds.optional_item_menu_popup, null);
        // Tapping the mask around the menu reaches onClick, which closes the popup.
        contentView.findViewById(IdRes.menu_mask).setOnClickListener(this);
        menuView = contentView.findViewById(IdRes.menu_content);

        UPAdapterListView listView = (UPAdapterListView) contentView.findViewById(IdRes.menu_list);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(ExtraResourceIds.popup_animation);

        Resources resources = context.getResources();
        screenOffset = DisplayUtils.getStatusBarHeight(context);
        anchorGap = resources.getDimensionPixelSize(DrawableIds.menu_offset);

        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        // Clears the references set by showMenu; every action handler checks them for null because
        // each path ends here.
        stockInfo = null;
        selectedItem = null;
        listener = null;
        super.dismiss();
    }

    public void showMenu(View anchor, Item item, List<StockSnapshot> items, int position, ValueRange filter, int type, OnMenuActionListener l) {
        // The List contract makes items.get throw when position is outside the list, before any
        // field is set.
        StockSnapshot stockSnapshot = items.get(position);
        stockInfo = item;
        selectedItem = stockSnapshot;
        itemList = items;
        selectedIndex = position;
        listener = l;

        List<Integer> menuActions = new ArrayList<>();
        menuActions.add(ACTION_DELETE);
        // Reorder actions appear only when type is 0 and no filter is set (null or empty). Set
        // first and Move up also need a row above, and Move down needs a row below. For example,
        // row 0 of 3 gets Delete, Move down, Chart and Remark.
        if (type == 0 && (filter == null || filter.isEmpty())) {
            if (position > 0) {
                menuActions.add(ACTION_SET_FIRST);
            }
            if (position > 0) {
                menuActions.add(ACTION_MOVE_UP);
            }
            if (position < items.size() - 1) {
                menuActions.add(ACTION_MOVE_DOWN);
            }
        }
        menuActions.add(ACTION_SHOW_CHART);
        menuActions.add(ACTION_SET_REMARK);
        // Alarm is offered when any of the three QuoteColorUtil checks accepts the category or
        // market. It is added last, so it is always the bottom row.
        if (QuoteColorUtil.isSupportedCategory(stockSnapshot.category) || QuoteColorUtil.isSupportedMarket(stockSnapshot.setCode, stockSnapshot.category) || QuoteColorUtil.isSupportedExtendedMarket(stockSnapshot.setCode, stockSnapshot.category)) {
            menuActions.add(ACTION_SET_ALARM);
        }
        adapter.setActions(menuActions);

        // Place the menu just above the anchor view.
        anchor.getLocationOnScreen(location);
        // Measured here with no size limits, after the actions are set, so getMeasuredHeight()
        // gives this menu's height for the margin before the popup is laid out.
        menuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The cast requires menuView's layout parameters to be RelativeLayout ones; other
        // parameters would throw ClassCastException.
        RelativeLayout.LayoutParams anchorParams = (RelativeLayout.LayoutParams) menuView.getLayoutParams();
        // Example: anchor at screen y 900, status bar 60, menu height 400 and gap 20 give a margin
        // of 460, so the menu ends at 860, 20 pixels below 900 minus 60.
        anchorParams.topMargin = location[1] - screenOffset - menuView.getMeasuredHeight() + anchorGap;
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Only the mask is wired to this listener; the menu rows use MenuItemHolder.onClick.
        if (isShowing()) {
            dismiss();
        }
    }

    private class MenuAdapter extends UPAdapterListView.Adapter {

        private List<Integer> actions = new ArrayList<>();

        /**
         * Copies the ids into its own list, treats null as no actions, and redraws the rows.
         */
        public void setActions(List<Integer> actionList) {
            actions.clear();
            if (actionList != null) {
                actions.addAll(actionList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return actions.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(ResourceIds.optional_item_menu_item, parent, false);
            return new MenuItemHolder(view);
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            MenuItemHolder menuItemHolder = (MenuItemHolder) holder;
            menuItemHolder.bind(actions.get(position));
        }
    }

    private class MenuItemHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {

        private TextView label;
        private Integer action;

        MenuItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            label = (TextView) itemView;
        }

        /**
         * Stores the id for the click handler and picks the label; an unknown id shows a
         * placeholder.
         */
        void bind(Integer actionId) {
            action = actionId;
            if (actionId == ACTION_DELETE) {
                label.setText(InfoStrings.menu_delete);
            } else if (actionId == ACTION_SET_FIRST) {
                label.setText(InfoStrings.menu_set_top);
            } else if (actionId == ACTION_SET_ALARM) {
                label.setText(InfoStrings.menu_set_alarm);
            } else if (actionId == ACTION_SHOW_CHART) {
                label.setText(InfoStrings.menu_show_chart);
            } else if (actionId == ACTION_SET_REMARK) {
                label.setText(InfoStrings.menu_remark);
            } else if (actionId == ACTION_MOVE_UP) {
                label.setText(InfoStrings.menu_move_up);
            } else if (actionId == ACTION_MOVE_DOWN) {
                label.setText(InfoStrings.menu_move_down);
            } else {
                label.setText("--");
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // Each branch calls dismiss last because dismiss nulls stockInfo, selectedItem and
            // listener, which the branch still needs.
            if (action == ACTION_DELETE) {
                if (stockInfo != null && selectedItem != null) {
                    deleteItem(context, stockInfo, selectedItem);
                }
                dismiss();
            } else if (action == ACTION_SET_FIRST) {
                if (selectedItem != null && itemList != null && !itemList.isEmpty()) {
                    moveToTop(context, itemList, selectedItem);
                    if (listener != null) {
                        listener.onOrderChanged();
                    }
                }
                dismiss();
            } else if (action == ACTION_SET_ALARM) {
                // Without a signed-in user the login page opens instead, and the popup still
                // closes.
                UserInfo2 userInfo = UserManager.getUser(context);
                if (userInfo == null) {
                    AppRouter.openLogin(context);
                } else if (selectedItem != null) {
                    openAlarmSettings(context, selectedItem);
                }
                dismiss();
            } else if (action == ACTION_SHOW_CHART) {
                if (selectedItem != null && listener != null) {
                    listener.onItemAction(selectedItem);
                }
                dismiss();
            } else if (action == ACTION_SET_REMARK) {
                UserInfo2 userInfo = UserManager.getUser(context);
                if (userInfo == null) {
                    AppRouter.openLogin(context);
                } else if (selectedItem != null) {
                    Intent intent = new Intent(context, MarketRemarkActivity.class);
                    intent.putExtra("setcode", selectedItem.setCode);
                    intent.putExtra("code", selectedItem.code);
                    intent.putExtra("name", selectedItem.name);
                    context.startActivity(intent);
                }
                // Counted on every tap of Remark, whether or not a user is signed in.
                TeachAnalytics.trackCount("zx028");
                dismiss();
            } else if (action == ACTION_MOVE_UP) {
                if (itemList != null && !itemList.isEmpty()) {
                    // Already at the top, a toast is shown and the order is left unchanged; the
                    // same holds for the bottom in Move down.
                    if (selectedIndex <= 0) {
                        ToastUtil.makeText(context, InfoStrings.already_first, Toast.LENGTH_SHORT).show();
                    } else {
                        moveUp(context, itemList, selectedIndex);
                        if (listener != null) {
                            listener.onOrderChanged();
                        }
                    }
                }
                dismiss();
            } else if (action == ACTION_MOVE_DOWN) {
                if (itemList != null && !itemList.isEmpty()) {
                    if (selectedIndex >= itemList.size() - 1) {
                        ToastUtil.makeText(context, InfoStrings.already_last, Toast.LENGTH_SHORT).show();
                    } else {
                        moveDown(context, itemList, selectedIndex);
                        if (listener != null) {
                            listener.onOrderChanged();
                        }
                    }
                }
                dismiss();
            }
        }
    }

    private void deleteItem(final Context context, Item item, StockSnapshot snapshot) {
        // Removal reports through the callback. Status 0 shows the success toast, -1 shows the
        // failure toast, and any other status shows nothing.
        GroupManager.removeStock(context, snapshot.setCode, snapshot.code, item.id, new OptionalCallback() {
            @Override
            public void onResult(int status) {
                if (status == 0) {
                    ToastUtil.makeText(context, InfoStrings.delete_success, Toast.LENGTH_SHORT).show();
                } else if (status == -1) {
                    ToastUtil.makeText(context, InfoStrings.delete_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Moves the stock to index 0 of the caller's list and gives it a position string ordered
     * before the old first entry. The key is built from setCode, type, code and user id, with an
     * empty id when signed out. Only the moved stock is sent to updateStocks.
     */
    private void moveToTop(Context context, List<StockSnapshot> items, StockSnapshot snapshot) {
        UserInfo2 userInfo = UserManager.getUser(context);
        String userId = userInfo == null ? "" : userInfo.getUid();
        // Read before the removal, so it is the first entry's position as shown in the menu.
        String firstPos = items.get(0).position;
        items.remove(snapshot);
        String key = TafUserKeyUtil.buildKey(String.valueOf(snapshot.setCode), String.valueOf(snapshot.type), snapshot.code, userId);
        snapshot.position = UPUniquePositionJNI.safeGetBefore(firstPos, key);
        List<StockSnapshot> updateList = new ArrayList<>();
        updateList.add(snapshot);
        GroupManager.updateStocks(context, updateList);
        items.add(0, snapshot);
    }

    /**
     * Swaps the row with the one above it and stores only its new position. Example: [A, B, C] at
     * position 2 becomes [A, C, B], and C gets a position between A's and B's. At position 1 it
     * becomes [B, A, C], and B gets a position before A's.
     */
    private void moveUp(Context context, List<StockSnapshot> items, int position) {
        int index = position - 1;
        // An index outside the list leaves both the list and storage untouched.
        if (index >= 0 && index < items.size()) {
            UserInfo2 userInfo = UserManager.getUser(context);
            String userId = userInfo == null ? "" : userInfo.getUid();
            StockSnapshot snapshot = items.get(position);
            String targetPos = items.get(index).position;
            items.remove(snapshot);
            items.add(index, snapshot);
            String key = TafUserKeyUtil.buildKey(String.valueOf(snapshot.setCode), String.valueOf(snapshot.type), snapshot.code, userId);
            // New position goes before the displaced item, after the one above it if any.
            if (index == 0) {
                snapshot.position = UPUniquePositionJNI.safeGetBefore(targetPos, key);
            } else {
                // After reinsertion, index - 1 holds the unchanged row above, so the new position
                // falls between that row and the displaced one.
                snapshot.position = UPUniquePositionJNI.safeGetBetween(items.get(index - 1).position, targetPos, key);
            }
            List<StockSnapshot> updateList = new ArrayList<>();
            updateList.add(snapshot);
            GroupManager.updateStocks(context, updateList);
        }
    }

    /**
     * Swaps the row with the one below it. Example: [A, B, C] at position 0 becomes [B, A, C];
     * index 1 is not the last, so B gets a position between A's and C's. At position 1 the list
     * becomes [A, C, B] and B gets a position after C's.
     */
    private void moveDown(Context context, List<StockSnapshot> items, int position) {
        int index = position + 1;
        if (index >= 0 && index < items.size()) {
            UserInfo2 userInfo = UserManager.getUser(context);
            String userId = userInfo == null ? "" : userInfo.getUid();
            StockSnapshot snapshot = items.get(position);
            String targetPos = items.get(index).position;
            items.remove(snapshot);
            items.add(index, snapshot);
            String key = TafUserKeyUtil.buildKey(String.valueOf(snapshot.setCode), String.valueOf(snapshot.type), snapshot.code, userId);
            // New position goes after the displaced item, before the one below it if any.
            if (index == items.size() - 1) {
                // Comparing against size minus one after reinsertion detects that the stock is now
                // the last row, with no neighbour below.
                snapshot.position = UPUniquePositionJNI.safeGetAfter(targetPos, key);
            } else {
                snapshot.position = UPUniquePositionJNI.safeGetBetween(targetPos, items.get(index + 1).position, key);
            }
            List<StockSnapshot> updateList = new ArrayList<>();
            updateList.add(snapshot);
            GroupManager.updateStocks(context, updateList);
        }
    }

    /**
     * Copies the snapshot's quote fields into an AlarmSet and sends it to the alarm settings
     * screen as the data extra.
     */
    private void openAlarmSettings(Context context, StockSnapshot snapshot) {
        AlarmSet alarmInfo = new AlarmSet();
        alarmInfo.setCode = snapshot.setCode;
        alarmInfo.code = snapshot.code;
        alarmInfo.name = snapshot.name;
        alarmInfo.price = snapshot.price;
        alarmInfo.changeRatio = snapshot.changeRatio;
        alarmInfo.change = snapshot.change;
        alarmInfo.category = snapshot.category;
        alarmInfo.precision = snapshot.precision;

        Intent intent = new Intent(context, MarketAlarmSettingsActivity.class);
        intent.putExtra("data", alarmInfo);
        context.startActivity(intent);
    }

    /**
     * onOrderChanged runs after the caller's list has been reordered in place; onItemAction
     * receives the stock chosen for the chart action.
     */
    public interface OnMenuActionListener {
        void onOrderChanged();

        void onItemAction(StockSnapshot snapshot);
    }
}
