/*
 * Shows three group switches whose initial states arrive as intent extras, and reports back
 * whether the user changed any of them. Each switch the user presses sends a
 * GroupApi.setGroupConfig request with the item's type (1, 2 or 3) and a 1/0 state, and marks
 * settingChanged. Leaving through back or the top-left button returns RESULT_OK with the
 * "setting_change" flag, which the chat screen's result contract reads.
 */
package com.velrodor.advisor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.util.ImLogger;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.group.GroupApi;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子的管理
 */
public class AdvisorChatSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed unchanged to every setGroupConfig request.
     */
    private String groupId;
    /**
     * Set once any switch is pressed, even if it is switched back later, and never reset.
     */
    private boolean settingChanged = false;

    private TextView titleView;
    private SettingAdapter settingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = null;
        boolean group = false;
        boolean count = false;
        boolean privateSay = false;
        if (intent != null) {
            title = intent.getStringExtra("title");
            groupId = intent.getStringExtra("group_id");
            group = intent.getBooleanExtra("group", false);
            count = intent.getBooleanExtra("count", false);
            privateSay = intent.getBooleanExtra("private", false);
        }
        setContentView(R.layout.up_advisor_activity_chat_setting);
        findViewById(R.id.top_bar_left_button).setOnClickListener(this);
        titleView = findViewById(R.id.top_bar_title_view);
        UPAdapterListView listView = findViewById(R.id.list_view);
        listView.setAdapter(settingAdapter = new SettingAdapter());

        // A missing title shows "--" before the suffix.
        titleView.setText((TextUtils.isEmpty(title) ? "--" : title) + "设置");
        List<SettingItem> items = new ArrayList<>();
        // Types 1, 2 and 3 are the config codes sent to the server; in that order they take the
        // "group", "count" and "private" extras.
        items.add(new SettingItem(1, "是否开启群聊", group));
        items.add(new SettingItem(2, "是否展示群聊人数", count));
        items.add(new SettingItem(3, "是否开启私聊", privateSay));

        settingAdapter.setItems(items);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, which finishes the activity. Without it the caller's
        // parseResult gets no data and yields null.
        Intent intent = new Intent();
        intent.putExtra("setting_change", settingChanged);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_left_button) {
            onBackPressed();
        }
    }

    private static class SettingItem {
        int type;
        String label;
        boolean checked = false;

        public SettingItem(int type, String label, boolean checked) {
            this.type = type;
            this.label = label;
            this.checked = checked;
        }
    }

    private class SettingAdapter extends UPAdapterListView.Adapter {

        private List<SettingItem> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SettingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.up_advisor_layout_chat_setting_item, parent, false));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((SettingHolder) holder).bind(items.get(position));
        }


        /**
         * Copies the given items into the adapter's own list; null leaves it empty.
         */
        public void setItems(List<SettingItem> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    private class SettingHolder extends UPAdapterListView.ViewHolder {

        private TextView nameView;
        private CompoundButton switchView;

        /**
         * Set by bind and read by the switch listener, so a reused holder always acts on the item
         * it currently shows.
         */
        private SettingItem item;

        public SettingHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_label);
            switchView = itemView.findViewById(R.id.setting_switch);
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isPressed is true only for user touches, so the setChecked call in bind does
                    // not send a request.
                    if (buttonView.isPressed()) {
                        if (item.type == 1) {
                            setGroupConfig(groupId, 1, isChecked ? 1 : 0);
                        } else if (item.type == 2) {
                            setGroupConfig(groupId, 2, isChecked ? 1 : 0);
                        } else if (item.type == 3) {
                            setGroupConfig(groupId, 3, isChecked ? 1 : 0);
                        }
                        settingChanged = true;
                    }
                }
            });
        }

        public void bind(SettingItem item) {
            this.item = item;
            nameView.setText(TextUtils.isEmpty(item.label) ? "--" : item.label);
            switchView.setChecked(item.checked);
        }
    }

    /**
     * Returns without a request when there is no user or uid, yet the caller has already set
     * settingChanged. No callback is passed, so the request's outcome is not observed here.
     */
    private void setGroupConfig(String groupId, int type, int state) {
        UserInfo2 userInfo = UserManager.getUserInfo(this);
        if (userInfo == null || TextUtils.isEmpty(userInfo.uid)) {
            return;
        }
        GroupApi.setGroupConfig(this, groupId, type, state, userInfo.uid, null);
        ImLogger.log("[AdvisorChatSettingActivity]setGroupConfig groupId=" + groupId + ",config=" + type + ",type=" + state + ",uid=" + userInfo.uid);
    }
}
