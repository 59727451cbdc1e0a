/*
 * Holds an icon's id, name and content string plus raw imageData bytes, shared by reference when
 * assigned.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class IndexExtraData implements Serializable {
    public String iconContent;
    public int iconId;
    public byte[] imageData;
    public String iconName;
}
