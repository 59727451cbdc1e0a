package lthj.exchangestock.trade.base;

/**
 * 交易界面的标记接口
 */
public interface BaseTradeView {
}
