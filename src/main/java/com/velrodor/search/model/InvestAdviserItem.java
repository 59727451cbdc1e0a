/*
 * Turns a protocol adviser record into a display item. name is always wrapped as highlighted text,
 * while introduce is set only when its text is non-empty and stays null otherwise. Tags and links
 * are assigned as given.
 */
package com.velrodor.search.model;

import android.text.TextUtils;

import com.velrodor.taf.protocol.FCS.InvestAdviser;

public class InvestAdviserItem {
    public String portraitUrl;
    public HighlightedText name;
    public HighlightedText introduce;
    public String[] tags;
    public String skipUrl;

    InvestAdviserItem(InvestAdviser adviser) {
        this.portraitUrl = adviser.portraitUrl;
        this.name = new HighlightedText(adviser.name);
        if (adviser.introduce != null && !TextUtils.isEmpty(adviser.introduce.text)) {
            this.introduce = new HighlightedText(adviser.introduce);
        }
        this.tags = adviser.vTag;
        this.skipUrl = adviser.skipUrl;
    }
}
