/*
 * Holds one grid cell: either an emoji code point or a delete-key flag.
 */
package com.velrodor.advisor.emoji.data;

public class EmojiItem {
    public int codePoint;
    public boolean delete = false;

    public EmojiItem(int code, boolean delete) {
        this.codePoint = code;
        this.delete = delete;
    }
}
