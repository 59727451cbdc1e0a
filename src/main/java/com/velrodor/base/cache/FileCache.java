package com.velrodor.base.cache;

import com.velrodor.taf.util.CompressUtils;
import com.velrodor.taf.wup.jce.JceStruct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A JCE struct kept in one file: the struct's encoded bytes, nothing else.
 */
public final class FileCache<T extends JceStruct> {
    private final File file;

    public FileCache(File dir, String name) {
        this.file = new File(dir, name);
    }

    /**
     * Fills the given empty struct from the file. A missing or unreadable file gives null.
     */
    public <R extends T> R read(R empty) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            empty.readFromBytes(data);
            return empty;
        } catch (Exception e) {
            return null;
        } finally {
            CompressUtils.closeQuietly(in);
        }
    }

    public <R extends T> R load(R empty) {
        return read(empty);
    }

    /**
     * Replaces the file with the struct's bytes; a null struct removes the file.
     */
    public boolean write(T value) {
        if (value == null) {
            return !file.exists() || file.delete();
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(value.toByteArray());
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            CompressUtils.closeQuietly(out);
        }
    }

    public boolean save(T value) {
        return write(value);
    }
}
