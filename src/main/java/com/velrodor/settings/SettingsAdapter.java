/*
 * Backs the settings list: it holds the rows built by SettingsActivity, draws each one from its
 * type code and routes taps. Rows 6, 7 and 9 are on/off switches whose state lives in AppConfig;
 * the view holder reads that state on bind and writes it on tap. Row 9 first asks for confirmation
 * and then calls the restart listener. All other rows go to the item click listener given to the
 * constructor. updateNotificationState sets the checked flag of the notification row, which bind
 * turns into a warning icon and text.
 */
package com.velrodor.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.AppConfig;
import com.velrodor.common.util.CacheUtils;
import com.velrodor.common.widget.UPSwitchView;
import com.velrodor.service.ScreenshotObserver;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter; setItems copies entries into it instead of keeping the caller's list.
     */
    private List<SettingItem> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    private OnRestartRequiredListener restartListener;

    public interface OnItemClickListener {
        void onItemClick(SettingItem item);
    }

    /**
     * Called after a follow-system-text-size change is confirmed; SettingsActivity answers by
     * killing the process after a delay.
     */
    public interface OnRestartRequiredListener {
        void onRestartRequired();
    }

    public SettingsAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Linear scan that returns the first position with the given type, or -1 when no row has it.
     */
    private int indexOfItem(int type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }

    public void setItems(List<SettingItem> items) {
        this.items.clear();
        // A null list leaves the adapter empty, which SettingsActivity.onResume reads as needing a
        // rebuild.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnRestartRequiredListener(OnRestartRequiredListener listener) {
        restartListener = listener;
    }

    public void updateNotificationState(boolean enable) {
        int pos = indexOfItem(4);
        // When there is no notification row, as below KitKat, nothing changes.
        if (pos < 0) {
            return;
        }
        items.get(pos).checked = enable;
        // Only that row is redrawn.
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SettingViewHolder) holder).bind(items.get(position));
    }

    private class SettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView tipIcon;
        private TextView titleText, explainText;
        private UPSwitchView switchView;
        private View arrowView;

        private TextView warningText;

        private SettingItem item;

        private SettingViewHolder(View itemView) {
            super(itemView);
            // One click listener covers the whole row; onClick acts on whichever item was bound
            // last, since holders are reused.
            itemView.setOnClickListener(this);

            tipIcon = itemView.findViewById(R.id.settings_list_tip_iv);
            titleText = (TextView) itemView.findViewById(R.id.settings_list_title_tv);
            explainText = (TextView) itemView.findViewById(R.id.settings_list_explain_tv);
            switchView = itemView.findViewById(R.id.settings_list_switch);
            arrowView = itemView.findViewById(R.id.settings_list_arrow);
            warningText = itemView.findViewById(R.id.settings_list_warning_tv);
        }

        private void showRestartConfirm(final Context context, final boolean follow) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle("提示");
            dialog.setMessage("修改该设置需要重启APP，是否继续？");
            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch and the stored value change only after confirmation; cancelling
                    // leaves both as they were.
                    switchView.setChecked(follow);
                    AppConfig.setFollowSystemTextSize(context, follow);
                    if (restartListener != null) {
                        restartListener.onRestartRequired();
                    }
                }
            });
            dialog.show();
        }

        void bind(SettingItem item) {
            // Each bind sets visibility for every view in both branches, because a recycled holder
            // may still show the state of a row of another type.
            this.item = item;

            Context context = itemView.getContext();

            if (item.type == 5) {
                titleText.setText(R.string.setting_item_title_personal_recommend);
            } else if (item.type == 0) {
                titleText.setText(R.string.setting_item_title_clear_cache);
            } else if (item.type == 1) {
                titleText.setText(R.string.setting_item_title_upgrade);
            } else if (item.type == 2) {
                titleText.setText(R.string.setting_item_title_about);
            } else if (item.type == 3) {
                titleText.setText(R.string.setting_item_title_secret);
            } else if (item.type == 4) {
                titleText.setText(R.string.setting_item_title_notification);
            } else if (item.type == 6) {
                titleText.setText(R.string.setting_item_title_auto_play);
            } else if (item.type == 7) {
                titleText.setText(R.string.setting_item_title_intercept_screenshot);
            } else if (item.type == 8) {
                titleText.setText(R.string.setting_item_title_log_off);
            } else if (item.type == 9) {
                titleText.setText(R.string.setting_item_title_follow_system_text_size);
            } else if (item.type == 10) {
                titleText.setText(R.string.setting_item_title_user_info);
            } else if (item.type == 11) {
                titleText.setText(R.string.setting_item_title_change_version);
            }

            if (this.item.type == 0) {
                // The cache size comes from the item's value, which is set at build time and
                // zeroed after clearing.
                explainText.setText(CacheUtils.formatCacheSize(this.item.value));
                explainText.setVisibility(View.VISIBLE);
            } else {
                explainText.setVisibility(View.GONE);
            }

            // Switch rows show the switch and hide the arrow, and other rows do the reverse; the
            // switch state is read from AppConfig on each bind, not from the item.
            if (this.item.type == 6) {
                switchView.setChecked(AppConfig.isSmallWindowAutoPlay(context));
                switchView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
            } else if (this.item.type == 7) {
                switchView.setChecked(AppConfig.isInterceptScreenshot(context));
                switchView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
            } else if (this.item.type == 9) {
                switchView.setChecked(AppConfig.isFollowSystemTextSize(context));
                switchView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
            } else {
                switchView.setVisibility(View.GONE);
                arrowView.setVisibility(View.VISIBLE);
            }

            // The notification row shows the warning while checked is false, including right after
            // a build until updateNotificationState sets it.
            boolean notificationOff = this.item.type == 4 && !this.item.checked;
            tipIcon.setVisibility(notificationOff ? View.VISIBLE : View.GONE);
            warningText.setVisibility(notificationOff ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            Context context = itemView.getContext();
            if (item != null) {
                if (this.item.type == 6) {
                    // The switch is flipped first, then its new state is stored.
                    switchView.setChecked(!switchView.isChecked());
                    AppConfig.setSmallWindowAutoPlay(context, switchView.isChecked());
                } else if (this.item.type == 7) {
                    boolean isOpen = !switchView.isChecked();
                    switchView.setChecked(isOpen);
                    AppConfig.setInterceptScreenshot(context, isOpen);
                    // Screenshot interception also registers or unregisters the observer at once,
                    // without a restart.
                    if (isOpen) {
                        ScreenshotObserver.register(context);
                    } else {
                        ScreenshotObserver.unregister(context);
                    }
                } else if (this.item.type == 9) {
                    // The opposite of the current state is passed; the switch itself stays as it
                    // is until the dialog is confirmed.
                    showRestartConfirm(context, !switchView.isChecked());
                } else {
                    // With no listener the tap does nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            }
        }
    }
}
