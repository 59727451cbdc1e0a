/*
 * Plain int constants for channel kinds, 0 for unknown and 1 to 6 for specific channels, with 99
 * set apart for a self-defined connection; as static final compile-time constants they are inlined
 * into callers.
 */
package com.velrodor.taf.protocol.Push;

import java.io.Serializable;

public final class ChannelType implements Serializable {
	// 自定义连接渠道标识
    public static final int _ECT_SELF = 99;
    // 未知
    public static final int _ECT_UNKOWN = 0;
    // 苹果渠道
    public static final int _ECT_IOS = 1;
    // 百度渠道
    public static final int _ECT_BAIDU = 2;
    // 华为渠道
    public static final int _ECT_HUAWEI = 3;
    // 小米渠道
    public static final int _ECT_XIAOMI = 4;
    //oppo
    public static final int _ECT_OPPO = 5;
    //vivo 渠道
    public static final int _ECT_VIVO = 6;
    
}
