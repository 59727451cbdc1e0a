/*
 * Copies a protocol text and its keyword hit ranges into plain fields so search views can mark the
 * matched parts. keywords stays null when the source has none, and each hit keeps only its start
 * position and length.
 */
package com.velrodor.search.model;

import com.velrodor.taf.protocol.FCS.HitKeywordInfo;
import com.velrodor.taf.protocol.FCS.TextInfo;

public class HighlightedText {
    public String text;
    public KeywordHit[] keywords;

    HighlightedText(TextInfo info) {
        this.text = info.text;
        if (info.keywords != null) {
            this.keywords = new KeywordHit[info.keywords.length];
            for (int i = 0; i < info.keywords.length; i++) {
                this.keywords[i] = new KeywordHit(info.keywords[i]);
            }
        }
    }

    public static class KeywordHit {
        public int startPos = 0;
        public int length = 0;

        KeywordHit(HitKeywordInfo hitKeywordInfo) {
            this.startPos = hitKeywordInfo.startPos;
            this.length = hitKeywordInfo.length;
        }
    }
}
