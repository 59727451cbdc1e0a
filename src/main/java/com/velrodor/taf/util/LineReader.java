package com.velrodor.taf.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads the lines of a file backwards, from its end to its start (UTF-8), through a buffer of the
 * given size. Each {@link #readLine()} gives the line before the previous one, without its line
 * break; null once the start of the file has been passed.
 */
final class LineReader {

    private final RandomAccessFile file;
    private final byte[] buffer;
    private long filePos;
    private int bufPos;
    private boolean done;

    LineReader(RandomAccessFile file, int bufferSize) throws IOException {
        this.file = file;
        this.buffer = new byte[bufferSize];
        this.filePos = file.length();
        if (filePos > 0) {
            file.seek(filePos - 1);
            if (file.read() == '\n') {
                filePos--;
            }
        }
    }

    String readLine() throws IOException {
        if (done) {
            return null;
        }
        ByteArrayOutputStream reversed = new ByteArrayOutputStream();
        while (true) {
            if (bufPos == 0) {
                if (filePos == 0) {
                    done = true;
                    break;
                }
                int n = (int) Math.min(buffer.length, filePos);
                filePos -= n;
                file.seek(filePos);
                file.readFully(buffer, 0, n);
                bufPos = n;
            }
            byte b = buffer[--bufPos];
            if (b == '\n') {
                break;
            }
            reversed.write(b);
        }
        byte[] bytes = reversed.toByteArray();
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte t = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = t;
        }
        int len = bytes.length;
        if (len > 0 && bytes[len - 1] == '\r') {
            len--;
        }
        return new String(bytes, 0, len, StandardCharsets.UTF_8);
    }
}
