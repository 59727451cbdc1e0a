/*
 * Filters a list of AssociateStock records by a typed keyword and stamps each hit's priority as a
 * per-type sort weight plus a small match rank. searchStocks caps the hits at 40 and hands off to
 * searchStocksUpTo. That method classifies the keyword with classifyKeyword, then runs one
 * matching loop: against stockCode for an all-digit keyword, or against pinyin for an all-letter
 * one. Priority is written onto the caller's own objects, and the result keeps input order without
 * sorting. The other helpers drop two index type codes and copy a type label into stkName.
 */
package lthj.exchangestock.trade.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.db.entity.AssociateStock;

public class AssociateStockUtils {
	/**
	 * Keyed by the numeric stockType code, used only by fillStockNames; several codes share one
	 * label, and codes absent here (for example 25, 26, 42) map to null.
	 */
	private static Map<Integer, String> stockTypeNames = new HashMap<Integer, String>();
	static {
		stockTypeNames.put(16, " \u6caa\u6307 ");
		stockTypeNames.put(17, " \u6caaA  ");
		stockTypeNames.put(18, " \u6caaB  ");
		stockTypeNames.put(19, " \u6caa\u57fa ");
		stockTypeNames.put(20, " \u6caa\u503a ");
		stockTypeNames.put(21, " \u6caa\u503a ");
		stockTypeNames.put(22, " \u6caa\u503a ");
		stockTypeNames.put(23, " \u5176\u4ed6 ");
		stockTypeNames.put(24, " \u6caa\u57fa ");
		stockTypeNames.put(27, " \u5176\u4ed6 ");
		stockTypeNames.put(32, " \u6df1\u6307 ");
		stockTypeNames.put(33, " \u6df1A  ");
		stockTypeNames.put(34, " \u6df1B  ");
		stockTypeNames.put(35, " \u6df1\u57fa ");
		stockTypeNames.put(36, " \u6df1\u503a ");
		stockTypeNames.put(37, " \u6df1\u503a ");
		stockTypeNames.put(38, " \u6df1\u503a ");
		stockTypeNames.put(39, " \u5176\u4ed6 ");
		stockTypeNames.put(40, " \u4e2d\u5c0f ");
		stockTypeNames.put(41, " \u6df1\u57fa ");
		stockTypeNames.put(43, " \u5176\u4ed6 ");
		stockTypeNames.put(44, " \u521b\u4e1a ");
	}

	/**
	 * Scanning stops as soon as 40 hits are collected, so entries later in the list are never
	 * examined or re-prioritised.
	 */
	public static List<AssociateStock> searchStocks(List<AssociateStock> stockList, String keyword) {
		return searchStocksUpTo(stockList, keyword, 40);
	}

	/**
	 * Returns 1 to 6 for an all-digit keyword of that length, 11 to 15 for an all-ASCII-letter
	 * keyword of length 1 to 5, and 0 otherwise: "60" gives 2, "pa" gives 12, "6a" or "1234567"
	 * gives 0. Letter case is kept, so pinyin matching is case-sensitive.
	 */
	private static int classifyKeyword(String keyword) {
		int keywordLength = keyword.length();
		if (keywordLength == 0)
			return 0;
		int numCount = 0;
		int charCount = 0;
		for (int i = 0; i < keywordLength; i++) {
			char c = keyword.charAt(i);
			if ('0' <= c && c <= '9')
				numCount++;
			else if ('a' <= c && c <= 'z' || 'A' <= c && c <= 'Z') {
				charCount++;
			}
		}
		int result = 0;
		// A mixed keyword such as "6a" cannot make either count equal its length, so it falls
		// through every branch to 0.
		if ((numCount == keywordLength) && 1 == numCount) {
			return 1;
		} else if ((numCount == keywordLength) && 2 == numCount) {
			return 2;
		} else if ((numCount == keywordLength) && 3 == numCount) {
			return 3;
		} else if ((numCount == keywordLength) && 4 == numCount) {
			return 4;
		} else if ((numCount == keywordLength) && 5 == numCount) {
			return 5;
		} else if ((numCount == keywordLength) && 6 == numCount) {
			return 6;
		} else if ((charCount == keywordLength) && 1 == charCount) {
			return 11;
		} else if ((charCount == keywordLength) && 2 == charCount) {
			return 12;
		} else if ((charCount == keywordLength) && 3 == charCount) {
			return 13;
		} else if ((charCount == keywordLength) && 4 == charCount) {
			return 14;
		} else if ((charCount == keywordLength) && 5 == charCount) {
			return 15;
		} else {
			return result;
		}
	}

	/**
	 * 返回有限的搜索结果
	 */
	private static List<AssociateStock> searchStocksUpTo(List<AssociateStock> stockList, String keyword, int len) {
		List<AssociateStock> result = new ArrayList<AssociateStock>();
		// A null or empty list yields a fresh empty list; the keyword is not classified.
		if (stockList == null || stockList.isEmpty()) {
			return result;
		}
		int stockCount = stockList.size();
		int keywordType = classifyKeyword(keyword);
		// Type 0 covers empty, mixed, too-long and non-ASCII keywords, and none of them is
		// searched.
		if (keywordType == 0)
			return result;
		// At most one of the two switches acts, because digit types are 1 to 6 and letter types 11
		// to 15.
		switch (keywordType) {
		/** 1位数字 **/
		case 1:
			for (int i = 0, retCount = 0; i < stockCount && retCount < len; i++) {
				AssociateStock stock = stockList.get(i);
				String stockCode = stock.stockCode;
				// 1位，左向
				if (stockCode.indexOf(keyword) == 0) {
					// Example: stockType "17" with a prefix hit gets 10 + 1 = 11. A non-numeric
					// stockType makes getSortWeight throw NumberFormatException out of this
					// method.
					stock.priority = getSortWeight(stock.stockType) + 1;
					result.add(stock);
					retCount++;
				}
			}
			break;
		/** 2位数字 **/
		case 2:
			for (int i = 0, retCount = 0; i < stockCount && retCount < len; i++) {
				AssociateStock stock = stockList.get(i);
				String stockCode = stock.stockCode;
				int match = 0;
				// A hit at index 4 means the digits end a six-character code. "01" against
				// "600001" ranks 1, while "01" against "010203" only matches as a prefix and ranks
				// 2.
				if (stockCode.indexOf(keyword, 4) == 4) {// 2位，右向为第一优先级
					match = 1;
				} else if (stockCode.indexOf(keyword) == 0) {// 2位，左向为第二优先级
					match = 2;
				}
				if (match != 0) {
					stock.priority = getSortWeight(stock.stockType) + match;
					result.add(stock);
					retCount++;
				}
			}
			break;
		/** 3位数字 **/
		case 3:
			for (int i = 0, retCount = 0; i < stockCount && retCount < len; i++) {
				AssociateStock stock = stockList.get(i);
				String stockCode = stock.stockCode;
				int match = 0;
				// Index 3 here means the last three digits of a six-character code rank first, and
				// a leading match ranks second.
				if (stockCode.indexOf(keyword, 3) == 3) {// 3位，右向为第一优先级
					match = 1;
				} else if (stockCode.indexOf(keyword) == 0) {// 3位，左向为第二优先级
					match = 2;
				}
				if (match != 0) {
					stock.priority = getSortWeight(stock.stockType) + match;
					result.add(stock);
					retCount++;
				}
			}
			break;
		/** 4位数字 **/
		case 4:
			for (int i = 0, retCount = 0; i < stockCount && retCount < len; i++) {
				AssociateStock stock = stockList.get(i);
				String stockCode = stock.stockCode;
				int match = 0;
				// Index 2 here means the last four digits of a six-character code rank first, and
				// a leading match ranks second.
				if (stockCode.indexOf(keyword, 2) == 2) {// 4位，右向为第一优先级
					match = 1;
				} else if (stockCode.indexOf(keyword) == 0) {// 4位，左向为第二优先级
					match = 2;
				}
				if (match != 0) {
					stock.priority = getSortWeight(stock.stockType) + match;
					result.add(stock);
					retCount++;
				}
			}
			break;
		/** 5位数字 **/
		case 5:
			for (int i = 0, retCount = 0; i < stockCount && retCount < len; i++) {
				AssociateStock stock = stockList.get(i);
				String stockCode = stock.stockCode;
				int match = 0;
				// The match may sit anywhere, and its rank is the position plus one: "00001" in
				// "000010" ranks 1, and in "600001" it ranks 2.
				int position = stockCode.indexOf(keyword);
				if (position >= 0) {
					match = position + 1;
				}
				if (match != 0) {
					stock.priority = getSortWeight(stock.stockType) + match;
					result.add(stock);
					retCount++;
				}
			}
			break;
		/** 6位数字 **/
		case 6:
			for (int i = 0, retCount = 0; i < stockCount && retCount < len; i++) {
				AssociateStock stock = stockList.get(i);
				String stockCode = stock.stockCode;
				// 完全相等
				if (stockCode.equals(keyword)) {
					stock.priority = getSortWeight(stock.stockType) + 1;
					result.add(stock);
					retCount++;
				}
			}
			break;
		}
		switch (keywordType) {
		/** 1位字母 **/
		case 11:
			for (int i = 0, retCount = 0; i < stockCount && retCount < len; i++) {
				AssociateStock stock = stockList.get(i);
				String pinyin = stock.pinyin;
				// 1位，左向
				if (pinyin != null && pinyin.indexOf(keyword) == 0) {
					stock.priority = getSortWeight(stock.stockType) + 1;
					result.add(stock);
					retCount++;
				}
			}
			break;
		/** 2位字母 **/
		case 12:
			for (int i = 0, retCount = 0; i < stockCount && retCount < len; i++) {
				AssociateStock stock = stockList.get(i);
				String pinyin = stock.pinyin;
				if (pinyin != null) {
					int match = 0;// 2位，右向
					// Two letters at index 2 rank first, and a prefix ranks second: "ab" in "xyab"
					// gives 1, and "ab" in "abcd" gives 2.
					if (pinyin.indexOf(keyword, 2) == 2) {
						match = 1;
					} else if (pinyin.indexOf(keyword, 0) == 0) {// 2位，左向
						match = 2;
					}
					if (match != 0) {
						stock.priority = getSortWeight(stock.stockType) + match;
						result.add(stock);
						retCount++;
					}
				}
			}
			break;
		/** 3位字母 **/
		case 13:
			for (int i = 0, retCount = 0; i < stockCount && retCount < len; i++) {
				AssociateStock stock = stockList.get(i);
				String pinyin = stock.pinyin;
				if (pinyin != null) {
					int match = 0;// 3位，左向
					// Three letters rank the other way round from digits. A prefix ranks 1, and a
					// match starting at index 1 ranks 2, so "bcd" in "abcd" gives 2.
					if (pinyin.indexOf(keyword, 0) == 0) {
						match = 1;
					} else if (pinyin.indexOf(keyword, 1) == 1) {// 3位，右向
						match = 2;
					}
					if (match != 0) {
						stock.priority = getSortWeight(stock.stockType) + match;
						result.add(stock);
						retCount++;
					}
				}
			}
			break;
		// 4位、5位字母，完全相等
		case 14:
		case 15:
			for (int i = 0, retCount = 0; i < stockCount && retCount < len; i++) {
				AssociateStock stock = stockList.get(i);
				String pinyin = stock.pinyin;
				if (pinyin != null) {
					int match = 0;
					if (pinyin.equals(keyword)) {
						match = 1;
					}
					if (match != 0) {
						stock.priority = getSortWeight(stock.stockType) + match;
						result.add(stock);
						retCount++;
					}
				}
			}
			break;
		}
		return result;
	}

	/**
	 * 获取种类的排序权重
	 */
	public static int getSortWeight(String strType) {
		// A null or blank type gets 220, the same weight as an unknown code. Non-numeric text
		// throws NumberFormatException from parseInt.
		if (strType == null || strType.trim().length() == 0)
			return 220;// 其他
		int type = -1;
		int weight = -1;
		type = Integer.parseInt(strType);
		// Weights run from 10 to 220 in steps of 10, so adding a match rank of 1 or 2 never moves
		// a stock past the next weight. For example, type 17 gives 10 and type 33 gives 20.
		switch (type) {
		case 16:
			weight = 90;
			break;// 沪指
		case 17:
			weight = 10;
			break;// 沪A
		case 18:
			weight = 140;
			break;// 沪B
		case 19:
			weight = 150;
			break;// 沪基金
		case 20:
			weight = 170;
			break;// 沪债
		case 21:
			weight = 70;
			break;// 沪债
		case 22:
			weight = 110;
			break;// 沪债
		case 24:
			weight = 50;
			break;// 沪基金
		case 32:
			weight = 100;
			break;// 深指
		case 33:
			weight = 20;
			break;// 深A
		case 34:
			weight = 130;
			break;// 深B
		case 37:
			weight = 80;
			break;// 深债
		case 36:
			weight = 180;
			break;// 深债
		case 38:
			weight = 120;
			break;// 深债
		case 40:
			weight = 40;
			break;// 中小
		case 41:
			weight = 60;
			break;// 深基金
		case 35:
			weight = 160;
			break;// 深基金
		case 44:
			weight = 30;
			break;// 创业
		case 27:
			weight = 190;
			break;// 其他
		case 39:
			weight = 200;
			break;// 其他
		case 23:
			weight = 210;
			break;// 其他
		default:
			weight = 220;
			break;// 其他
		}
		return weight;
	}

	/**
	 * 移除不允许操作的股票
	 */
	public static void removeExcludedStocks(List<AssociateStock> dataList) {
		// Any exception is only logged, and entries removed before the failure stay removed.
		try {
			Iterator<AssociateStock> it = dataList.iterator();
			while (it.hasNext()) {
				AssociateStock stock = it.next();
				// The comparison is an exact string match, so only the codes "16" and "32" are
				// dropped.
				if ("16".equals(stock.stockType) || "32".equals(stock.stockType))// 16:沪指，32:深指
					it.remove();
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	/**
	 * 补充股票类型的中文显示
	 */
	public static void fillStockNames(List<AssociateStock> dataList) {
		// A non-numeric stockType throws out of the loop, so earlier entries are labelled and
		// later ones keep their previous stkName.
		try {
			for (int i = 0; i < dataList.size(); i++) {
				AssociateStock stock = dataList.get(i);
				String stockTypeStr = null;
				if (stock.stockType != null)
					stockTypeStr = stockTypeNames.get(Integer.parseInt(stock.stockType));
				// stkName is overwritten with the label, or with null when the type is null or has
				// no entry in the map.
				stock.stkName = stockTypeStr;
			}
		} catch (NumberFormatException e) {
			Logger.printStackTrace(e);
		}
	}
}
