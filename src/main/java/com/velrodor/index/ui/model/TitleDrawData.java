package com.velrodor.index.ui.model;

/**
 * A legend entry "name:value" of one bar (func type 5).
 */
public class TitleDrawData {
    public int color;
    public String text;
}
