package com.velrodor.taf.network;

import com.velrodor.taf.wup.WupPacket;

/**
 * 结果类
 *
 */
public final class TafResult<T> {

    public final T data;
    public final WupPacket packet;
    public final Exception error;

    private TafResult(T data, WupPacket packet, Exception error) {
        this.data = data;
        this.packet = packet;
        this.error = error;
    }

    /**
     * 是否成功的结果
     *
     * @return true，成功；false，失败
     */
    public boolean isSuccessful() {
        return error == null && data != null;
    }

    /**
     * 生成成功的结果
     *
     * @param data 结果内容
     * @param packet WUP包
     * @return 结果
     */
    public static <T> TafResult result(T data, WupPacket packet) {
        return new TafResult(data, packet, null);
    }

    /**
     * 生成错误的结果
     *
     * @param error 错误内容
     * @return 结果
     */
    public static TafResult error(Exception error) {
        return new TafResult(null, null, error);
    }
}
