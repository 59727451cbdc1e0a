/*
 * Draws a voice message row and starts or stops its playback. setMessage shows the playing
 * animation, the unread dot, the failure marker, the duration text and a bubble width from the
 * card duration. A tap toggles playback through the adapter's shared play agent. The agent's
 * completion listener then chains through following playable messages that the adapter finds, and
 * refreshes the whole list after each change. The first message played from a tap is marked
 * listened locally and through AdvisorChat.
 */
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
public class VoiceRightMessageHolder extends MessageAdapter.MessageViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Gives access to the shared play agent and the next-message lookup; a null adapter makes taps
     * do nothing.
     */
    private MessageAdapter adapter;
    private TextView nameView;
    private ImageView avatarView;
    private FrameLayout voiceContainer;
    private UPGifImageView voiceGifView;
    private View unreadView;
    private TextView durationView;
    private View playedDotView;
    private TextView timeView;
    /**
     * Width range: minWidth is the shortest bubble, and maxWidth is the extra width a bubble can
     * gain on top of it.
     */
    private int minWidth;
    private int maxWidth;
    /**
     * The message from the latest bind, read by onClick.
     */
    private ChatMessage boundMessage;

    public VoiceRightMessageHolder(View itemView, MessageAdapter adapter) {
        super(itemView);

        this.adapter = adapter;

        nameView = itemView.findViewById(ViewIds.nameText);
        avatarView = itemView.findViewById(ViewIds.avatarImage);
        voiceContainer = itemView.findViewById(ViewIds.voiceContainer);
        voiceGifView = itemView.findViewById(ViewIds.voiceGifImage);
        unreadView = itemView.findViewById(ViewIds.voiceUnreadDot);
        durationView = itemView.findViewById(ViewIds.voiceDurationText);
        playedDotView = itemView.findViewById(ViewIds.voiceStatusView);
        timeView = itemView.findViewById(ViewIds.extraText);

        voiceContainer.setOnClickListener(this);
        voiceContainer.setOnLongClickListener(this);

        Context ctx = itemView.getContext();
        Resources res = ctx.getResources();
        minWidth = res.getDimensionPixelSize(DimenResIds.voiceMinWidth);
        // Example: a 1080 px screen, a 100 px margin and a 180 px minimum give maxWidth 800, so
        // the widest bubble is 980 px.
        maxWidth = DisplayUtils.getScreenWidth(ctx) - res.getDimensionPixelSize(DimenResIds.voiceWidthMargin) - minWidth;
    }

    private void formatDuration(TextView durationView, boolean downloadFailed, long duration) {
        String txt = null;
        // Example: 9 gives "9''", 65 gives "1'05''" and 75 gives "1'15''"; zero, a negative value
        // or a failed download sets null and clears any text left from a recycled row.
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
        // The three steps are 4, 10 and 3 seventeenths, so together they add exactly maxWidth. The
        // bubble grows fast for the first 10 seconds, slower up to 60, slowest up to 120, then
        // stops. Example with maxWidth 680: step1 160 and step2 400, so 35 seconds gives minWidth
        // + 160 + 8 × 25 = minWidth + 360.
        float step1 = (maxWidth * 4) / 17.0f;
        float step2 = (maxWidth * 10) / 17.0f;
        float step3 = (maxWidth * 3) / 17.0f;

        float width = 0;
        if (duration <= 0) {
            width = minWidth;
        } else if (duration <= 10) {
            width = minWidth + (step1 / 10.0f) * duration;
        } else if (duration <= 60) {
            width = minWidth + step1 + (step2 / 50.0f) * (duration - 10);
        } else if (duration <= 120) {
            width = minWidth + step1 + step2 + (step3 / 60.0f) * (duration - 60);
        } else {
            width = minWidth + step1 + step2 + step3;
        }
        // The cast needs the voice container to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceContainer.getLayoutParams();
        params.width = (int) width;
        voiceContainer.setLayoutParams(params);
    }

    @Override
    public void onDetached() {
        // Stops the animation when the row leaves the screen.
        voiceGifView.stopGif();
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);

        boundMessage = message;

        Context context = itemView.getContext();
        bindTime(context, nameView, message);
        bindAvatar(context, avatarView, message);
        bindExtra(context, timeView, message);

        // The animation runs only for the message the agent is playing, so recycled rows do not
        // keep animating.
        voiceGifView.setGifResource(DrawableResIds.voicePlayingGif);
        if (null != message && null != adapter && adapter.getVoicePlayAgent().isPlaying(message)) {
            voiceGifView.startGif();
        } else {
            voiceGifView.stopGif();
        }

        ReceivedStatusData status = null == message ? null : message.receivedStatus;
        // The dot shows only when there is a received status that is not yet listened.
        if (status != null && !status.listened) {
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }

        boolean downloadFailed = null != message && message.downloadFailed;
        // The failure flag both shows this marker and blanks the duration text below.
        if (downloadFailed) {
            playedDotView.setVisibility(View.VISIBLE);
        } else {
            playedDotView.setVisibility(View.GONE);
        }

        // Non-card content leaves duration at 0, which gives the minimum width and no duration
        // text.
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
            // Tapping the message that is playing stops it and refreshes the rows.
            if (null != boundMessage && playAgent.isPlaying(boundMessage)) {
                playAgent.stop();
                adapter.notifyDataSetChanged();

                return;
            }

            // Any other playback is stopped first, so only one message plays at a time.
            playAgent.stop();
            if (null != boundMessage) {
                // The listener is installed before play so this playback's completion is caught.
                playAgent.setPlaybackListener(new AdvisorVoicePlayAgent.PlaybackListener() {
                    // Tracks the chain's position on its own, because the holder may be rebound to
                    // another message while playback continues.
                    private ChatMessage current = boundMessage;

                    @Override
                    public void onPlaybackCompleted() {
                        // Plays the next message the adapter finds after the one that just ended,
                        // or stops when there is none.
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

                // Marks the tapped message listened in memory and saves the status through
                // AdvisorChat, with no callback.
                ReceivedStatusData receivedStatus = boundMessage.receivedStatus;
                if (receivedStatus != null && !receivedStatus.listened) {
                    receivedStatus.listened = true;
                    AdvisorChat.setReceivedStatus(itemView.getContext(), boundMessage.messageId, boundMessage.receivedStatus, null);
                }
            }

            // Refreshes every row so animations and unread dots match the new playback state.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (longClickListener != null) {
            // Returns true on every path, so the long press is consumed.
            longClickListener.onMessageLongClick(view, message);
        }
        return true;
    }
}
