/*
 * Plain holder for three public String fields, set and read directly.
 */
package lthj.exchangestock.trade.entity;

public class KeyDefinition {
	public String KSort;
	public String KName;
	public String KAlias;
}
