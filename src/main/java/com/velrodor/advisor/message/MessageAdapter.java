/*
 * Feeds a chat message list. Each incoming Message2 is wrapped in a ChatMessage and stored in
 * allMessages, and those that pass isVisibleMessage are also stored in visibleMessages, which
 * alone backs positions, counts and binding. Each message's displayType picks the holder class and
 * layout in onCreateViewHolder. That method also copies the viewer role, user id, owner id, group
 * type and long-click listener into the new holder, so group info only takes effect for holders
 * created and messages inserted after setGroupInfo. After inserts, markMessagesShown flags the
 * visible messages so that MessageViewHolder.bindTime shows their time.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.AdvisorVoicePlayAgent;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.advisor.util.AdvisorHelper;
import com.velrodor.advisor.util.ChatTimeFormat;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.base.ui.recyclerview.AttachStateAdapter;
import com.velrodor.base.ui.span.CenterImageSpan;
import com.velrodor.base.ui.widget.LabelDrawable;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.sdk.im.model.Message2;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊消息列表适配器
 */
public class MessageAdapter extends AttachStateAdapter {

    private Context context;
    /**
     * Every wrapped message, including those hidden from this viewer, in insertion order with
     * prepended batches at the front. Only getFirstMessageTime reads it.
     */
    private List<ChatMessage> allMessages = new ArrayList<>();
    /**
     * The messages the list actually shows; adapter positions and getItemCount index into this
     * list.
     */
    private List<ChatMessage> visibleMessages = new ArrayList<>();
    /**
     * The same list object is handed to every holder on bind, so setAdminIds clears and refills it
     * in place rather than replacing it.
     */
    private List<String> adminIds = new ArrayList<>();
    private int viewerRole;         // 查看者角色
    private String currentUserId;   // 当前用户Id
    private String ownerId;         // 圈主Id
    private String groupId;         // 群ID
    private String chatId;
    /**
     * Value 1 makes every message visible to every viewer and enables highlights and admin marks
     * for everyone.
     */
    private int groupType;          // 群聊天类型
    private AdvisorVoicePlayAgent voicePlayAgent;

    /**
     * Read only in onCreateViewHolder, so a listener set later reaches only holders created after
     * that.
     */
    public OnMessageLongClickListener longClickListener;

    public MessageAdapter(Context context, int viewerRole, String currentUserId, String chatId) {
        this.context = context;
        this.viewerRole = viewerRole;
        this.currentUserId = currentUserId;
        this.chatId = chatId;
    }

    /**
     * Example: with groupType 0, owner "A" and viewer "B", a message from "C" with verifyProhibit
     * true is hidden, while the same message from "B" is shown. The result is fixed at insert
     * time; a later setGroupInfo does not refilter stored messages.
     */
    private boolean isVisibleMessage(String userId, Message2 message) {
        if (groupType == 1 || TextUtils.equals(ownerId, userId)) {
            return true;
        }
        // 自己发送的，直接显示
        if (TextUtils.equals(message.senderId, userId)) {
            return true;
        }
        // 成员只显示非私密的消息
        return !message.verifyProhibit;
    }

    /**
     * Sets selected on every visible message, which bindTime requires before it shows a time;
     * hidden messages stay unflagged. Each call walks the whole list.
     */
    private void markMessagesShown() {
        if (visibleMessages.isEmpty()) {
            return;
        }
        for (ChatMessage message : visibleMessages) {
            if (message != null) {
                message.selected = true;
            }
        }
    }

    /**
     * 插入一组消息
     *
     * @param messages 消息列表
     */
    public void prependMessages(List<Message2> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        // The account code is read once per batch and used both to build each ChatMessage and to
        // decide visibility. It is separate from the currentUserId passed to the constructor.
        String userId = AdvisorHelper.getAccountCode(context);
        List<ChatMessage> addAllMessages = new ArrayList<>();
        List<ChatMessage> addVisibleMessages = new ArrayList<>();
        for (Message2 message : messages) {
            if (message != null) {
                ChatMessage chatMessage = new ChatMessage(context, message, userId);
                addAllMessages.add(chatMessage);
                if (isVisibleMessage(userId, message)) {
                    addVisibleMessages.add(chatMessage);
                }
            }
        }
        // Every message of the batch is stored, so getFirstMessageTime moves back even when no
        // message in the batch is visible.
        allMessages.addAll(0, addAllMessages);
        if (!addVisibleMessages.isEmpty()) {
            visibleMessages.addAll(0, addVisibleMessages);
            markMessagesShown();
            // Example: a batch of 3 with 2 visible puts all 3 at the front of allMessages and both
            // visible ones at positions 0 and 1, then signals the range (0, 2).
            notifyItemRangeInserted(0, addVisibleMessages.size());
        }
    }

    /**
     * 增加消息到列表中
     *
     * @param message 消息
     */
    public void appendMessage(Message2 message, boolean needScrollToBottom) {
        // A null message is ignored.
        if (message != null) {
            String userId = AdvisorHelper.getAccountCode(context);
            ChatMessage chatMessage = new ChatMessage(context, message, userId);
            allMessages.add(chatMessage);
            if (isVisibleMessage(userId, message)) {
                visibleMessages.add(chatMessage);
            }
            markMessagesShown();
            // When needScrollToBottom is false, the lists still grow but no change is signalled
            // from here.
            if (needScrollToBottom) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the first message after the given one in visibleMessages whose isFile() is true, or
     * null. Example: for [a, b, c] with only c a file, passing a returns c, and passing c returns
     * null because it is last.
     */
    public ChatMessage findNextPlayable(ChatMessage message) {
        if (message == null || getItemCount() == 0) {
            return null;
        }

        // indexOf matches by equals, so a message not in the visible list yields -1 and a null
        // result.
        int startPos = visibleMessages.indexOf(message);
        if (startPos == -1 || startPos == getItemCount() - 1) {
            return null;
        }
        for (int i = startPos + 1; i < getItemCount(); i++) {
            ChatMessage msg = visibleMessages.get(i);
            if (msg != null && msg.isFile()) {
                return msg;
            }
        }
        return null;
    }

    public long getFirstMessageTime() {
        // Includes hidden messages and returns 0 for an empty adapter.
        return !allMessages.isEmpty() ? allMessages.get(0).sentTime : 0;
    }

    public AdvisorVoicePlayAgent getVoicePlayAgent() {
        return voicePlayAgent;
    }

    @Override
    public int getItemViewType(int position) {
        // The displayType stored in the ChatMessage is the view type that onCreateViewHolder maps
        // to a holder.
        ChatMessage message = visibleMessages.get(position);
        return message.displayType;
    }

    /**
     * Admin ids are set before the message because setMessage in holders such as
     * ActionMessageViewHolder calls bindAdminMark, which reads them.
     */
    @Override
    public void onBindViewHolder(AttachStateViewHolder holder, int position) {
        ((MessageViewHolder) holder).setAdminIds(adminIds);
        ((MessageViewHolder) holder).setMessage(visibleMessages.get(position));
    }

    @Override
    public AttachStateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        MessageViewHolder messageViewHolder = null;
        // View types 1 to 21 each have a holder. Types 12 and 13 reuse the layouts of 2 and 3 with
        // different holder classes.
        if (viewType == 1) {
            messageViewHolder = new TitleViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_title, parent, false));
        } else if (viewType == 2) {
            messageViewHolder = new TextMessageHolder(layoutInflater.inflate(R.layout.advisor_chat_item_text, parent, false));
        } else if (viewType == 3) {
            messageViewHolder = new PlainTextMessageHolder(layoutInflater.inflate(R.layout.advisor_chat_item_plain_text, parent, false));
        } else if (viewType == 4) {
            messageViewHolder = new ImageMessageViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_image, parent, false));
        } else if (viewType == 5) {
            messageViewHolder = new CompactImageMessageViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_image_compact, parent, false));
        } else if (viewType == 6) {
            messageViewHolder = new ActionMessageViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_action, parent, false), groupId, chatId);
        } else if (viewType == 7) {
            messageViewHolder = new CompactMessageViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_action_compact, parent, false), groupId, chatId);
        } else if (viewType == 8) {
            messageViewHolder = new NameViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_name, parent, false));
        } else if (viewType == 9) {
            messageViewHolder = new AvatarViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_avatar, parent, false));
        } else if (viewType == 10) {
            messageViewHolder = new QuoteCardViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_quote, parent, false));
        } else if (viewType == 11) {
            messageViewHolder = new NoticeCardViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_notice, parent, false));
        } else if (viewType == 12) {
            messageViewHolder = new LinkTextViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_text, parent, false));
        } else if (viewType == 13) {
            messageViewHolder = new LinkImageViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_plain_text, parent, false));
        } else if (viewType == 14) {
            // The voice holders receive the adapter itself, unlike the other holders.
            messageViewHolder = new VoiceLeftMessageHolder(layoutInflater.inflate(R.layout.advisor_chat_item_voice_left, parent, false), this);
        } else if (viewType == 15) {
            messageViewHolder = new VoiceRightMessageHolder(layoutInflater.inflate(R.layout.advisor_chat_item_voice_right, parent, false), this);
        } else if (viewType == 16) {
            messageViewHolder = new HyperlinkMessageHolder(layoutInflater.inflate(R.layout.advisor_chat_item_hyperlink, parent, false));
        } else if (viewType == 17) {
            messageViewHolder = new HyperlinkTextHolder(layoutInflater.inflate(R.layout.advisor_chat_item_hyperlink_text, parent, false));
        } else if (viewType == 18) {
            messageViewHolder = new FileMessageViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_file, parent, false));
        } else if (viewType == 19) {
            messageViewHolder = new CompactFileMessageViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_file_compact, parent, false));
        } else if (viewType == 20) {
            messageViewHolder = new ForwardViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_forward, parent, false));
        } else if (viewType == 21) {
            messageViewHolder = new ForwardImageViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_forward_image, parent, false));
        }

        // Any viewType outside 1 to 21 falls back to the title layout, so an unknown displayType
        // still gets a holder.
        if (messageViewHolder == null) {
            messageViewHolder = new TitleViewHolder(layoutInflater.inflate(R.layout.advisor_chat_item_title, parent, false));
        }
        // These values are snapshots taken at creation. groupId and chatId for types 6 and 7 are
        // likewise fixed in their constructors.
        messageViewHolder.setViewerRole(viewerRole);
        messageViewHolder.setCurrentUserId(currentUserId);
        messageViewHolder.setOwnerId(ownerId);
        messageViewHolder.setGroupType(groupType);
        messageViewHolder.setLongClickListener(longClickListener);
        return messageViewHolder;
    }

    /**
     * Affects only holders created after this call.
     */
    public void setLongClickListener(OnMessageLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * 设置消息列表
     *
     * @param messages 消息列表
     */
    public void setMessages(List<Message2> messages) {
        // Both lists are rebuilt from scratch; a null or empty list leaves the adapter empty and
        // still refreshes the view.
        allMessages.clear();
        visibleMessages.clear();
        if (messages != null && !messages.isEmpty()) {
            String userId = AdvisorHelper.getAccountCode(context);
            for (Message2 message : messages) {
                if (message != null) {
                    ChatMessage chatMessage = new ChatMessage(context, message, userId);
                    allMessages.add(chatMessage);
                    if (isVisibleMessage(userId, message)) {
                        visibleMessages.add(chatMessage);
                    }
                }
            }
        }
        markMessagesShown();
        notifyDataSetChanged();
    }

    /**
     * 设置管理员信息
     *
     * @param adminIds 管理员信息
     */
    public void setAdminIds(List<String> adminIds) {
        // A null list clears all admin ids; the refresh rebinds holders, so marks update on
        // screen.
        this.adminIds.clear();
        if (adminIds != null) {
            this.adminIds.addAll(adminIds);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置群聊信息
     *
     * @param groupInfo 群聊信息
     */
    public void setGroupInfo(EnterGroupInfo groupInfo) {
        // Null is ignored. No refresh is
        // requested here.
        if (groupInfo != null) {
            // tgUpName becomes the owner id used for visibility, highlights and the owner tag. The
            // new values apply only to messages inserted and holders created from now on.
            ownerId = groupInfo.tgUpName;
            groupId = groupInfo.groupId;
            groupType = groupInfo.groupType;
        }
    }

    public void setVoicePlayAgent(AdvisorVoicePlayAgent playAgent) {
        voicePlayAgent = playAgent;
    }

    @Override
    public int getItemCount() {
        return visibleMessages.size();
    }

    public interface OnMessageLongClickListener {
        void onMessageLongClick(View view, ChatMessage message);
    }

    /**
     * Base for every holder the adapter creates. Its public fields are filled by the adapter in
     * onCreateViewHolder and onBindViewHolder, and its bind helpers read them.
     */
    public static abstract class MessageViewHolder extends AttachStateViewHolder {
        public int viewerRole;                         // 查看者角色
        public String currentUserId;                  // 当前用户Id
        public String ownerId;                       // 圈主Id
        public int groupType;                         // 群聊天类型
        public ChatMessage message;
        public List<String> adminIds;
        public OnMessageLongClickListener longClickListener;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 设置聊天消息
         *
         * @param message 消息
         */
        public void setMessage(ChatMessage message) {
            this.message = message;
        }

        /**
         * 设置管理员信息
         *
         * @param adminIds 管理员信息
         */
        public void setAdminIds(List<String> adminIds) {
            this.adminIds = adminIds;
        }

        /**
         * 设置圈主Id
         *
         * @param ownerId 圈主Id
         */
        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public void bindAvatar(Context context, ImageView avatarView, ChatMessage message) {
            // A null message or an empty portraitUrl sets the default avatar directly; otherwise
            // the default also serves as the placeholder and the error image.
            if (message != null && !TextUtils.isEmpty(message.portraitUrl)) {
                ImageRequest.load(context, message.portraitUrl)
                        .placeholder(R.drawable.advisor_default_avatar).error(R.drawable.advisor_default_avatar)
                        .into(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.advisor_default_avatar);
            }
        }

        public void bindHighlight(Context context, View highlightView, ChatMessage message) {
            boolean canHighlight = false;
            // Compares the owner with the account code from AdvisorHelper, not with the
            // currentUserId field.
            if (groupType == 1 || TextUtils.equals(ownerId, AdvisorHelper.getAccountCode(context))) {
                canHighlight = true;
            }
            if (canHighlight && message != null && message.verifyProhibit) {
                highlightView.setVisibility(View.VISIBLE);
            } else {
                highlightView.setVisibility(View.GONE);
            }
        }

        public void bindAdminMark(Context context, View adminMarkView, ChatMessage message) {
            boolean isShow = false;
            if (groupType == 1 || TextUtils.equals(ownerId, AdvisorHelper.getAccountCode(context))) {
                isShow = true;
            }
            // Example: with groupType 1 and adminIds ["X"], a message from "X" with verifyProhibit
            // true shows the mark, while the same message with verifyProhibit false hides it.
            if (isShow && message != null && adminIds != null && adminIds.contains(message.senderId) && message.verifyProhibit) {
                adminMarkView.setVisibility(View.VISIBLE);
            } else {
                adminMarkView.setVisibility(View.GONE);
            }
        }

        public void bindContent(Context context, TextView nameView, ChatMessage message) {
            String flagText = null;
            String ownerId = "";
            // Only roles 3 and 1 compare the sender with the owner id; any other role compares
            // against an empty string.
            if (viewerRole == 3) {
                ownerId = this.ownerId;
            } else if (viewerRole == 1) {
                ownerId = this.ownerId;
            }
            if (message != null && TextUtils.equals(ownerId, message.senderId)) {
                flagText = "圈主";
            }

            String name = "--";
            if (message != null && !TextUtils.isEmpty(message.userName)) {
                name = message.userName;
            }

            if (TextUtils.isEmpty(flagText)) {
                nameView.setText(name);
            } else {
                Resources res = context.getResources();
                int strokeWidth = res.getDimensionPixelSize(R.dimen.advisor_owner_tag_stroke_width);
                LabelDrawable flagDrawable = CommonUtils.createLabelDrawable(flagText, res.getDimensionPixelSize(R.dimen.advisor_owner_tag_text_size), strokeWidth,
                        res.getDimensionPixelSize(R.dimen.advisor_owner_tag_padding),
                        0xFFF59F1D, 0XFFFFFFFF, res.getDimensionPixelSize(R.dimen.advisor_owner_tag_radius));

                // 名字后追加占位字符，用标签图片替换
                SpannableString ss = new SpannableString(name + " 0");
                // Example: the name "abc" becomes "abc 0" with length 5, and the span over index 4
                // draws the label in place of the "0", while the space keeps it apart from the
                // name.
                int len = ss.length();
                ss.setSpan(new CenterImageSpan(flagDrawable), len - 1, len, 1);
                nameView.setText(ss);
            }
        }

        public void setLongClickListener(OnMessageLongClickListener listener) {
            this.longClickListener = listener;
        }

        public void bindTime(Context context, TextView timeView, ChatMessage message) {
            // Shows the time only for a flagged message with a positive sentTime; a sentTime of 0
            // hides it.
            if (message != null && message.selected && message.sentTime > 0) {
                timeView.setText(ChatTimeFormat.formatTime(message.sentTime));
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }
        }

        public void bindExtra(Context context, TextView extraView, ChatMessage message) {

        }

        public void setViewerRole(int viewerRole) {
            this.viewerRole = viewerRole;
        }

        public void setCurrentUserId(String currentUserId) {
            this.currentUserId = currentUserId;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }
    }

    /**
     * Base of the holders that lay out a message as icon, title, time and content (images,
     * files); they bind with the helpers of MessageViewHolder.
     */
    public static abstract class BaseMessageViewHolder extends MessageViewHolder {

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
