/*
 * Helpers for chat message text. linkifyHtml turns an HTML message into a SpannableStringBuilder
 * whose link spans become LinkSpan, containsUrl tests a string against a URL-like pattern, and
 * handleSpanClick routes touches on a TextView's link spans either to a click or to the message
 * long-click listener. handleSpanClick keeps one static lastClickTime shared by all text views, so
 * an ACTION_DOWN must come before its ACTION_UP for the timing to apply.
 */
package com.velrodor.advisor.util;

import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velrodor.advisor.message.MessageAdapter;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.advisor.widget.ClickableLinkSpan;
import com.velrodor.common.widget.LinkSpan;

import java.util.regex.Pattern;

public class AdvisorChatUtil {
    private static long lastClickTime;

    /**
     * 将html消息转换为带可点击链接的文本
     *
     * @param trim      消息内容
     * @param textColor 链接颜色
     * @return 处理完成的SpannableStringBuilder
     */
    public static SpannableStringBuilder linkifyHtml(String trim, int textColor) {
        if (TextUtils.isEmpty(trim)) {
            return null;
        }
        // After trimming, newlines are turned into <br />, because Html.fromHtml treats raw
        // newlines as plain whitespace.
        trim = trim.trim().replace("\n", "<br />");
        Spanned spanned = Html.fromHtml(trim);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
        Object[] spans = ssb.getSpans(0, spanned.length(), URLSpan.class);
        for (Object span : spans) {
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            int flags = ssb.getSpanFlags(span);
            String url = ((URLSpan) span).getURL();
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            ClickableSpan urlSpan = null;
            // A URL starting with http also covers https. Both prefix groups get the same LinkSpan
            // in textColor, placed at the URLSpan's start, end and flags; URLs with other prefixes
            // keep their original URLSpan.
            if (url.startsWith("http") || url.startsWith("https")) {
                urlSpan = new LinkSpan(url, textColor, true);
            } else if (url.startsWith("velrodor") || url.startsWith("openurl") || url.startsWith("iwin")) {
                urlSpan = new LinkSpan(url, textColor, true);
            }
            if (urlSpan != null) {
                ssb.removeSpan(span);
                ssb.setSpan(urlSpan, start, end, flags);
            }
        }
        return ssb;
    }

    /**
     * 判断是否包含url
     *
     * @param urlString 内容字符串
     * @return true: 包含; false：不包含
     */
    public static boolean containsUrl(String urlString) {
        // The pattern is compiled on every call, and find() accepts a match anywhere in the
        // string, not only the whole of it.
        String regex = "(((https|http)?://)?([a-z0-9]))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";
        return Pattern.compile(regex).matcher(urlString).find();
    }

    /**
     * convert人的类型
     */
    public enum Type {
        LEFT,
        RIGHT
    }

    /**
     * 长按后，继续处理点击span事件
     *
     * @param view     点击的view
     * @param event    事件
     * @param tookTag  span类型标识："AdvisorChatTextLinkClickSpan" 或 "UPClickableSpan"
     * @param listener 长按监听
     * @param message  一条消息
     * @return true -》有可以点击的内容
     * false-》无可点击的内容
     */
    public static boolean handleSpanClick(View view, MotionEvent event, String tookTag, MessageAdapter.OnMessageLongClickListener listener, ChatMessage message) {
        int action = event.getAction();
        TextView textView = (TextView) view;
        CharSequence text = textView.getText();
        // Only these three spanned text classes are inspected; plain String text returns false.
        if (text instanceof SpannableStringBuilder || text instanceof SpannedString || text instanceof SpannableString) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts the touch point from view coordinates to text layout coordinates:
                // padding is removed and the scroll offset is added, then the line and character
                // offset under the touch are found.
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();
                x += textView.getScrollX();
                y += textView.getScrollY();
                Layout layout = textView.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = new ClickableSpan[0];
                try {
                    // The tag picks which span class is looked up at that offset; any other tag
                    // leaves the array empty, so the method returns false.
                    if (TextUtils.equals(tookTag, "AdvisorChatTextLinkClickSpan")) {
                        links = ((Spanned) text).getSpans(off, off, ClickableLinkSpan.class);
                    } else if (TextUtils.equals(tookTag, "UPClickableSpan")) {
                        links = ((Spanned) text).getSpans(off, off, LinkSpan.class);
                    }
                    if (links == null || links.length == 0) { // 当前点击位置无可点击内容
                        return false;
                    }
                    if (action == MotionEvent.ACTION_UP) {
                        // Example: DOWN at 1000 ms and UP at 1300 ms gives 300, under 500, so the
                        // first span's onClick runs; an UP at 1700 ms gives 700 and calls the
                        // long-click listener instead, or nothing when it is null.
                        if (System.currentTimeMillis() - lastClickTime < 500) { // 点击时间在500ms之内被判定为点击事件(可以点击)
                            links[0].onClick(textView);
                        } else if (listener != null) { // 超时视为长按
                            listener.onMessageLongClick(view, message);
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) { // down事件，记录一下时间
                        lastClickTime = System.currentTimeMillis();
                    }
                    // Returns true for both DOWN and UP whenever a span is under the touch, so the
                    // caller can treat the event as handled.
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }

        return false;
    }
}
