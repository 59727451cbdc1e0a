/*
 * Sends page text through one replaceable static Translator; with none set, translate returns the
 * text unchanged.
 */
package com.velrodor.sdk.marketui.util;

/**
 * 用来翻译页面上的文字展示
 *
 */
public class Translations {

    public interface Translator {

        /**
         * 翻译
         *
         * @param text 需要翻译的文字
         * @return 返回翻译后的文字
         */
        String translate(String text);
    }

    public static Translator translator;

    public static String translate(String text) {
        return translator != null ? translator.translate(text) : text;
    }
}
