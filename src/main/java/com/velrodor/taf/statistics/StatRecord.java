/*
 * Holds one merged statistics row: the summed value and the number of rows folded together under
 * one bid, key and name, along with their type.
 */
package com.velrodor.taf.statistics;

/**
 * 一条合并后的统计记录：同一bid、key、name下的数值之和与条数
 */
final class StatRecord {
    final String bid;
    final String key;
    final int type;
    final String name;
    final float value;
    final int count;

    StatRecord(String bid, String key, int type, String name, float value, int count) {
        this.bid = bid;
        this.key = key;
        this.type = type;
        this.name = name;
        this.value = value;
        this.count = count;
    }
}
