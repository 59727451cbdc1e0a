/*
 * Pairs an XUA string with the int hash stored for it in statistics rows.
 */
package com.velrodor.taf.statistics;

/**
 * 一个XUA及其在统计表中使用的hash
 */
final class XuaRecord {
    final int hash;
    final String xua;

    XuaRecord(int hash, String xua) {
        this.hash = hash;
        this.xua = xua;
    }
}
