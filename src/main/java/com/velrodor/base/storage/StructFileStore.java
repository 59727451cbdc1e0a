/*
 * Keeps one JceStruct in a single file under a directory. save serializes the struct into a ".tmp"
 * sibling and renames that over the target, or deletes the target when given null. load reads the
 * whole file back into a caller-supplied instance. Each call rebuilds the target path from the
 * directory and name, so no stream or data is held between calls.
 */
package com.velrodor.base.storage;

import com.velrodor.taf.wup.jce.JceStruct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 基于文件存储JceStruct的工具类
 *
 */
public class StructFileStore<T extends JceStruct> {
    private final File file;
    private final String fileName;

    /**
     * 构造函数
     *
     * @param dir      目录
     * @param fileName 文件名
     */
    public StructFileStore(String dir, String fileName) {
        this(new File(dir), fileName);
    }

    /**
     * 构造函数
     *
     * @param dir      目录
     * @param fileName 文件名
     */
    public StructFileStore(File dir, String fileName) {
        // The field named file holds the directory, not the target; each call resolves the target
        // from it and fileName.
        this.file = dir;
        this.fileName = fileName;
    }

    /**
     * 保存数据，先写入临时文件再重命名；数据为null时删除文件
     *
     * @param struct 数据
     */
    public void save(T struct) {
        File dstFile = new File(file, fileName);
        if (struct != null) {
            File tmpFile = new File(file, fileName + ".tmp");
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(tmpFile);
                fileOutputStream.write(struct.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
                // The stream is closed and nulled before the rename, so the file is complete when
                // it takes the target's name and the finally block does not close it a second
                // time.
                fileOutputStream = null;
                tmpFile.renameTo(dstFile);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }
        } else {
            dstFile.delete();
        }
    }

    /**
     * 读取数据
     *
     * @param struct 用于接收数据的实体
     * @return 读取成功时返回struct，否则返回null
     */
    public T load(T struct) {
        File dstFile = new File(file, fileName);
        if (!dstFile.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(dstFile);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(buffer.length);
            int length;
            // Reads in 1 KB chunks until end of stream, gathering every byte so readFromBytes gets
            // the whole file at once.
            while ((length = fileInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            struct.readFromBytes(byteArrayOutputStream.toByteArray());
            return struct;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
        // An exception while reading or parsing leads here, giving the same null as a missing
        // file.
        return null;
    }
}
