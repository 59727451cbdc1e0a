/*
 * Compression, file and stream helpers built on java.util.zip. Every byte transfer goes through
 * copy or toBytes, which borrow a scratch buffer from the shared bufferPool and give it back in a
 * finally block. The byte-array and File overloads of zip and unzip wrap their input in a stream
 * and delegate to the InputStream versions. IOExceptions become null or false results, except in
 * copy and toBytes(InputStream, int), which throw them.
 */
package com.velrodor.taf.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件解压文件类
 */
public final class CompressUtils {

    /**
     * 用于存储临时的buff，复用操作减少内存申请的次数
     */
    public static final ByteArrayPool bufferPool = new ByteArrayPool(8 * 1024);

    /**
     * zip(字节数组)
     *
     * @param bytes 数据
     * @return 压缩后的数据
     */
    public static byte[] zip(byte[] bytes) {
        return zip(new ByteArrayInputStream(bytes));
    }

    /**
     * unzip(字节数组)
     *
     * @param bytes 数据
     * @return 解压缩后的数据
     */
    public static byte[] unzip(byte[] bytes) {
        return unzip(new ByteArrayInputStream(bytes));
    }

    /**
     * zip(文件)
     *
     * @param file 文件
     * @return 压缩后的数据，出错时返回null
     */
    public static byte[] zip(File file) {
        InputStream stream = null;
        try {
            // A FileNotFoundException yields null, and the stream is closed in finally whether or
            // not compression succeeds.
            stream = new FileInputStream(file);
            return zip(stream);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * unzip(文件)
     *
     * @param file 文件
     * @return 解压缩后的数据，出错时返回null
     */
    public static byte[] unzip(File file) {
        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
            return unzip(stream);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * 使用zip压缩
     *
     * @param input 输入
     * @return 压缩后的数据, 出错时返回null
     */
    public static byte[] zip(InputStream input) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
            ZipOutputStream zos = new ZipOutputStream(bos);

            // The result is a zip archive holding one entry named "data", so unzip, which reads
            // only the first entry, recovers it.
            zos.putNextEntry(new ZipEntry("data"));
            copy(input, zos);
            zos.closeEntry();

            zos.flush();
            // Closing the zip stream writes the archive's central directory, so bos is read only
            // afterwards; the caller's input stream is left open.
            zos.close();

            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 使用zip解压
     *
     * @param input 输入
     * @return 解压缩后的数据, 出错时返回null
     */
    public static byte[] unzip(InputStream input) {
        ZipInputStream zis = new ZipInputStream(input);
        try {
            // Only the first entry is extracted; an archive with no entries, or any IOException,
            // ends in null.
            if (zis.getNextEntry() != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
                copy(zis, bos);
                return bos.toByteArray();
            }
        } catch (IOException e) {
            // Do nothing
        } finally {
            // Closing the ZipInputStream also closes the input it wraps.
            closeQuietly(zis);
        }
        return null;
    }

    /**
     * 使用gzip压缩流对字节数组进行压缩
     *
     * @param data 数据
     * @return byte[] 压缩后的字节数组
     */
    public static byte[] gzip(byte[] data) {
        // Null or empty data gives null rather than an empty gzip stream.
        if (data != null && data.length > 0) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
                GZIPOutputStream gzip = new GZIPOutputStream(bos);
                ByteArrayInputStream bis = new ByteArrayInputStream(data);

                copy(bis, gzip);

                gzip.flush();
                // close writes the gzip trailer, which must happen before toByteArray.
                gzip.close();
                return bos.toByteArray();
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 使用gzip解压缩流对字节数组进行解压缩
     *
     * @param data 压缩的数据
     * @return byte[] 解压缩后的字节数组
     */
    public static byte[] ungzip(byte[] data) {
        if (data != null && data.length > 0) {
            GZIPInputStream gunzip = null;
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                // The GZIPInputStream constructor reads the header, so input that is not gzip
                // fails here with an IOException and yields null.
                gunzip = new GZIPInputStream(bis);

                copy(gunzip, bos);
                return bos.toByteArray();
            } catch (IOException e) {
                return null;
            } finally {
                closeQuietly(gunzip);
            }
        }
        return null;
    }

    /**
     * copy file, from 'from' to 'to'
     *
     * @param from 源文件
     * @param to   结果文件
     * @return 是否成功
     */
    public static boolean copy(File from, File to) {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            fis = new FileInputStream(from);
            fos = new FileOutputStream(to);

            // true is returned only after every byte is copied; errors while closing either stream
            // are ignored and do not change the result.
            copy(fis, fos);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
        return true;
    }

    public static long copy(InputStream input, OutputStream output) throws IOException {
        // Borrows an array of at least 8 KiB; because the pool keeps at most 8 KiB in total, at
        // most one such array is reused at a time. Neither stream is closed here; the caller owns
        // both.
        final byte[] buffer = bufferPool.getBuf(8 * 1024);
        long count = 0;
        try {
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
                count += n;
            }
        } finally {
            // Returned in finally, so an exception during a read or write still gives the buffer
            // back to the pool.
            bufferPool.returnBuf(buffer);
        }
        return count;
    }

    /**
     * 将byte[]写入到文件
     *
     * @param data 数据
     * @param to   结果文件
     * @return 是否成功
     */
    public static boolean toFile(byte[] data, File to) {
        // Null or empty data, or a null target, gives false without creating the file.
        if (data != null && data.length > 0 && to != null) {
            FileOutputStream fileOutput = null;
            try {
                fileOutput = new FileOutputStream(to);
                copy(new ByteArrayInputStream(data), fileOutput);
            } catch (IOException e) {
                return false;
            } finally {
                closeQuietly(fileOutput);
            }
            return true;
        }
        return false;
    }

    /**
     * 从文件中读取指定大小的数据
     *
     * @param from 源文件
     * @param len  大小
     * @return 数据
     */
    public static byte[] toBytes(File from, int len) {
        FileInputStream input = null;
        // A missing file gives null instead of an exception.
        if (from != null && from.exists()) {
            try {
                input = new FileInputStream(from);
                return toBytes(input, len);
            } catch (IOException e) {
                return null;
            } finally {
                closeQuietly(input);
            }
        }
        return null;
    }

    public static byte[] toBytes(InputStream input, int length) throws IOException {
        byte[] bytes = null;
        // Capping at length keeps small reads from asking for 8 KiB, though the pool may still
        // hand back a larger array; a negative length makes the ByteArrayOutputStream constructor
        // throw IllegalArgumentException.
        int bufferSize = Math.min(8 * 1024, length);
        ByteArrayOutputStream output = new ByteArrayOutputStream(bufferSize);
        byte[] buffer = bufferPool.getBuf(bufferSize);
        try {
            int n = length;
            while (n > 0) {
                // Each read is bounded by both the remaining count and the buffer: for a length of
                // 20000 and an 8192-byte buffer, the requests are at most 8192, 8192, then 3616.
                int r = input.read(buffer, 0, n > buffer.length ? buffer.length : n);
                // read from input
                if (r != -1) {
                    output.write(buffer, 0, r);   // to output
                    n -= r;
                } else {
                    // End of stream stops the loop early, so the result may be shorter than
                    // length; a length of 0 returns an empty array.
                    break;
                }
            }
            bytes = output.toByteArray();
        } finally {
            bufferPool.returnBuf(buffer);
        }
        return bytes;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            // Null is accepted, and any exception from close is swallowed.
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // IGNORE
        }
    }

}
