/*
 * Hosts a chat screen for one group conversation: the launching intent must supply a type of 1 or
 * 3 plus ids, or the activity closes at once. Once the layout is built, enterGroup asks GroupApi
 * for the group's info. On success that info sets the title, the admin controls and a tab host
 * whose first tab is an AdvisorChatFragment; on failure an error view offers a retry. Incoming IM
 * messages reach the activity through a MessageListener, are moved to the UI thread, filtered by
 * targetId, and then either applied as group commands or handed to the chat fragments. Login,
 * user-info and IM-logout broadcasts can close the screen, and a settings screen is launched
 * through an activity result contract.
 */
package com.velrodor.advisor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;

import com.velrodor.R;
import com.velrodor.advisor.AdvisorVoicePlayAgent;
import com.velrodor.advisor.chat.MessageHelper;
import com.velrodor.advisor.chat2.AdvisorChatFragment;
import com.velrodor.advisor.chat2.TeacherChatFragment;
import com.velrodor.advisor.popup.MessageDetailPopup;
import com.velrodor.advisor.util.AdvisorHelper;
import com.velrodor.advisor.util.ImLogger;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.BaseWebViewFragment;
import com.velrodor.common.group.GroupApi;
import com.velrodor.common.group.Result;
import com.velrodor.common.group.ResultCallback;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.common.webview.WebViewPageFragment;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.base.format.ThreadUtil;
import com.velrodor.sdk.im.UPIMManager;
import com.velrodor.sdk.im.MessageListener;
import com.velrodor.sdk.im.model.CommandContent;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.im.model.MessageContent2;
import com.velrodor.sdk.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdvisorChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only 1 and 3 are accepted. readIntentArgs rejects anything else, including the 0 left in
     * place when the intent is null.
     */
    private int chatType;
    private String targetId;
    /**
     * For type 3 this comes from the "groupId" extra; for type 1 it is the targetId itself. It is
     * the id sent to GroupApi and to the settings screen.
     */
    private String groupId;
    private String groupName;
    private String ownerUid;
    /**
     * Starts as the intent's "title" extra and is replaced from the group name once enterGroup
     * succeeds; updateTitle renders it.
     */
    private String title;

    private TextView titleView;
    private View moreButton;
    private View contentView;
    private UPEmptyView emptyView;
    private View loadingView;
    private View tabContainer;
    private UPFragmentTabHost tabHost;
    private TabAdapter tabAdapter;
    private View settingButton;
    private MessageDetailPopup morePopup;
    /**
     * Null until enterGroup succeeds. The settings intent, updateTitle and handleGroupCommand
     * check it for null before reading it, and command handling changes its fields in place.
     */
    private EnterGroupInfo groupInfo;

    /**
     * Created once in onCreate and passed to both chat fragments, so they share one player.
     */
    private AdvisorVoicePlayAgent voicePlayAgent;
    private AdvisorHelper groupHelper = new AdvisorHelper();

    /**
     * Set by setupTabs, so it stays null until the group has been entered and the message and
     * command handlers skip it until then.
     */
    private AdvisorChatFragment chatFragment;
    /**
     * Only created for type 1.
     */
    private TeacherChatFragment teacherFragment;

    private ActivityResultLauncher<Void> settingLauncher;

    /**
     * Non-null exactly while it is registered with UPIMManager.
     */
    private MessageListener imListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Invalid arguments end the activity before any view or listener is set up, so the
        // unregister in onDestroy finds a null listener and does nothing.
        if (!readIntentArgs(getIntent())) {
            finish();
            return;
        }

        // Must run during onCreate, because the Activity Result API only allows registration
        // before the activity is started.
        registerSettingLauncher();

        setStatusBarColor(0xFF247BE3);
        setContentView(R.layout.up_advisor_activity_chat);
        findViewById(R.id.top_bar_left_button).setOnClickListener(this);
        titleView = findViewById(R.id.top_bar_title_view);
        moreButton = findViewById(R.id.top_bar_right_button);
        moreButton.setOnClickListener(this);
        // groupInfo is still null here, so the title shows the intent title (or "--") without a
        // member count.
        updateTitle();

        // 内容
        contentView = findViewById(R.id.content_layout);
        emptyView = findViewById(R.id.empty_view);
        loadingView = findViewById(R.id.list_loading_view);
        tabContainer = contentView.findViewById(R.id.tab_container);
        tabHost = tabContainer.findViewById(R.id.tab_layout);
        settingButton = tabContainer.findViewById(R.id.setting_button);
        settingButton.setOnClickListener(this);
        tabHost.setup(getSupportFragmentManager(), R.id.fragment_container);
        // The adapter starts with no fragments; setupTabs fills it after the group is entered.
        tabHost.setTabAdapter(tabAdapter = new TabAdapter());

        voicePlayAgent = new AdvisorVoicePlayAgent(this);
        addLifecycleObserver(voicePlayAgent);

        registerImListener();

        // The third action is handled in onBroadcastReceived by closing the screen.
        registerActivityReceiver("USER_LOGIN_STATE_CHANGE_ACTION", "USER_INFO_CHANGE_ACTION", "com.velrodor.advisor.ACTION_IM_LOGOUT");

        // Asynchronous; its callback decides between showContent and showLoadError.
        enterGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerImListener in onCreate; without it UPIMManager would keep calling into
        // a destroyed activity.
        unregisterImListener();
    }

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action) || "USER_INFO_CHANGE_ACTION".equals(action)) {
            // Both actions first check that a user is still signed in, and a missing user closes
            // the screen.
            if (UserManager.getUserInfo(this) == null) {
                // 没登录
                finish();
            } else {
                if ("USER_INFO_CHANGE_ACTION".equals(action)) {
                    // Only an info change, not a login change, re-shows the helper popup, using
                    // the group info already loaded, which may still be null.
                    groupHelper.showPopup(context, groupInfo);
                }
            }
        } else if ("com.velrodor.advisor.ACTION_IM_LOGOUT".equals(action)) {
            // The optional "reason" extra is appended to the toast when present.
            String reason = intent.getStringExtra("reason");
            if (!TextUtils.isEmpty(reason)) {
                ToastUtil.makeText(this, "圈子服务退出 : " + reason, Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeText(this, "圈子服务退出", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_left_button) {
            finish();
        } else if (v.getId() == R.id.top_bar_right_button) {
            showMoreMenu(v);
        } else if (v.getId() == R.id.setting_button) {
            // The contract ignores its input, so null is passed; the intent is built from the
            // current title, groupId and groupInfo.
            settingLauncher.launch(null);
        }
    }

    /**
     * Supplies fragments and tab views to UPFragmentTabHost. setFragments replaces the whole array
     * and then calls refresh so the tabs are rebuilt.
     */
    private static class TabAdapter extends UPFragmentTabHost.TabAdapter {
        private Fragment[] fragments;

        void setFragments(Fragment[] fragments) {
            this.fragments = fragments;
            refresh();
        }

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public View createTabView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.up_advisor_layout_chat_tab_item, parent, false);
        }

        @Override
        public void bindTab(View convertView, int position, int selectedPosition) {
            TextView textView = convertView.findViewById(R.id.name_view);
            View redDot = convertView.findViewById(R.id.red_dot_view);
            String title = pickTabTitle(convertView.getContext(), fragments[position]);
            // Fragments that are neither of the two base types have no title and show "--".
            textView.setText(!TextUtils.isEmpty(title) ? title : "--");

            if (position == selectedPosition) {
                textView.setTextColor(0xFFFFFFFF);
                redDot.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(0xCCFFFFFF);
                redDot.setVisibility(View.GONE);
            }
        }

        private String pickTabTitle(Context context, Fragment fragment) {
            if (fragment instanceof BaseRefreshFragment) {
                return ((BaseRefreshFragment) fragment).getTitle(context);
            } else if (fragment instanceof BaseWebViewFragment) {
                return ((BaseWebViewFragment) fragment).getTitle(context);
            }
            return null;
        }
    }

    /**
     * Returns false, after a toast, for any type other than 1 or 3, or when either id is empty.
     * For example, type 1 with targetId "g7" yields groupId "g7" and passes, while type 3 without
     * a "groupId" extra fails.
     */
    private boolean readIntentArgs(Intent intent) {
        if (intent != null) {
            chatType = intent.getIntExtra("type", -1);
            targetId = intent.getStringExtra("targetId");
            if (chatType == 3) {
                groupId = intent.getStringExtra("groupId");
            } else if (chatType == 1) {
                groupId = targetId;
            }
            title = intent.getStringExtra("title");
        }
        if (chatType != 3 && chatType != 1) {
            ToastUtil.makeText(this, "不接受的会话类型", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(groupId)) {
            ToastUtil.makeText(this, "TargetId或者GroupId为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void registerSettingLauncher() {
        // The extras are shaped to match the settings switches: "group" and "private" are true
        // when their ban flag is not 1, and "count" is true when showUserCount is 1. Without
        // groupInfo they are omitted, and the settings screen falls back to false for all three.
        settingLauncher = registerForActivityResult(new ActivityResultContract<Void, Boolean>() {
            @Override
            public Intent createIntent(Context context, Void input) {
                Intent intent = new Intent(context, AdvisorChatSettingActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("group_id", groupId);
                if (groupInfo != null) {
                    intent.putExtra("group", groupInfo.banPublicSay != 1);
                    intent.putExtra("count", groupInfo.showUserCount == 1);
                    intent.putExtra("private", groupInfo.banPrivateSay != 1);
                }
                return intent;
            }

            @Override
            public Boolean parseResult(int resultCode, Intent intent) {
                if (resultCode == RESULT_OK && intent != null) {
                    return intent.getBooleanExtra("setting_change", false);
                }
                return null;
            }
        }, new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean result) {
                if (result != null) {
                    result.booleanValue();
                }
            }
        });
    }

    private void registerImListener() {
        // Guard keeps the same listener from being added to UPIMManager twice.
        if (imListener == null) {
            // onReceived may run off the main thread, so the work is posted to the UI thread
            // before any view or fragment is touched.
            imListener = new MessageListener() {
                @Override
                public boolean onReceived(Message2 message, int result) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (message != null) {
                                handleImMessage(message);
                            }
                        }
                    });
                    return true;
                }
            };
            UPIMManager.getInstance(this).addMessageListener(imListener);
        }
    }

    private void unregisterImListener() {
        if (imListener != null) {
            UPIMManager.getInstance(this).removeMessageListener(imListener);
            imListener = null;
        }
    }

    /**
     * Handles only conversation types 1 and 3 whose targetId equals this screen's targetId.
     * Commands are acted on only in type 1. Any other content goes to whichever chat fragments
     * exist and is then deleted through MessageHelper.
     */
    private void handleImMessage(Message2 upStockMessage) {
        if ((upStockMessage.conversationType == 3) || (upStockMessage.conversationType == 1)) {
            if (!TextUtils.equals(targetId, upStockMessage.targetId)) {
                return;
            }
            MessageContent2 messageContent2 = upStockMessage.content;
            if (messageContent2 instanceof CommandContent) {
                if (upStockMessage.conversationType == 1) {
                    handleGroupCommand((CommandContent) messageContent2);
                }
            } else {
                if (chatFragment != null) {
                    chatFragment.addMessage(upStockMessage);
                }
                if (teacherFragment != null) {
                    teacherFragment.onNewMessage(upStockMessage);
                }
                MessageHelper.deleteMessage(this, upStockMessage);
            }
        }
    }

    /**
     * Also serves as the retry path from showLoadError. The callback returns early once the
     * destroyed flag is set, so a late response never touches released views.
     */
    private void enterGroup() {
        GroupApi.enterGroup(this, groupId, new ResultCallback<EnterGroupInfo>() {
            @Override
            public void onResult(Result<EnterGroupInfo> result) {
                if (destroyed) {
                    return;
                }
                if (result.isSuccess()) {
                    EnterGroupInfo groupInfo = result.getData();
                    if (groupInfo == null) {
                        ToastUtil.makeText(AdvisorChatActivity.this, "交易圈信息为空", Toast.LENGTH_SHORT).show();
                        showLoadError();
                        ImLogger.log("[AdvisorChatActivity]enterGroup success null");
                    } else {
                        AdvisorChatActivity.this.groupInfo = groupInfo;
                        groupName = groupInfo.groupName;
                        ownerUid = groupInfo.tgUpName;
                        // An empty group name keeps the intent title. For type 3 the name is
                        // wrapped in a string resource; for type 1 it is used as is.
                        if (!TextUtils.isEmpty(groupInfo.groupName)) {
                            if (chatType == 3) {
                                title = getString(R.string.up_advisor_title_group_chat, groupInfo.groupName);
                            } else if (chatType == 1) {
                                title = groupInfo.groupName;
                            }
                        }
                        // Order matters here: groupInfo is stored first so that updateTitle can
                        // add the member count and setupTabs can hand the same info to the
                        // fragments.
                        updateTitle();
                        showContent();
                        updateAdminControls(groupInfo);
                        setupTabs(groupInfo);
                        ImLogger.log("[AdvisorChatActivity]enterGroup success banPublicSay=" + groupInfo.banPublicSay + ",banPrivateSay=" + groupInfo.banPrivateSay + ",showUserCount=" + groupInfo.showUserCount);
                    }
                } else {
                    int errCode = result.getCode();
                    String errMsg = result.getMessage();
                    // The message part falls back to "--" when the server sends none.
                    ToastUtil.makeText(AdvisorChatActivity.this, getString(R.string.up_advisor_tip_error_code, errCode, TextUtils.isEmpty(errMsg) ? "--" : errMsg), Toast.LENGTH_SHORT).show();
                    showLoadError();
                    ImLogger.log("[AdvisorChatActivity]enterGroup fail errCode=" + errCode + ",errMsg=" + errMsg);
                }
            }
        });
    }

    /**
     * Only type 1 shows the more button and the tab bar. The settings button is shown only to the
     * owner (ownerUid equal to the account code) or to a userType of 1.
     */
    private void updateAdminControls(EnterGroupInfo groupInfo) {
        if (chatType == 1) {
            moreButton.setVisibility(View.VISIBLE);

            tabContainer.setVisibility(View.VISIBLE);
            if (TextUtils.equals(ownerUid, AdvisorHelper.getAccountCode(this))) {
                settingButton.setVisibility(View.VISIBLE);
            } else if (groupInfo.userType == 1) {
                settingButton.setVisibility(View.VISIBLE);
            } else {
                settingButton.setVisibility(View.GONE);
            }
            // The risk tip is shown only when the helper returns no popup.
            if (groupHelper.showPopup(this, groupInfo) == null) {
                AdvisorHelper.showRiskTip(this, targetId);
            }
        }
    }

    /**
     * For example, type 1 with title "Alpha", showUserCount 1 and userCount 25 gives "Alpha(25)".
     * A count of 0, or showUserCount other than 1, gives "Alpha", and an empty title gives "--".
     * Type 3 never shows a count.
     */
    private void updateTitle() {
        String groupTitle = title;
        if (TextUtils.isEmpty(groupTitle)) {
            groupTitle = "--";
        }
        if (chatType == 3) {
            titleView.setText(groupTitle);
        } else if (chatType == 1) {
            if (groupInfo != null && groupInfo.showUserCount == 1 && groupInfo.userCount > 0) {
                titleView.setText(groupTitle + "(" + groupInfo.userCount + ")");
            } else {
                titleView.setText(groupTitle);
            }
        }
    }

    /**
     * Tab order is fixed: the chat fragment at index 0, then for type 1 the teacher fragment and,
     * when showScoreUrl is non-empty, a web page. Tab 0 is then selected. Each call builds new
     * fragments and replaces the adapter's array.
     */
    private void setupTabs(EnterGroupInfo result) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(chatFragment = AdvisorChatFragment.newInstance(chatType, targetId, groupId, groupName, ownerUid, groupInfo, voicePlayAgent));
        if (chatType == 1) {
            fragments.add(teacherFragment = TeacherChatFragment.newInstance(chatType, targetId, groupId, groupName, ownerUid, groupInfo, voicePlayAgent));
            if (!TextUtils.isEmpty(result.showScoreUrl)) {
                fragments.add(WebViewPageFragment.newInstance(result.showScoreUrl, "圈子战绩", false, false));
            }
        }
        tabAdapter.setFragments(fragments.toArray(new Fragment[0]));
        tabHost.selectTab(0, false);
    }

    /**
     * "setGroupConfig" carries "prop" and "value"; it routes the two ban flags to the chat
     * fragment or updates the title's count. "setGroupUserGag" carries "upName" and "value".
     * optInt yields 0 when "value" is absent, so a missing value acts as 0.
     */
    private void handleGroupCommand(CommandContent contents) {
        if ("setGroupConfig".equals(contents.command)) {
            if (!TextUtils.isEmpty(contents.data)) {
                try {
                    JSONObject jsonObject = new JSONObject(contents.data);
                    String propKey = jsonObject.optString("prop");
                    int propValue = jsonObject.optInt("value");
                    if ("banPrivateSay".equals(propKey)) {
                        if (chatFragment != null) {
                            chatFragment.setUserStatus(propValue);
                        }
                    } else if ("banPublicSay".equals(propKey)) {
                        if (chatFragment != null) {
                            chatFragment.setEditStatus(propValue);
                        }
                    } else if ("showUserCount".equals(propKey)) {
                        // The title is redrawn only when the value actually changes.
                        if (groupInfo != null && groupInfo.showUserCount != propValue) {
                            groupInfo.showUserCount = propValue;
                            updateTitle();
                        }
                    }
                } catch (Exception e) {
                    // malformed command data is ignored
                }
            }
        } else if ("setGroupUserGag".equals(contents.command)) {
            if (!TextUtils.isEmpty(contents.data)) {
                try {
                    JSONObject jsonObject = new JSONObject(contents.data);
                    String upName = jsonObject.optString("upName");
                    int value = jsonObject.optInt("value");
                    // Only a gag aimed at the current account updates the stored isGag.
                    if (TextUtils.equals(upName, AdvisorHelper.getAccountCode(this))) {
                        if (groupInfo != null && groupInfo.isGag != value) {
                            groupInfo.isGag = value;
                        }
                    }
                    // Every gag command, whatever its target, is forwarded to the chat fragment,
                    // but only for the owner or a userType 1 member.
                    boolean isTeacher = groupInfo != null && (groupInfo.userType == 1 || TextUtils.equals(ownerUid, AdvisorHelper.getAccountCode(this)));
                    if (isTeacher) {
                        if (chatFragment != null) {
                            chatFragment.updateMutedUser(upName, value);
                        }
                    }
                } catch (Exception e) {
                    // malformed command data is ignored
                }
            }
        }
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The retry handler switches to the loading view and repeats enterGroup.
     */
    private void showLoadError() {
        contentView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                enterGroup();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The popup is built on the first tap with the group data known at that moment and reused
     * afterwards; each later tap toggles it.
     */
    private void showMoreMenu(View v) {
        if (morePopup == null) {
            morePopup = new MessageDetailPopup(this);
            morePopup.showData(this, targetId, groupName, groupId, groupInfo);
        }
        if (morePopup.isShowing()) {
            morePopup.dismiss();
        } else {
            morePopup.showAt(v);
        }
    }
}
