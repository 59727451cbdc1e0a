/*
 * Plain data holder for one order record. Every field is a public String with a matching getter
 * that returns it unchanged, so values keep whatever text was stored. Any number or date parsing
 * is left to callers.
 */
package lthj.exchangestock.trade.entity;

public class EntrustRecord {
	/**
	 * Being public, the fields can be assigned directly; a getter returns null for any field that
	 * was never set.
	 */
	public String EntNo;
	public String StkAcnt;
	public String MktType;
	public String EntAmt;
	public String EntPrice;
	public String EntStat;
	public String DealPrice;
	public String DealAmt;
	public String EntDir;
	public String DirType;
	public String EntDate;
	public String EntTime;
	public String EntName;
	public String StkCode;
	public String StkName;
	public String MktName;
	public String WDStat;
	public String FrzMoney;
	public String DealMoney;
	public String WDTag;
	public String WDStatType;
	public String WDAmt;
	public String LocMoney;
	
	public String getEntNo() {
		return EntNo;
	}
	public String getEntName() {
		return EntName;
	}
	public String getStkCode() {
		return StkCode;
	}
	public String getStkName() {
		return StkName;
	}
	public String getMktName() {
		return MktName;
	}
	public String getEntPrice() {
		return EntPrice;
	}
	public String getEntAmt() {
		return EntAmt;
	}
	public String getEntTime() {
		return EntTime;
	}
	public String getDealAmt() {
		return DealAmt;
	}
	public String getWDTag() {
		return WDTag;
	}
	public String getWDAmt() {
		return WDAmt;
	}
	public String getEntStat() {
		return EntStat;
	}
	public String getDealPrice() {
		return DealPrice;
	}
	public String getEntDir() {
		return EntDir;
	}
	public String getFrzMoney() {
		return FrzMoney;
	}
	public String getDealMoney() {
		return DealMoney;
	}
	public String getStkAcnt() {
		return StkAcnt;
	}
	public String getMktType() {
		return MktType;
	}
	public String getDirType() {
		return DirType;
	}
	public String getEntDate() {
		return EntDate;
	}
	public String getWDStat() {
		return WDStat;
	}
	public String getWDStatType() {
		return WDStatType;
	}
	public String getLocMoney() {
		return LocMoney;
	}
	

}
