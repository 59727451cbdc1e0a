package com.velrodor.market.optional.entity;

/**
 * A watchlist group. The screens read its id as {@code id} or {@code groupId} and its name as
 * {@code name} or {@code groupName}; GroupManager keeps each pair equal.
 */
public class Item {
    /** Type of the default group, which always exists and cannot be removed. */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_USER = 1;

    public int id;
    public int groupId;
    public String name;
    public String groupName;
    public String remark;
    public int type = TYPE_USER;
    public String position;
    public int sortOrder;
    public int stockCount;
    public String uid;
    public String extra;
    public long createTime;
    public long updateTime;

    public boolean isDefault() {
        return type == TYPE_DEFAULT;
    }
}
