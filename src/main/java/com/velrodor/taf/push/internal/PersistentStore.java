/*
 * Saves one JceStruct to a named file in a fixed subdirectory of the app's files directory, and
 * reads it back into a caller-supplied object. Saving writes a temporary file and renames it over
 * the target, while saving null deletes the target instead. Both file getters create the directory
 * on demand, so either save or load may be called first.
 */
package com.velrodor.taf.push.internal;

import android.content.Context;

import com.velrodor.taf.wup.jce.JceStruct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 持久化存储，用于将一个对象持久化到本地
 */
public class PersistentStore<T extends JceStruct> {
    private final String fileName;
    private final Context context;

    /**
     * 构造器
     *
     * @param context  Context
     * @param fileName 文件名
     */
    public PersistentStore(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    /**
     * 保存对象
     *
     * @param obj 对象
     */
    public void save(T obj) {
        File file = getFile();
        if (obj != null) {
            // Writing to the .tmp file first means the real file is replaced only after the whole
            // serialized object has been written and closed.
            File tmpFile = getTempFile();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(tmpFile);
                fos.write(obj.toByteArray());
                fos.flush();
                fos.close();
                // Clearing fos tells the finally block that the stream is already closed.
                fos = null;
                tmpFile.renameTo(file);
            } catch (Exception e) {
                // Failures are printed and swallowed, so the caller gets no signal. A failure
                // before the rename leaves the previous file in place.
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * 读取对象
     *
     * @param container 用于保存读取结果的对象
     * @return 对象（若读取失败则为null）
     */
    public T load(T container) {
        // Returns the same container it was given, filled by readFromBytes. It returns null when
        // the file is missing or when reading or parsing throws.
        File file = getFile();
        if (!file.exists()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            // The whole file is buffered in memory in 1 KB reads before parsing.
            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = fis.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            container.readFromBytes(out.toByteArray());
            return container;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return null;
    }

    /**
     * 获得临时文件
     *
     * @return 临时文件的File对象
     */
    private File getTempFile() {
        File dir = new File(context.getFilesDir(), "com.velrodor.taf.push");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName + ".tmp");
    }

    /**
     * 获得文件
     *
     * @return 文件的File对象
     */
    private File getFile() {
        File dir = new File(context.getFilesDir(), "com.velrodor.taf.push");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
