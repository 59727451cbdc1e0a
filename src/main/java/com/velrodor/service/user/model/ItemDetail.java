package com.velrodor.service.user.model;

/**
 * The user's remark on one stock as the watchlist shows it.
 */
public class ItemDetail {
    public int setCode;
    public String code;
    /**
     * The remark's text for the list.
     */
    public String displayText;
    /**
     * Hidden remarks show "--".
     */
    public boolean hidden;
}
