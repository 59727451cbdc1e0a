package com.velrodor.market.rule.model;

/**
 * The financial figures of a watchlist stock (StockSnapshot.finance); the lists carry it along and
 * read none of it yet.
 */
public class FinanceData {
}
