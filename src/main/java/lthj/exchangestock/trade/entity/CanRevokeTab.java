/*
 * Revocable orders: key definitions and entrust record rows.
 */
package lthj.exchangestock.trade.entity;

import java.util.List;

/**
 * 可撤单列表（1309 应答），Gson 按字段名映射
 */
public class CanRevokeTab {
    public List<KeyDefinition> KeyDef;
    public List<EntrustRecord> EntRS;
}
