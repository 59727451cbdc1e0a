/*
 * Holds one searchable security, with its set code, its code and several forms of its name and
 * pinyin, and records where the last keyword matched. matchKeyword tries the code, the normalized
 * name, the full pinyin and then the initials pinyin, in that order, and stops at the first hit.
 * It stores the kind of hit in matchType (1 to 4) together with a start and an exclusive end. For
 * a full-pinyin hit the range is given in syllable indices, using pinYinIndexArr and pinYinArr,
 * which callers must fill consistently.
 */
package com.velrodor.common.block;

import android.text.TextUtils;

import java.util.Arrays;

public class StockSearchItem {

    public int setCode = 0;
    public String code = "";
    public String name = "";
    public String normalizeName = "";
    public String pinYin = "";
    /**
     * matchKeyword treats pinYinIndexArr[i] as the offset in pinYin where syllable pinYinArr[i]
     * starts.
     */
    public String[] pinYinArr = null;
    public int[] pinYinIndexArr = null;
    public String simplePinYin = "";

    public int matchType = 0;
    public int matchStart = -1;
    public int matchEnd = -1;
    public int extraIndex = -1;
    public boolean hasMatch = false;

    public StockSearchItem(int setCode, String code) {
        this.setCode = setCode;
        this.code = code;
    }

    /**
     * Starting at syllable matchStart, adds syllable lengths until they cover the keyword and
     * returns the exclusive end syllable. Example: ["zhong","guo","ping"] with "zhongguo" from 0
     * gives 5 (<8), so matchEnd becomes 2, then 8, which breaks and returns 2, covering syllables
     * 0 and 1. Empty parts advance the end without adding length, and a null array gives
     * matchStart+1.
     */
    private int computeMatchEnd(int matchStart, String keyword) {
        int matchEnd = matchStart + 1;
        if (pinYinArr != null) {
            int totalLen = 0;
            for (int i = matchStart; i < pinYinArr.length; i++) {
                String part = pinYinArr[i];
                if (!TextUtils.isEmpty(part)) {
                    totalLen += part.length();
                    if (totalLen >= keyword.length()) {
                        break;
                    }
                }
                matchEnd++;
            }
        }
        return matchEnd;
    }

    /**
     * Returns -1 when the offset is not the start of a syllable, so a hit beginning mid-syllable
     * is rejected and the search falls through to simplePinYin.
     */
    private int findPinYinIndex(int start) {
        if (pinYinIndexArr != null) {
            for (int i = 0; i < pinYinIndexArr.length; i++) {
                if (start == pinYinIndexArr[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean matchKeyword(String keyword) {
        int index = -1;
        // Codes are only searched for digit-only keywords. An empty keyword counts as digit-only
        // and matches a non-empty code at 0 with an empty range.
        if (TextUtils.isDigitsOnly(keyword) && !TextUtils.isEmpty(code)) {
            index = code.indexOf(keyword);
            if (index >= 0) {
                matchType = 1;
                matchStart = index;
                matchEnd = index + keyword.length();
                return true;
            }
        }

        if (!TextUtils.isEmpty(normalizeName)) {
            index = normalizeName.indexOf(keyword);
            if (index >= 0) {
                matchType = 2;
                matchStart = index;
                matchEnd = index + keyword.length();
                return true;
            }
        }

        if (!TextUtils.isEmpty(pinYin)) {
            index = pinYin.indexOf(keyword);
            if (index >= 0) {
                // From here on, index is a syllable index rather than a character offset, so
                // matchEnd for type 3 is also in syllables.
                index = findPinYinIndex(index);
                if (index >= 0) {
                    matchType = 3;
                    matchStart = index;
                    matchEnd = computeMatchEnd(matchStart, keyword);
                    return true;
                }
            }
        }

        if (!TextUtils.isEmpty(simplePinYin)) {
            index = simplePinYin.indexOf(keyword);
            if (index >= 0) {
                matchType = 4;
                matchStart = index;
                matchEnd = index + keyword.length();
                return true;
            }
        }
        // With no hit, the previous match is cleared so stale positions are not reused.
        matchType = 0;
        matchStart = -1;
        matchEnd = -1;
        return false;
    }

    @Override
    public String toString() {
        return "setCode:" + setCode + " code:" + code + " name:" + name + " normalizeName:" + normalizeName
                + " pinYin:" + pinYin + " pinYinArr:" + Arrays.toString(pinYinArr) + " pinYinIndexArr:"
                + Arrays.toString(pinYinIndexArr) + " simplePinYin:" + simplePinYin;
    }
}
