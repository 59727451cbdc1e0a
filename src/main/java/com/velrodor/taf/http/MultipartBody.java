/*
 * Collects form fields of three kinds (text, raw bytes and files) and serializes them as a
 * multipart/form-data body in the order they were added. Each add overload pushes the field name,
 * passed through UrlCodec.encode, and the value onto two parallel lists. writeTo walks those lists
 * by shared index and picks the part layout from the value's runtime type. The random boundary is
 * fixed per instance, so contentType() only matches the body written by the same object.
 */
package com.velrodor.taf.http;

import android.text.TextUtils;

import com.velrodor.taf.util.CompressUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Multi-part的请求内容。
 * 将键值对的表单内容转成字节输出，值的类型包括了文本、二进制和文件三种类型
 *
 */
public class MultipartBody implements RequestBody {
    private static final byte[] DASHES = new byte[]{'-', '-'};
    private static final byte[] CRLF = new byte[]{'\r', '\n'};
    /**
     * Header fragments are turned into bytes with the platform default charset, as are names and
     * string values in writeTo.
     */
    private static final byte[] DISPOSITION_HEADER = "Content-Disposition: form-data; name=\"".getBytes();
    private static final byte[] FILENAME_PREFIX = "; filename=\"".getBytes();
    private static final byte[] OCTET_STREAM_HEADER = "Content-Type: application/octet-stream".getBytes();

    /**
     * Every add grows both lists together, so index i in names pairs with index i in values.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    private final String boundary = UUID.randomUUID().toString();

    /**
     * 添加文本类型表单内容
     * @param name 表单名称
     * @param value 表单值
     */
    public MultipartBody add(String name, String value) {
        // Null or empty names and values are dropped silently, and the call still returns this for
        // chaining.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            names.add(UrlCodec.encode(name));
            values.add(value);
        }
        return this;
    }

    /**
     * 添加二进制类型表单内容
     * @param name 表单名称
     * @param data 表单值
     */
    public MultipartBody add(String name, byte[] data) {
        if (!TextUtils.isEmpty(name) && data != null && data.length > 0) {
            names.add(UrlCodec.encode(name));
            values.add(data);
        }
        return this;
    }

    /**
     * 添加文件类型表单内容
     * @param name 表单名称
     * @param file 表单值
     */
    public MultipartBody add(String name, File file) {
        // Only null is rejected. Whether the file exists or can be read is found out only when
        // writeTo opens it, after earlier parts have already been written.
        if (!TextUtils.isEmpty(name) && file != null) {
            names.add(UrlCodec.encode(name));
            values.add(file);
        }
        return this;
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // With no fields nothing is written, not even the closing boundary line.
        if (names.isEmpty()) {
            return;
        }

        final byte[] boundaryBytes = boundary.getBytes();

        for (int i = 0, n = names.size(); i < n; ++i) {
            final String name = names.get(i);
            final Object value = values.get(i);

            // 1. 以"--"为前缀，紧接着是boundary字符串
            out.write(DASHES);
            out.write(boundaryBytes);
            out.write(CRLF);

            // For add("a", "1") this part comes out as --<boundary>, CRLF, Content-Disposition:
            // form-data; name="a", CRLF, CRLF, 1, followed by the CRLF written after the branch.
            if (value instanceof String) {
                // 文本类型
                // 2. 文本的Content-Disposition头
                // 3. 以回车换行作为分隔
                // 4. 文本值
                out.write(DISPOSITION_HEADER);
                out.write(name.getBytes());
                out.write('\"');
                out.write(CRLF);
                out.write(CRLF);
                out.write(((String) value).getBytes());
            } else if (value instanceof byte[]) {
                // 二进制类型
                final byte[] nameBytes = name.getBytes();
                // 2. 二进制的Content-Disposition头，格式和文本类型有些不一样
                // 3. 二进制的Content-Type头，application/octet-stream表示内容为二进制流
                // 4. 以回车换行作为分隔
                // 5. 二进制的值
                out.write(DISPOSITION_HEADER);
                out.write(nameBytes);
                out.write('\"');
                // Raw bytes have no file name of their own, so the field name doubles as the
                // filename.
                out.write(FILENAME_PREFIX);
                out.write(nameBytes);
                out.write('\"');
                out.write(CRLF);
                out.write(OCTET_STREAM_HEADER);
                out.write(CRLF);
                out.write(CRLF);
                out.write(((byte[]) value));
            } else if (value instanceof File) {
                // 文件类型
                final byte[] nameBytes = name.getBytes();
                final String fileNameEncoded = UrlCodec.encode(((File) value).getName());
                // If encoding the file's name yields null or empty text, the field name is reused
                // as the filename.
                final byte[] fileNameBytes = TextUtils.isEmpty(fileNameEncoded) ? nameBytes : fileNameEncoded.getBytes();
                // 2. 文件的Content-Disposition头，格式和文本类型有些不一样。多了键值和文件名的编码后的值
                // 3. 文件的Content-Type头，application/octet-stream表示内容为二进制流
                // 4. 以回车换行作为分隔
                // 5. 文件的内容
                out.write(DISPOSITION_HEADER);
                out.write(nameBytes);
                out.write('\"');
                out.write(FILENAME_PREFIX);
                out.write(fileNameBytes);
                out.write('\"');
                out.write(CRLF);
                out.write(OCTET_STREAM_HEADER);
                out.write(CRLF);
                out.write(CRLF);

                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(((File) value));
                    CompressUtils.copy(inputStream, out);
                } finally {
                    // Closes the file even when copying throws, and that exception still
                    // propagates out of writeTo.
                    CompressUtils.closeQuietly(inputStream);
                }
            }

            // 下一个内容
            out.write(CRLF);
        }

        // 结束
        out.write(DASHES);
        // The final delimiter is the same boundary followed by a trailing "--", marking the end of
        // all parts.
        out.write(boundaryBytes);
        out.write(DASHES);
        out.write(CRLF);
    }
}
