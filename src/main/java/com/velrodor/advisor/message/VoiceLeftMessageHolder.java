package com.velrodor.advisor.message;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.DimenResIds;
import com.velrodor.DrawableResIds;
import com.velrodor.ViewIds;
import com.velrodor.advisor.AdvisorVoicePlayAgent;
import com.velrodor.advisor.chat.AdvisorChat;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.base.ui.widget.UPGifImageView;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.sdk.im.model.CardMessageBody;
import com.velrodor.sdk.im.model.ReceivedStatusData;

/**
 * 语音消息ViewHolder
 */
public class VoiceLeftMessageHolder extends MessageAdapter.MessageViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private MessageAdapter adapter;
    private TextView nameView;
    private ImageView avatarView;
    private TextView timeView;
    private View statusView;
    private View retryView;
    private FrameLayout voiceContainer;
    private UPGifImageView voiceGifView;
    private View unreadView;
    private TextView durationView;
    private View playedDotView;
    private int minWidth;
    private int maxWidth;
    /**
     * The message of the current bind, used by onClick.
     */
    private ChatMessage boundMessage;

    public VoiceLeftMessageHolder(View itemView, MessageAdapter adapter) {
        super(itemView);

        this.adapter = adapter;

        nameView = itemView.findViewById(ViewIds.nameText);
        avatarView = itemView.findViewById(ViewIds.avatarImage);
        timeView = itemView.findViewById(ViewIds.timeText);
        statusView = itemView.findViewById(ViewIds.statusView);
        retryView = itemView.findViewById(ViewIds.retryView);
        voiceContainer = itemView.findViewById(ViewIds.voiceContainer);
        voiceGifView = itemView.findViewById(ViewIds.voiceGifImage);
        unreadView = itemView.findViewById(ViewIds.voiceUnreadDot);
        durationView = itemView.findViewById(ViewIds.voiceDurationText);
        playedDotView = itemView.findViewById(ViewIds.voiceStatusView);

        voiceContainer.setOnClickListener(this);
        voiceContainer.setOnLongClickListener(this);

        Context ctx = itemView.getContext();
        Resources res = ctx.getResources();
        minWidth = res.getDimensionPixelSize(DimenResIds.voiceMinWidth);
        // maxWidth is the room above minWidth, so a bubble never exceeds screen width minus the
        // margin. Example: 1080 px screen, 200 px margin, 170 px min gives 710 and a cap of 880.
        maxWidth = DisplayUtils.getScreenWidth(ctx) - res.getDimensionPixelSize(DimenResIds.voiceWidthMargin) - minWidth;
    }

    /**
     * Duration is read as seconds: 9 shows 9'', 65 shows 1'05'', 75 shows 1'15''. Zero, negative
     * or a failed download clears the text.
     */
    private void formatDuration(TextView durationView, boolean downloadFailed, long duration) {
        String txt = null;
        if (duration > 0 && !downloadFailed) {
            long min = duration / 60;
            long sec = duration % 60;
            if (min == 0) {
                txt = sec + "''";
            } else if (sec < 10) {
                txt = min + "'0" + sec + "''";
            } else {
                txt = min + "'" + sec + "''";
            }
        }
        durationView.setText(txt);
    }

    private void updateBubbleWidth(FrameLayout voiceContainer, int minWidth, int maxWidth, long duration) {
        // The three steps add up to 17/17 of maxWidth, so the last branch ends at minWidth +
        // maxWidth.
        float step1 = (maxWidth * 4) / 17.0f;
        float step2 = (maxWidth * 10) / 17.0f;
        float step3 = (maxWidth * 3) / 17.0f;

        float width = 0;
        if (duration <= 0) {
            width = minWidth;
        } else if (duration <= 10) {
            // Example with maxWidth 710: step1 is about 167, so 5 seconds gives minWidth + 83.
            width = minWidth + (step1 / 10.0f) * duration;
        } else if (duration <= 60) {
            width = minWidth + step1 + (step2 / 50.0f) * (duration - 10);
        } else if (duration <= 120) {
            width = minWidth + step1 + step2 + (step3 / 60.0f) * (duration - 60);
        } else {
            width = minWidth + step1 + step2 + step3;
        }
        // The container's parent must be a RelativeLayout or this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceContainer.getLayoutParams();
        params.width = (int) width;
        voiceContainer.setLayoutParams(params);
    }

    @Override
    public void onDetached() {
        // Stops the animation once the holder is detached.
        voiceGifView.stopGif();
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);

        boundMessage = message;

        Context context = itemView.getContext();
        bindTime(context, nameView, message);
        bindAvatar(context, avatarView, message);
        bindContent(context, timeView, message);
        bindAdminMark(context, statusView, message);
        bindHighlight(context, retryView, message);

        // The animation runs only for the message being played; otherwise it is stopped so a
        // recycled holder does not keep animating.
        voiceGifView.setGifResource(DrawableResIds.voicePlayingGif);
        if (null != message && null != adapter && adapter.getVoicePlayAgent().isPlaying(message)) {
            voiceGifView.startGif();
        } else {
            voiceGifView.stopGif();
        }

        ReceivedStatusData status = null == message ? null : message.receivedStatus;
        // Dot shows only when a received status exists and is not yet listened.
        if (status != null && !status.listened) {
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }

        boolean downloadFailed = null != message && message.downloadFailed;
        // This view is shown only for a failed download, which also hides the duration.
        if (downloadFailed) {
            playedDotView.setVisibility(View.VISIBLE);
        } else {
            playedDotView.setVisibility(View.GONE);
        }

        int duration = 0;
        if (null != message && null != message.content && message.content instanceof CardMessageBody) {
            CardMessageBody cardBody = (CardMessageBody) message.content;
            duration = cardBody.duration;
        }

        formatDuration(durationView, downloadFailed, duration);
        updateBubbleWidth(voiceContainer, minWidth, maxWidth, duration);
    }

    @Override
    public void onClick(View view) {
        if (null != adapter) {
            final AdvisorVoicePlayAgent playAgent = adapter.getVoicePlayAgent();
            // Tapping the message that is playing stops it and goes no further.
            if (null != boundMessage && playAgent.isPlaying(boundMessage)) {
                playAgent.stop();
                adapter.notifyDataSetChanged();

                return;
            }

            // Any other playback is stopped before the listener is replaced and the new message
            // played.
            playAgent.stop();
            if (null != boundMessage) {
                playAgent.setPlaybackListener(new AdvisorVoicePlayAgent.PlaybackListener() {
                    private ChatMessage current = boundMessage;

                    @Override
                    public void onPlaybackCompleted() {
                        ChatMessage msg = adapter.findNextPlayable(current);
                        if (msg != null) {
                            current = msg;
                            playAgent.play(msg);
                        } else {
                            playAgent.stop();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                playAgent.play(boundMessage);

                ReceivedStatusData status = boundMessage.receivedStatus;
                if (status != null && !status.listened) {
                    // Marked locally before persisting, so the next bind hides the unread dot.
                    status.listened = true;
                    AdvisorChat.setReceivedStatus(itemView.getContext(), boundMessage.messageId, boundMessage.receivedStatus, null);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(view, message);
        }
        return true;
    }
}
