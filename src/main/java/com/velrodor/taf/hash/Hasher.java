/*
 * put calls only append bytes to an internal buffer, and all hashing happens in hash(). hash()
 * reads the buffer without clearing it, so calling it twice gives the same value, and later puts
 * extend the same input until reset(). It takes whole 4-byte blocks, then the 1–3 leftover bytes,
 * then mixes in the length.
 */
package com.velrodor.taf.hash;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Incremental 32-bit MurmurHash3 (seed 0): values are appended with the put methods (ints as four
 * little-endian bytes, strings as UTF-8) and {@link #hash()} hashes all bytes put since the last
 * {@link #reset()}. Not thread-safe.
 */
public class Hasher {

    /**
     * A computed hash value.
     */
    public static final class HashCode {
        private final int value;

        HashCode(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    /**
     * Holds every byte put since creation or the last reset. It grows as needed; 32 is only the
     * starting capacity.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream(32);

    /**
     * Package-private so that only hash32() and the MurmurHash subclass create instances.
     */
    Hasher() {
    }

    public static Hasher hash32() {
        return new Hasher();
    }

    public Hasher reset() {
        bytes.reset();
        return this;
    }

    public Hasher putInt(int value) {
        // ByteArrayOutputStream.write(int) keeps just the low 8 bits, so the four writes store the
        // bytes low to high. For example, 0x01020304 is stored as 04 03 02 01.
        bytes.write(value);
        bytes.write(value >>> 8);
        bytes.write(value >>> 16);
        bytes.write(value >>> 24);
        return this;
    }

    public Hasher putString(String value) {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        bytes.write(data, 0, data.length);
        return this;
    }

    public HashCode hash() {
        // Works on a snapshot copy of the buffer; the buffer itself is left as it is.
        byte[] data = bytes.toByteArray();
        int h = 0;
        int len = data.length;
        int blocks = len / 4;
        for (int i = 0; i < blocks; i++) {
            // Joins four bytes into one int, lowest byte first. Masking each byte with 0xff stops
            // a negative byte from sign-extending over the higher bits.
            int k = (data[i * 4] & 0xff) | (data[i * 4 + 1] & 0xff) << 8
                    | (data[i * 4 + 2] & 0xff) << 16 | (data[i * 4 + 3] & 0xff) << 24;
            h ^= mixK(k);
            h = Integer.rotateLeft(h, 13) * 5 + 0xe6546b64;
        }
        int k = 0;
        int tail = blocks * 4;
        // The missing breaks are intended: the cases fall through so that 3 leftover bytes fold in
        // all three. For example, len=7 gives blocks=1 and tail=4, and bytes 6, 5 and 4 enter k
        // before it is mixed once. With no leftover bytes, k is not mixed at all.
        switch (len & 3) {
            case 3:
                k ^= (data[tail + 2] & 0xff) << 16;
            case 2:
                k ^= (data[tail + 1] & 0xff) << 8;
            case 1:
                k ^= data[tail] & 0xff;
                h ^= mixK(k);
            default:
                break;
        }
        // Folding in the length keeps inputs apart that differ only by trailing zero bytes.
        h ^= len;
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        return new HashCode(h);
    }

    private static int mixK(int k) {
        k *= 0xcc9e2d51;
        k = Integer.rotateLeft(k, 15);
        return k * 0x1b873593;
    }
}
