/*
 * Searches the code cache for securities. queryStock looks up an exact market and code and
 * converts the first hit. queryStockList normalizes the input and builds SQL WHERE and ORDER BY
 * text with it embedded after doubling single quotes. It fetches up to 50 rows and drops
 * non-zero-category rows whose market and code also have a category-0 row. For each remaining row
 * it records where and how well the input matched (code, name or word initials) and maps that
 * position onto the raw code or name; rows that cannot be matched or mapped are dropped.
 */
package com.velrodor.sdk.market.core;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.cache.CodeCache;
import com.velrodor.sdk.market.convert.MarketDataConverter;
import com.velrodor.sdk.market.convert.StringUtil;
import com.velrodor.sdk.market.model.CodeEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class StockSearch {

    /**
     * 搜索股票
     * @param context Context对象
     * @param market 代码所属市场
     * @param code 代码
     * @return 找到则返回股票对象，找不到则为null
     */
    public static UPMarketData queryStock(Context context, int market, String code) {
        // A null or empty code returns null without touching the cache.
        if (TextUtils.isEmpty(code)) {
            return null;
        }

        List<CodeEntry> list = CodeCache.getInstance(context).queryCode(market, code);
        // Only the first entry is converted; the list is used without a null check.
        return list.isEmpty() ? null : MarketDataConverter.dataFromCodeEntity(list.get(0));
    }

    /**
     * 搜索(模糊搜索)股票列表,主要按照“simple_pinyin”“normalized_code”“normalized_name”发现有相关字符的打分
     * @param filter 筛选条件，可为空
     * @param searchCode 是否只搜索代码
     * @param searchStr 输入的字符串(code或name的中间值，一般为模糊值)
     * @return 股票列表，为空则返回null
     */
    public static List<UPMarketData> queryStockList(Context context, String searchStr, boolean searchCode, String filter) {
        searchStr = StringUtil.normalizeString(searchStr);
        // The emptiness check runs on the normalized text, so input that normalizes to nothing
        // returns null rather than an empty list.
        if (TextUtils.isEmpty(searchStr)) {
            return null;
        }

        // 转义单引号后再拼入SQL
        String sqlStr = searchStr.replace("'", "''");

        // 搜索条件
        String where = buildWhereClause(sqlStr, searchCode);
        // filter is raw SQL. It is parenthesized and ANDed in front of the generated condition, so
        // its own ORs cannot widen the match.
        if (!TextUtils.isEmpty(filter)) {
            where = "(" + filter + ") AND (" + where + ")";
        }

        // 优先级排序条件
        String orderBy = "(CASE WHEN simple_pinyin = '" + sqlStr + "' THEN 3 WHEN normalized_name LIKE '" + sqlStr + "%' THEN 2 WHEN normalized_code LIKE '" + sqlStr + "%' THEN 1 ELSE 0 END) DESC,weight DESC";
        // 数据查询
        List<CodeEntry> resultList = CodeCache.getInstance(context).queryCodeList(where, null, orderBy, 50);
        // No rows gives null, not an empty list, matching the early return above.
        if ((resultList == null) || resultList.isEmpty()) {
            return null;
        }

        // Deduplication keeps the database order, so the ORDER BY ranking survives into the
        // result.
        resultList = removeDuplicateCodes(resultList);
        return buildSearchResults(resultList, searchStr);
    }

    /**
     * Column choice: searchCode matches the code only; all-digit input matches code or name; input
     * with Chinese characters matches the name only; anything else also matches both pinyin
     * columns. Example: "600" with searchCode false gives the code-or-name condition.
     */
    private static String buildWhereClause(String searchStr, boolean searchCode) {
        if (searchCode) {
            return "normalized_code LIKE '%" + searchStr + "%'";
        }

        if (StringUtil.isNumeric(searchStr)) {
            return "normalized_code LIKE '%" + searchStr + "%' OR normalized_name LIKE '%" + searchStr + "%'";
        }

        if(StringUtil.hasChineseCharacter(searchStr)) {
            return "normalized_name LIKE '%" + searchStr + "%'";
        }else {
            return "normalized_code LIKE '%" + searchStr + "%' OR normalized_name LIKE '%" + searchStr + "%' OR simple_pinyin LIKE '%" + searchStr + "%' OR normalized_pinyin LIKE '%" + searchStr + "%'";
        }

    }

    // 同一市场同一代码存在category为0的记录时，去掉其余category的重复记录
    private static List<CodeEntry> removeDuplicateCodes(List<CodeEntry> codes) {
        // The first pass collects the market-and-code keys of all category-0 rows. The second pass
        // keeps every category-0 row and any other row whose key was not collected.
        HashSet<Integer> uniqueCodes = new HashSet<>();
        for (CodeEntry entry : codes) {
            if (entry.category == 0) {
                uniqueCodes.add(MarketCache.hashCode(entry.setCode, entry.code));
            }
        }

        ArrayList<CodeEntry> resultList = new ArrayList<>();
        for (CodeEntry entry : codes) {
            if (entry.category == 0) {
                resultList.add(entry);
            } else {
                if (!uniqueCodes.contains(MarketCache.hashCode(entry.setCode, entry.code))) {
                    resultList.add(entry);
                }
            }
        }
        return resultList;
    }

    /**
     * The code is tried first, then the name, then the word initials. level is the match length as
     * a percentage of the field: "600" in code "600519" gives 3 * 100 / 6 = 50, with startIndex 0
     * and endIndex 2 (inclusive).
     */
    private static List<UPMarketData> buildSearchResults(List<CodeEntry> codes, String searchStr) {
        List<UPMarketData> resultList = new ArrayList<>();
        for (CodeEntry entry : codes) {
            UPMarketData.ExtraInfo info = null;
            int index;
            if ((entry.normalizedCode != null) && (index = entry.normalizedCode.indexOf(searchStr)) > -1) {
                info = new UPMarketData.ExtraInfo();
                info.flag = 0;
                info.level = searchStr.length() * 100 / entry.normalizedCode.length();
                info.startIndex = index;
                info.endIndex = index + searchStr.length() - 1;
            } else if (entry.normalizedName != null && (index = entry.normalizedName.indexOf(searchStr)) > -1) {
                info = new UPMarketData.ExtraInfo();
                info.flag = 1;
                info.level = searchStr.length() * 100 / entry.normalizedName.length();
                info.startIndex = index;
                info.endIndex = index + searchStr.length() - 1;
            } else {
                // 逐字匹配度
                info = matchWordInitials(entry, searchStr);
            }

            if (info == null) {
                continue;
            }
            // name and remark always receive the normalized code and name, whichever field
            // matched.
            info.name = entry.normalizedCode;
            info.remark = entry.normalizedName;
            // 把匹配位置换算为原始字符串中的位置
            int[] pos;
            // Flags 1 and 2 both map against the raw name. For flag 2, startIndex and endIndex are
            // word indexes from matchWordInitials, not character offsets.
            if (info.flag == 0) {
                pos = StringUtil.getRealPosition(entry.code, info.startIndex, info.endIndex);
            } else {
                pos = StringUtil.getRealPosition(entry.name, info.startIndex, info.endIndex);
            }
            // A null mapping drops the entry, so the result can be shorter than the input list.
            if (pos != null) {
                info.startIndex = pos[0];
                info.endIndex = pos[1];

                UPMarketData data = MarketDataConverter.dataFromCodeEntity(entry);
                data.extraInfo = info;
                resultList.add(data);
            }
        }

        return resultList;
    }

    /**
     * entry.pinyin is split on ☆ into alternative readings, and each reading is split on spaces
     * into words. Consecutive words each consume a prefix of the remaining filter, starting at
     * word deltaIndex. Example: words zhong guo ping an with filter "pa" fail at words 0 and 1,
     * then p matches ping and a matches an. That gives level (3 + 1 - 2) * 100 / 4 = 50,
     * startIndex 2 and endIndex 3.
     */
    private static UPMarketData.ExtraInfo matchWordInitials(CodeEntry entry, String filter) {
        String[] initialsList = StringUtil.splitString(entry.pinyin, "☆");
        if ((initialsList == null) || (initialsList.length == 0)) {
            return null;
        }

        UPMarketData.ExtraInfo info = new UPMarketData.ExtraInfo();
        info.flag = 2;
        for (String initials : initialsList) {
            String[] initialsSet = StringUtil.splitString(initials, " ");
            boolean enableWholeWord = false;
            boolean isSearchDone = false;

            // Whole-word mode, where each word consumes exactly one character, is tried first only
            // when the filter is no longer than the word count. "zgpa" against the four words
            // above matches all of them: level 100, indexes 0 to 3.
            if (filter.length() <= initialsSet.length) {
                enableWholeWord = true;
            }
            while (!isSearchDone) {
                isSearchDone = true;

                String leftWord = filter;
                int deltaIndex = 0;
                for (int i = 0; i < initialsSet.length; ++i) {
                    int wordPos;
                    // In greedy mode the longest remaining prefix is tried first, shrinking down
                    // to a single character. Reaching 0 means this word matched nothing.
                    for (wordPos = enableWholeWord ? 1 : leftWord.length(); wordPos > 0; --wordPos) {
                        String word = leftWord.substring(0, wordPos);
                        if (initialsSet[i].startsWith(word)) {
                            leftWord = leftWord.substring(wordPos);
                            break;
                        }
                    }
                    if (wordPos <= 0) {
                        // 匹配失败，从上次起始位置的下一个词重新匹配
                        leftWord = filter;
                        // i takes the old deltaIndex and the loop's ++i moves it one past, so the
                        // next attempt starts at the following word. Once deltaIndex runs past the
                        // last word, the for loop ends.
                        i = deltaIndex++;
                        continue;
                    }
                    if (leftWord.length() == 0) {
                        info.level = (i + 1 - deltaIndex) * 100 / initialsSet.length;
                        info.startIndex = deltaIndex;
                        info.endIndex = i;
                        return info;
                    }
                    // The last word was reached with filter characters still left, so this start
                    // position cannot finish.
                    if (i == (initialsSet.length - 1)) {
                        break;
                    }
                }
                // A failed whole-word pass is retried once in greedy mode, unless the filter is a
                // single character, where both modes behave the same.
                if (enableWholeWord && (filter.length() > 1)) {
                    isSearchDone = false;
                    enableWholeWord = false;
                }
            }
        }

        return null;
    }
}
