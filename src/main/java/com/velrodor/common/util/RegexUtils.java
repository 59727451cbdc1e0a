package com.velrodor.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则替换
 */
public final class RegexUtils {

    public interface ReplaceCallback {
        /**
         * The text that takes the place of a matched group.
         */
        String replace(String groupText);
    }

    private RegexUtils() {
    }

    /**
     * The text with the given group of every match of the pattern replaced by what the callback
     * gives for it; the rest of each match stays. A null text or pattern gives the text back.
     */
    public static String replaceGroup(String text, Pattern pattern, int group, ReplaceCallback callback) {
        if (text == null || pattern == null || callback == null) {
            return text;
        }
        Matcher matcher = pattern.matcher(text);
        StringBuilder sb = new StringBuilder(text.length());
        int last = 0;
        while (matcher.find()) {
            if (group > matcher.groupCount() || matcher.start(group) < 0) {
                continue;
            }
            sb.append(text, last, matcher.start(group));
            String replaced = callback.replace(matcher.group(group));
            sb.append(replaced == null ? "" : replaced);
            last = matcher.end(group);
        }
        sb.append(text, last, text.length());
        return sb.toString();
    }
}
