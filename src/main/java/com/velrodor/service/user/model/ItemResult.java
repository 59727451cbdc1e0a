package com.velrodor.service.user.model;

import java.util.List;

/**
 * Answer of UserManager.queryStocks: the remarks of the stocks asked for that have one.
 */
public class ItemResult {
    public List<ItemDetail> items;
}
