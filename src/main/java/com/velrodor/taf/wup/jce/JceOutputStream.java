/*
 * Encodes values into a growable heap ByteBuffer in the JCE tag layout. Every public write method
 * first emits a head through writeHead and then the body, and each put is preceded by reserve so
 * the buffer grows first. Containers write a count and then pass each element back through
 * write(Object, tag), and structs hand the stream to JceStruct.writeTo between a begin head and an
 * end head. Integer overloads narrow step by step from long down to byte, so the smallest encoding
 * is picked. The precision methods keep a stack that callers pop once per push.
 */
package com.velrodor.taf.wup.jce;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Map;

/**
 * Writes JCE data: every value goes out under a numeric tag as a head (tag and wire type) followed
 * by its body. Integers take the smallest width that holds them, so a reader may read them back
 * as any wider integer type.
 *
 * <p>Head: one byte {@code tag << 4 | type} for tags below 15, else {@code 0xF0 | type} and a
 * second byte with the tag (tags up to 255).
 */
public class JceOutputStream {

    /**
     * Wire type codes packed into the low four bits of each head byte; every value here, up to 13,
     * fits in those four bits.
     */
    static final int TYPE_INT1 = 0;
    static final int TYPE_INT2 = 1;
    static final int TYPE_INT4 = 2;
    static final int TYPE_INT8 = 3;
    static final int TYPE_FLOAT = 4;
    static final int TYPE_DOUBLE = 5;
    static final int TYPE_STRING1 = 6;
    static final int TYPE_STRING4 = 7;
    static final int TYPE_MAP = 8;
    static final int TYPE_LIST = 9;
    static final int TYPE_STRUCT_BEGIN = 10;
    static final int TYPE_STRUCT_END = 11;
    static final int TYPE_ZERO = 12;
    static final int TYPE_SIMPLE_LIST = 13;

    /**
     * Replaced by reserve when it runs out of room; only the bytes before position are data.
     */
    private ByteBuffer bs;
    private String serverEncoding = "UTF-8";
    /**
     * Previous precisions, pushed by savePrecision and popped by resumePrecision, so a nested
     * struct brings back the outer value when it ends.
     */
    private final ArrayDeque<Integer> precisions = new ArrayDeque<>();
    private int precision = 0;

    public JceOutputStream() {
        this(128);
    }

    public JceOutputStream(int capacity) {
        this.bs = ByteBuffer.allocate(capacity);
    }

    /**
     * The live buffer; it grows (and is replaced) as data is written. Clearing it starts over.
     */
    public ByteBuffer getByteBuffer() {
        return bs;
    }

    /**
     * The bytes written since the buffer was last cleared.
     */
    public byte[] toByteArray() {
        // Copies only up to position, so the spare capacity left by reserve is not returned; the
        // buffer itself is untouched and can still be written to.
        byte[] out = new byte[bs.position()];
        System.arraycopy(bs.array(), 0, out, 0, out.length);
        return out;
    }

    public void setServerEncoding(String encoding) {
        this.serverEncoding = encoding;
    }

    private void reserve(int len) {
        if (bs.remaining() < len) {
            // The new capacity doubles the sum of the old capacity and the need, so it always
            // covers len: capacity 128 with position 120 and len 10 gives 276 bytes, and the 120
            // written bytes are copied over.
            ByteBuffer grown = ByteBuffer.allocate((bs.capacity() + len) * 2);
            grown.put(bs.array(), 0, bs.position());
            bs = grown;
        }
    }

    void writeHead(int type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        // Two bytes cover the longest head, the one used for tags 15 and up.
        reserve(2);
        // Tag 3 with TYPE_INT4 gives the single byte 0x32; tag 20 with TYPE_STRING1 gives 0xF6 and
        // then 0x14. Tag 15 already takes the two-byte form, because 0xF in the high nibble marks
        // that form.
        if (tag < 15) {
            bs.put((byte) ((tag << 4) | type));
        } else {
            bs.put((byte) (0xF0 | type));
            bs.put((byte) tag);
        }
    }

    // ---- precision bracketing, one pair per struct ----

    public void savePrecision(int p) {
        // Saves the current value so that a matching resumePrecision restores it; each push must
        // be paired with exactly one pop, or outer structs get the wrong value back.
        precisions.push(precision);
        precision = p;
    }

    public void resumePrecision() {
        // A pop with nothing saved falls back to 0 instead of throwing.
        precision = precisions.isEmpty() ? 0 : precisions.pop();
    }

    public void setDoublePrecision(int p) {
        savePrecision(p);
    }

    public void beginWrite(int p) {
        savePrecision(p);
    }

    public void endWrite() {
        resumePrecision();
    }

    public void finishWrite() {
        resumePrecision();
    }

    // ---- primitives ----

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        // Zero has its own wire type and no body, so it costs only the head.
        if (b == 0) {
            writeHead(TYPE_ZERO, tag);
        } else {
            writeHead(TYPE_INT1, tag);
            reserve(1);
            bs.put(b);
        }
    }

    public void write(short n, int tag) {
        // Values in byte range are handed down to write(byte). For example, 100 becomes an INT1
        // head plus one byte, while 300 stays an INT2 head plus two big-endian bytes.
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else {
            writeHead(TYPE_INT2, tag);
            reserve(2);
            bs.putShort(n);
        }
    }

    public void write(int n, int tag) {
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            write((short) n, tag);
        } else {
            writeHead(TYPE_INT4, tag);
            reserve(4);
            bs.putInt(n);
        }
    }

    public void write(long n, int tag) {
        // The chain from long to int to short to byte picks the narrowest type: 70000L ends as
        // INT4, and 0L as a bare ZERO head.
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            writeHead(TYPE_INT8, tag);
            reserve(8);
            bs.putLong(n);
        }
    }

    public void write(float n, int tag) {
        writeHead(TYPE_FLOAT, tag);
        reserve(4);
        bs.putFloat(n);
    }

    public void write(double n, int tag) {
        writeHead(TYPE_DOUBLE, tag);
        reserve(8);
        bs.putDouble(n);
    }

    public void write(String s, int tag) {
        byte[] by;
        // When the configured encoding name is unknown, the platform default charset is used
        // instead, so the write does not fail on the name.
        try {
            by = s.getBytes(serverEncoding);
        } catch (UnsupportedEncodingException e) {
            by = s.getBytes();
        }
        // Lengths up to 255 fit in one length byte; the cast stores 200 as the byte -56, which a
        // reader has to take as unsigned. Longer strings get a four-byte length.
        if (by.length <= 255) {
            writeHead(TYPE_STRING1, tag);
            reserve(1 + by.length);
            bs.put((byte) by.length);
        } else {
            writeHead(TYPE_STRING4, tag);
            reserve(4 + by.length);
            bs.putInt(by.length);
        }
        // The reserve above already covered both the length field and the bytes, so this put fits.
        bs.put(by);
    }

    // ---- containers ----

    public void write(byte[] by, int tag) {
        writeHead(TYPE_SIMPLE_LIST, tag);
        // After the SIMPLE_LIST head comes a second head that marks the elements as one-byte
        // integers. Then the length follows as an ordinary tagged int, and then the raw bytes,
        // with no head per element.
        writeHead(TYPE_INT1, 0);
        write(by.length, 0);
        reserve(by.length);
        bs.put(by);
    }

    public void write(boolean[] a, int tag) {
        writeHead(TYPE_LIST, tag);
        // Each array writer puts its count and every element under tag 0, so elements are told
        // apart only by their order.
        write(a.length, 0);
        for (boolean v : a) {
            write(v, 0);
        }
    }

    public void write(short[] a, int tag) {
        writeHead(TYPE_LIST, tag);
        write(a.length, 0);
        for (short v : a) {
            write(v, 0);
        }
    }

    public void write(int[] a, int tag) {
        writeHead(TYPE_LIST, tag);
        write(a.length, 0);
        for (int v : a) {
            write(v, 0);
        }
    }

    public void write(long[] a, int tag) {
        writeHead(TYPE_LIST, tag);
        write(a.length, 0);
        for (long v : a) {
            write(v, 0);
        }
    }

    public void write(float[] a, int tag) {
        writeHead(TYPE_LIST, tag);
        write(a.length, 0);
        for (float v : a) {
            write(v, 0);
        }
    }

    public void write(double[] a, int tag) {
        writeHead(TYPE_LIST, tag);
        write(a.length, 0);
        for (double v : a) {
            write(v, 0);
        }
    }

    public void write(String[] a, int tag) {
        writeHead(TYPE_LIST, tag);
        write(a.length, 0);
        for (String v : a) {
            write(v, 0);
        }
    }

    public <T> void write(T[] a, int tag) {
        writeHead(TYPE_LIST, tag);
        write(a.length, 0);
        for (T v : a) {
            write((Object) v, 0);
        }
    }

    public <T> void write(Collection<T> c, int tag) {
        writeHead(TYPE_LIST, tag);
        // A null collection is written as an empty list; a null passed through write(Object, tag)
        // throws instead.
        write(c == null ? 0 : c.size(), 0);
        if (c != null) {
            for (T v : c) {
                write((Object) v, 0);
            }
        }
    }

    public <K, V> void write(Map<K, V> m, int tag) {
        writeHead(TYPE_MAP, tag);
        write(m == null ? 0 : m.size(), 0);
        if (m != null) {
            for (Map.Entry<K, V> en : m.entrySet()) {
                // Keys go under tag 0 and values under tag 1, one entry after another in the map's
                // iteration order.
                write((Object) en.getKey(), 0);
                write((Object) en.getValue(), 1);
            }
        }
    }

    public void write(JceStruct o, int tag) {
        // The struct writes its own fields between the begin head and an end head with tag 0;
        // nested structs nest these pairs.
        writeHead(TYPE_STRUCT_BEGIN, tag);
        o.writeTo(this);
        writeHead(TYPE_STRUCT_END, 0);
    }

    /**
     * Writes a value of any supported type, chosen by its runtime type.
     */
    public void write(Object o, int tag) {
        // The checks run in order. Map is tested before Collection, and Object[] catches String[]
        // and struct arrays, whose elements then pass through this method again. A null or
        // unsupported value reaches the exception.
        if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof boolean[]) {
            write((boolean[]) o, tag);
        } else if (o instanceof short[]) {
            write((short[]) o, tag);
        } else if (o instanceof int[]) {
            write((int[]) o, tag);
        } else if (o instanceof long[]) {
            write((long[]) o, tag);
        } else if (o instanceof float[]) {
            write((float[]) o, tag);
        } else if (o instanceof double[]) {
            write((double[]) o, tag);
        } else if (o instanceof Object[]) {
            write((Object[]) o, tag);
        } else if (o != null && o.getClass().isArray()) {
            writeHead(TYPE_LIST, tag);
            int n = Array.getLength(o);
            write(n, 0);
            for (int i = 0; i < n; i++) {
                write(Array.get(o, i), 0);
            }
        } else {
            throw new IllegalArgumentException("write object error: unsupport type "
                    + (o == null ? "null" : o.getClass().getName()));
        }
    }

    // ---- named aliases used by renamed copies of the structs ----

    public void writeInt(int n, int tag) {
        write(n, tag);
    }

    public void writeString(String s, int tag) {
        write(s, tag);
    }

    public void writeStruct(JceStruct o, int tag) {
        write(o, tag);
    }

    public void writeArray(String[] a, int tag) {
        write(a, tag);
    }

    public <T> void writeArray(T[] a, int tag) {
        write(a, tag);
    }

    public <T> void writeStructArray(T[] a, int tag) {
        write(a, tag);
    }

    public <K, V> void writeMap(Map<K, V> m, int tag) {
        write(m, tag);
    }

    public void writeBoolean(boolean b, int tag) {
        write(b, tag);
    }

    public void writeDouble(double n, int tag) {
        write(n, tag);
    }

    public void writeFloat(float n, int tag) {
        write(n, tag);
    }

    public void writeLong(long n, int tag) {
        write(n, tag);
    }

    public void writeShort(short n, int tag) {
        write(n, tag);
    }

    public void writeByte(byte b, int tag) {
        write(b, tag);
    }

    public void writeBytes(byte[] by, int tag) {
        write(by, tag);
    }

    public void writeByteArray(byte[] by, int tag) {
        write(by, tag);
    }

    public void writeIntArray(int[] a, int tag) {
        write(a, tag);
    }
}
