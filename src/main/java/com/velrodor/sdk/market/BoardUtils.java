package com.velrodor.sdk.market;

/**
 * 特定版块相关属性工具类
 *
 */
public class BoardUtils {

    /**
     * 是否是科创板
     *
     * @param boardType 版块类型
     * @return true表示是科创板，false表示不是
     */
    public static boolean isKCB(int boardType) {
        // Board type 27 is the only value treated as this board; every other value returns false.
        return boardType == 27;
    }
}
