/*
 * Keeps returned byte arrays for reuse within a byte budget. Each kept array sits in two lists:
 * one sorted by length to find the smallest fit, and one in return order to evict the oldest.
 * getBuf takes an array from both lists, returnBuf adds it to both and then trims, and totalSize
 * tracks their summed lengths.
 */
package com.velrodor.taf.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 类似内存池的工具类用于处理io操作时的byte[]，
 * 当操作大量byte[]时，每次都分配新的byte[]的成本明显的增加了操作成本，通过byte[]池的形式可以实现byte[]的复用减少内存申请的时间.
 */
public class ByteArrayPool {
    /**
     * 最大空间
     */
    private final int maxSize;
    /**
     * 按照byte[]加入的先后顺序排列
     */
    private List<byte[]> insertionOrder = new LinkedList<>();
    /**
     * 按照byte[]的大小从小到大排列
     */
    private List<byte[]> sortedBuffers = new ArrayList<>(64);
    /**
     * 总的使用空间
     */
    private int totalSize = 0;

    protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    /**
     * @param maxSize 最大使用空间
     */
    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * @param minSize 最小的byte的大小
     * @return 一个byte[]，简单粗暴的遍历
     */
    public synchronized byte[] getBuf(int minSize) {
        // Scanning from the shortest finds the smallest fit: with kept lengths 1024, 4096 and 8192
        // and a minSize of 2000, the 4096 array is returned.
        for (int i = 0, len = sortedBuffers.size(); i < len; i++) {
            byte[] buf = sortedBuffers.get(i);
            if (buf.length >= minSize) {
                totalSize -= buf.length;
                sortedBuffers.remove(i);
                insertionOrder.remove(buf);
                return buf;
            }
        }
        // A newly allocated array is not tracked until it is passed to returnBuf.
        return new byte[minSize];
    }

    /**
     * 根据空间大小来回收byte[]
     *
     * @param buf byte[]
     */
    public synchronized void returnBuf(byte[] buf) {
        if (buf == null || buf.length > maxSize) {
            return;
        }
        insertionOrder.add(buf);

        int pos = Collections.binarySearch(sortedBuffers, buf, SIZE_COMPARATOR);
        if (pos < 0) {
            // On a miss, binarySearch gives -(insertion point) - 1; converting it keeps the list
            // sorted by length.
            pos = -pos - 1;
        }
        sortedBuffers.add(pos, buf);
        totalSize += buf.length;
        trim();
    }

    /**
     * 超出最大空间时按加入顺序移除最早的byte[]
     */
    private synchronized void trim() {
        // Evicts the oldest returned arrays first, whatever their size, until the total fits the
        // budget again.
        while (totalSize > maxSize) {
            byte[] buf = insertionOrder.remove(0);
            sortedBuffers.remove(buf);
            totalSize -= buf.length;
        }
    }
}
