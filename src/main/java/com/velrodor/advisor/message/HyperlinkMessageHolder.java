/*
 * Shows a chat row whose card body text may hold web addresses, and replaces each address with an
 * icon and a fixed label that stays tappable. setMessage fills the header views through inherited
 * bind helpers and writes the trimmed body into the content view. It then turns on web-address
 * linking and hands a span-free copy of the text to decorateLinks. decorateLinks rewrites that
 * copy one address per pass, re-reading the address spans from the view each time, and the
 * finished builder becomes the view's text. Touches on the content go to a shared span-click
 * helper, and long presses go to the adapter's long-click listener.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.ColorResIds;
import com.velrodor.DrawableResIds;
import com.velrodor.ViewIds;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.advisor.util.AdvisorChatUtil;
import com.velrodor.advisor.widget.ClickableLinkSpan;
import com.velrodor.advisor.widget.DrawableIconSpan;
import com.velrodor.sdk.im.model.CardMessageBody;

/**
 * 消息Holder,{多链接消息Content}
 */
public class HyperlinkMessageHolder extends MessageAdapter.MessageViewHolder implements View.OnLongClickListener, View.OnTouchListener {
    private TextView nameView;
    private ImageView avatarView;
    private TextView timeView;
    private View statusView;
    private View retryView;
    private TextView contentView;

    /**
     * Two-character placeholder put before each address; the icon span is set over offsets start+1
     * to start+3, so this text must stay two characters long or the icon and the later replace
     * range will shift.
     */
    private String separator = "间隔";
    /**
     * Text and address spans from the latest decorateLinks pass; each recursive pass overwrites
     * both.
     */
    private Spannable spannable;
    private URLSpan[] urlSpans;

    public HyperlinkMessageHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(ViewIds.nameText);
        avatarView = itemView.findViewById(ViewIds.avatarImage);
        timeView = itemView.findViewById(ViewIds.timeText);
        statusView = itemView.findViewById(ViewIds.statusView);
        retryView = itemView.findViewById(ViewIds.retryView);
        contentView = itemView.findViewById(ViewIds.linkContentText);
        // Every touch on the content text goes through onTouch, so taps on the decorated links can
        // be handled.
        contentView.setOnTouchListener(this);


        // The text and its surrounding layout both report long presses, so a long press anywhere
        // in the bubble reaches onLongClick.
        itemView.findViewById(ViewIds.linkContentText).setOnLongClickListener(this);
        itemView.findViewById(ViewIds.linkContentLayout).setOnLongClickListener(this);
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);

        Context context = itemView.getContext();

        bindTime(context, nameView, message);
        bindAvatar(context, avatarView, message);
        bindContent(context, timeView, message);

        bindAdminMark(context, statusView, message);
        bindHighlight(context, retryView, message);

        if (null != message && null != message.content &&
                message.content instanceof CardMessageBody) {

            CardMessageBody body = (CardMessageBody) message.content;

            String content = body.content;
            // Trims the body; the second check then catches text that was null, empty or only
            // whitespace and shows "--" instead.
            if(!TextUtils.isEmpty(content)){
                content= content.trim();
            }

            if (TextUtils.isEmpty(content)) {
                content = "--";
            }
            contentView.setText(content);
            try {
                int color = androidx.core.content.ContextCompat.getColor(context, ColorResIds.linkColor);
                // A movement method makes the view keep its text as a Spannable, which the cast in
                // decorateLinks relies on; the web-address mask makes each later setText mark
                // addresses with URLSpans.
                contentView.setAutoLinkMask(Linkify.WEB_URLS);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence text = contentView.getText();

                // Works on a copy stripped of all spans, so the result carries only the link and
                // icon spans added in decorateLinks.
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                ssb.clearSpans();
                decorateLinks(context, text, ssb, color);
                contentView.setText(ssb);
            } catch (Exception e) {
                // 处理失败时保留已设置的原始文本
            }
        }
    }

    /**
     * 装饰超链接的text
     */
    public void decorateLinks(Context context, CharSequence text, SpannableStringBuilder ssb, int color) {
        // Address spans are read from the view's current text, not from ssb; the previous pass set
        // that text to the rewritten string, so linking has run again and its offsets match ssb.
        spannable = (Spannable) contentView.getText();
        int end = text.length();
        urlSpans = spannable.getSpans(0, end, URLSpan.class);
        // Recursion ends once no address is left, because each handled address is replaced by the
        // plain label.
        if (urlSpans.length > 0) {
            URLSpan urlSpan = urlSpans[0];
            ClickableLinkSpan mySpan = new ClickableLinkSpan(urlSpan.getURL(), color);
            // The tappable span is added over the address range before any insert; with an
            // exclusive start, text inserted at that position lands ahead of the span instead of
            // inside it.
            ssb.setSpan(mySpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            //获取当前的url的开始索引
            int spanUrlStart = spannable.getSpanStart(urlSpan);
            ssb.insert(spanUrlStart, spanUrlStart != 0 ? "\n" : " ");
            // 占位文字，由下面的图标Span覆盖
            ssb.insert(spanUrlStart + 1, separator);
            Resources res = context.getResources();
            Drawable drawable = res.getDrawable(DrawableResIds.linkIcon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            DrawableIconSpan span = new DrawableIconSpan(drawable);
            ssb.setSpan(span, spannable.getSpanStart(urlSpan) + 1, spannable.getSpanStart(urlSpan) + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // When this pass found more than one address, the label ends with a line break.
            ssb.replace(spannable.getSpanStart(urlSpan) + 3, spannable.getSpanEnd(urlSpan) + 3, "发布了一条链接，查看详情" + (urlSpans.length > 1 ? "\n" : ""));
            // A plain string, so the next pass sees only the spans that linking adds again.
            contentView.setText(ssb.toString());
            decorateLinks(context, ssb.toString(), ssb, color);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The press is consumed even when no listener is set.
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(view, message);
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Whether the touch is consumed is decided by AdvisorChatUtil.handleSpanClick, which gets
        // the tag string, the long-click listener and the bound message.
        return AdvisorChatUtil.handleSpanClick(view, event, "AdvisorChatTextLinkClickSpan", longClickListener, message);
    }
}
