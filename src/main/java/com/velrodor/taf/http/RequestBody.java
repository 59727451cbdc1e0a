package com.velrodor.taf.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Http请求Body接口，提供Http请求body的写入和Content-Type。
 */
public interface RequestBody {

    /**
     * 将Http请求body写入至一个输出流
     *
     * @param out Http请求body将被写入的流
     * @throws IOException
     */
    void writeTo(OutputStream out) throws IOException;

    /**
     * 获取Http请求body的Content-Type
     *
     * @return Http请求body的Content-Type
     */
    String contentType();
}
