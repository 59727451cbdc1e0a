/*
 * Supplies a request body either from an in-memory byte array or from a file, and streams it to
 * the connection's output when writeTo is called, always labelled as generic binary data. Each
 * constructor sets one source and leaves the other null.
 */
package com.velrodor.taf.http;

import com.velrodor.taf.util.CompressUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Http请求二进制体。<br/>
 */
public class BinaryRequestBody implements RequestBody {
    private final byte[] data;
    private final File file;

    /**
     * 构造Http二进制请求体
     *
     * @param data 二进制数据
     */
    public BinaryRequestBody(byte[] data) {
        this.data = data;
        this.file = null;
    }

    /**
     * 构造Http二进制请求体
     *
     * @param file 二进制文件
     */
    public BinaryRequestBody(File file) {
        this.data = null;
        this.file = file;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The array is checked first; if both sources are null, nothing is written and no error is
        // raised.
        if (data != null) {
            out.write(data);
        } else if (file != null) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                CompressUtils.copy(in, out);
            } finally {
                // Runs even when opening or copying the file throws, so the file handle is
                // released before the exception propagates.
                CompressUtils.closeQuietly(in);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String contentType() {
        return "application/octet-stream";
    }
}
