/*
 * Decodes tagged JCE fields from a ByteBuffer whose position is the one read cursor. Every public
 * read first calls skipToTag, which walks past lower tags and stops at a higher tag, a struct end
 * or the end of the buffer. Fields must therefore be read in rising tag order, and a field once
 * passed can't be read again. Template objects choose the element types of arrays, lists and maps.
 * A struct read calls the struct's readFrom with this same stream, then skips to the struct's end
 * marker.
 */
package com.velrodor.taf.wup.jce;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_DOUBLE;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_FLOAT;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_INT1;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_INT2;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_INT4;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_INT8;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_LIST;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_MAP;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_SIMPLE_LIST;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_STRING1;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_STRING4;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_STRUCT_BEGIN;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_STRUCT_END;
import static com.velrodor.taf.wup.jce.JceOutputStream.TYPE_ZERO;

/**
 * Reads JCE data written by {@link JceOutputStream}. Fields are looked up by tag: the reader skips
 * the fields before it (unknown tags included) and stops at a higher tag or at the end of the
 * struct. A missing field throws when it is required; otherwise a primitive or a String read with
 * a default gives that default back, and any other type gives null.
 *
 * <p>Container element types come from templates: the first element of an array or list, the
 * first entry of a map. Struct reads fill a new instance of the template's class.
 */
public class JceInputStream {

    /**
     * Type and tag decoded from one field head. A single instance is reused across the peek and
     * read calls within a method.
     */
    private static final class Head {
        int type;
        int tag;
    }

    /**
     * Every method reads through this buffer's position. wrap and the constructors replace the
     * buffer outright.
     */
    private ByteBuffer bs;
    /**
     * Charset for string bytes, used only by readString. A name the JVM doesn't know falls back to
     * the platform default.
     */
    private String serverEncoding = "UTF-8";
    /**
     * Saved outer precision values, one per open struct bracket.
     */
    private final ArrayDeque<Integer> precisions = new ArrayDeque<>();
    /**
     * Precision value of the current bracket. saveResetPrecision sets it to 0, and
     * readResumePrecision restores the outer value.
     */
    private int precision = 0;

    public JceInputStream() {
        // With an empty buffer no field is ever found, so a required read throws and an optional
        // one returns its default.
        this.bs = ByteBuffer.allocate(0);
    }

    public JceInputStream(byte[] bs) {
        this.bs = ByteBuffer.wrap(bs);
    }

    public JceInputStream(byte[] bs, int pos) {
        this.bs = ByteBuffer.wrap(bs);
        // Reading starts at pos instead of at 0.
        this.bs.position(pos);
    }

    /**
     * Points the stream at a new buffer, from its start.
     */
    public void wrap(byte[] bs) {
        // The cursor goes back to 0. The precision stack is left as it was.
        this.bs = ByteBuffer.wrap(bs);
    }

    public void setServerEncoding(String encoding) {
        this.serverEncoding = encoding;
    }

    // ---- heads and skipping ----

    private int peekHead(Head h) {
        // Uses absolute gets, so the position doesn't move. The return value is the head's length,
        // 1 or 2.
        int pos = bs.position();
        // The low four bits give the type and the high four the tag, and tag 15 means the real tag
        // sits in the next byte. 0x23 gives type 3, tag 2. 0xF0 followed by 0x14 gives type 0, tag
        // 20.
        int b = bs.get(pos) & 0xFF;
        h.type = b & 0x0F;
        h.tag = b >> 4;
        if (h.tag == 15) {
            h.tag = bs.get(pos + 1) & 0xFF;
            return 2;
        }
        return 1;
    }

    private void readHead(Head h) {
        int len = peekHead(h);
        // Consumes the head by advancing by the length that peekHead reported.
        bs.position(bs.position() + len);
    }

    private boolean skipToTag(int tag) {
        Head h = new Head();
        while (bs.hasRemaining()) {
            int len = peekHead(h);
            // The loop stops without consuming at a struct end or a higher tag, because fields are
            // written in rising tag order. That field stays in place for a later read or for
            // skipToStructEnd. Looking for tag 3 over tags 0, 1 and 4 skips 0 and 1 and stops
            // before 4.
            if (h.type == TYPE_STRUCT_END || tag < h.tag) {
                return false;
            }
            if (tag == h.tag) {
                return true;
            }
            // Steps over the head, then over the lower-tag field's body; unknown tags are passed
            // the same way.
            bs.position(bs.position() + len);
            skipField(h.type);
        }
        return false;
    }

    private void skip(int len) {
        bs.position(bs.position() + len);
    }

    /**
     * Advances past one field body whose head has already been consumed. Scalars are sized by
     * type, strings by their length prefix, and containers by walking each element's head and body
     * in turn.
     */
    private void skipField(int type) {
        Head h = new Head();
        switch (type) {
            // Zero and struct-end heads carry no body.
            case TYPE_ZERO:
            case TYPE_STRUCT_END:
                break;
            case TYPE_INT1:
                skip(1);
                break;
            case TYPE_INT2:
                skip(2);
                break;
            case TYPE_INT4:
            case TYPE_FLOAT:
                skip(4);
                break;
            case TYPE_INT8:
            case TYPE_DOUBLE:
                skip(8);
                break;
            case TYPE_STRING1:
                // One unsigned length byte, followed by that many bytes.
                skip(bs.get() & 0xFF);
                break;
            case TYPE_STRING4:
                skip(bs.getInt());
                break;
            case TYPE_MAP: {
                // Each map entry is a key field followed by a value field, so n entries mean 2n
                // fields.
                int n = readSize();
                for (int i = 0; i < n * 2; i++) {
                    readHead(h);
                    skipField(h.type);
                }
                break;
            }
            case TYPE_LIST: {
                int n = readSize();
                for (int i = 0; i < n; i++) {
                    readHead(h);
                    skipField(h.type);
                }
                break;
            }
            case TYPE_SIMPLE_LIST:
                // A simple list holds an element-type head, then a size field, then the raw bytes.
                readHead(h);
                skip(readSize());
                break;
            case TYPE_STRUCT_BEGIN:
                // A nested struct is skipped field by field up to and including its end marker.
                skipToStructEnd();
                break;
            default:
                throw new RuntimeException("skipField with invalid type, type value: " + type);
        }
    }

    private void skipToStructEnd() {
        Head h = new Head();
        do {
            // Consumes heads and fields up to and including the first struct-end head. A nested
            // struct is consumed whole by skipField's recursion, so its end marker never ends this
            // loop early.
            readHead(h);
            skipField(h.type);
        } while (h.type != TYPE_STRUCT_END);
    }

    private int readSize() {
        // A size is itself an integer field with tag 0, so it goes through the normal tag lookup.
        int n = read(0, 0, true);
        // Each element takes at least one byte, so a count larger than the bytes left can't be
        // valid. It is rejected before any array of that size is allocated.
        if (n < 0 || n > bs.remaining()) {
            throw new RuntimeException("size invalid: " + n);
        }
        return n;
    }

    private static RuntimeException missing(int tag) {
        return new RuntimeException("require field not exist, tag: " + tag);
    }

    private static RuntimeException typeMismatch(int type, int tag) {
        return new RuntimeException("type mismatch, tag: " + tag + ", type: " + type);
    }

    // ---- precision bracketing, one pair per struct ----

    public void saveResetPrecision() {
        // Saves the outer precision and starts the inner one at 0. Each call must be paired with
        // one readResumePrecision.
        precisions.push(precision);
        precision = 0;
    }

    public int readResumePrecision() {
        int p = precision;
        // A resume with an empty stack leaves precision at 0 instead of throwing.
        precision = precisions.isEmpty() ? 0 : precisions.pop();
        return p;
    }

    /**
     * beginRead and startRead both save and reset. endRead and the three precision getters below
     * all call readResumePrecision, so each of those calls pops one level.
     */
    public void beginRead() {
        saveResetPrecision();
    }

    public void startRead() {
        saveResetPrecision();
    }

    public int endRead() {
        return readResumePrecision();
    }

    public int getDoublePrecision() {
        return readResumePrecision();
    }

    public int isDoublePrecision() {
        return readResumePrecision();
    }

    public int readDoublePrecision() {
        return readResumePrecision();
    }

    // ---- primitives ----

    private long readIntegral(long d, int tag, boolean required) {
        // For an absent field, required throws; otherwise the caller's default comes back
        // unchanged.
        if (!skipToTag(tag)) {
            if (required) {
                throw missing(tag);
            }
            return d;
        }
        Head h = new Head();
        readHead(h);
        switch (h.type) {
            // Type zero encodes the value 0 with no body bytes.
            case TYPE_ZERO:
                return 0;
            case TYPE_INT1:
                // Narrower wire widths are sign-extended into the long, and the caller then
                // narrows the result. A four-byte 300 read as a byte becomes 44 (0x12C keeps
                // 0x2C).
                return bs.get();
            case TYPE_INT2:
                return bs.getShort();
            case TYPE_INT4:
                return bs.getInt();
            case TYPE_INT8:
                return bs.getLong();
            default:
                // A float or string at an integer tag is a mismatch, not a conversion.
                throw typeMismatch(h.type, tag);
        }
    }

    private double readReal(double d, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) {
                throw missing(tag);
            }
            return d;
        }
        Head h = new Head();
        readHead(h);
        switch (h.type) {
            case TYPE_ZERO:
                return 0;
            case TYPE_FLOAT:
                // A float widens to double. Integer wire types aren't accepted on this path.
                return bs.getFloat();
            case TYPE_DOUBLE:
                return bs.getDouble();
            default:
                throw typeMismatch(h.type, tag);
        }
    }

    public boolean read(boolean b, int tag, boolean required) {
        // The default passes as 1 or 0, and any nonzero integer reads as true.
        return readIntegral(b ? 1 : 0, tag, required) != 0;
    }

    public byte read(byte c, int tag, boolean required) {
        return (byte) readIntegral(c, tag, required);
    }

    public short read(short n, int tag, boolean required) {
        return (short) readIntegral(n, tag, required);
    }

    public int read(int n, int tag, boolean required) {
        return (int) readIntegral(n, tag, required);
    }

    public long read(long n, int tag, boolean required) {
        return readIntegral(n, tag, required);
    }

    public float read(float n, int tag, boolean required) {
        return (float) readReal(n, tag, required);
    }

    public double read(double n, int tag, boolean required) {
        return readReal(n, tag, required);
    }

    // ---- strings ----

    public String readString(int tag, boolean required) {
        // A missing optional string gives null here. read(String, ...) turns that null into its
        // default.
        if (!skipToTag(tag)) {
            if (required) {
                throw missing(tag);
            }
            return null;
        }
        Head h = new Head();
        readHead(h);
        int len;
        if (h.type == TYPE_STRING1) {
            // A one-byte length is unsigned, from 0 to 255.
            len = bs.get() & 0xFF;
        } else if (h.type == TYPE_STRING4) {
            len = bs.getInt();
            // A four-byte length is checked against the bytes left before the array is allocated.
            if (len < 0 || len > bs.remaining()) {
                throw new RuntimeException("string too long: " + len);
            }
        } else {
            throw typeMismatch(h.type, tag);
        }
        byte[] by = new byte[len];
        bs.get(by);
        try {
            return new String(by, serverEncoding);
        } catch (UnsupportedEncodingException e) {
            return new String(by);
        }
    }

    public String read(String s, int tag, boolean required) {
        String v = readString(tag, required);
        // readString returns null only when an optional field is absent, so the default applies
        // only then.
        return v == null ? s : v;
    }

    // ---- arrays ----

    private int readListHead(int tag, boolean required) {
        // Returns -1 for an absent optional list, which each caller turns into null. A present
        // list gives its element count.
        if (!skipToTag(tag)) {
            if (required) {
                throw missing(tag);
            }
            return -1;
        }
        Head h = new Head();
        readHead(h);
        if (h.type != TYPE_LIST) {
            throw typeMismatch(h.type, tag);
        }
        return readSize();
    }

    public byte[] read(byte[] l, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) {
                throw missing(tag);
            }
            return null;
        }
        Head h = new Head();
        readHead(h);
        // Simple-list form: after the outer head come an element-type head, which is read but not
        // checked, then the size and the raw bytes.
        if (h.type == TYPE_SIMPLE_LIST) {
            readHead(h);
            byte[] by = new byte[readSize()];
            bs.get(by);
            return by;
        } else if (h.type == TYPE_LIST) {
            // General-list form: each byte is a separate required tag-0 field.
            byte[] by = new byte[readSize()];
            for (int i = 0; i < by.length; i++) {
                by[i] = read(by[0], 0, true);
            }
            return by;
        }
        throw typeMismatch(h.type, tag);
    }

    public boolean[] read(boolean[] l, int tag, boolean required) {
        int n = readListHead(tag, required);
        if (n < 0) {
            return null;
        }
        boolean[] a = new boolean[n];
        for (int i = 0; i < n; i++) {
            // Every element is written with tag 0, so each read finds the next element right at
            // the cursor.
            a[i] = read(false, 0, true);
        }
        return a;
    }

    public short[] read(short[] l, int tag, boolean required) {
        int n = readListHead(tag, required);
        if (n < 0) {
            return null;
        }
        short[] a = new short[n];
        for (int i = 0; i < n; i++) {
            // a[i] is still 0 here and only picks the overload, since the element is required.
            a[i] = read(a[i], 0, true);
        }
        return a;
    }

    public int[] read(int[] l, int tag, boolean required) {
        int n = readListHead(tag, required);
        if (n < 0) {
            return null;
        }
        int[] a = new int[n];
        for (int i = 0; i < n; i++) {
            a[i] = read(a[i], 0, true);
        }
        return a;
    }

    public long[] read(long[] l, int tag, boolean required) {
        int n = readListHead(tag, required);
        if (n < 0) {
            return null;
        }
        long[] a = new long[n];
        for (int i = 0; i < n; i++) {
            a[i] = read(a[i], 0, true);
        }
        return a;
    }

    public float[] read(float[] l, int tag, boolean required) {
        int n = readListHead(tag, required);
        if (n < 0) {
            return null;
        }
        float[] a = new float[n];
        for (int i = 0; i < n; i++) {
            a[i] = read(a[i], 0, true);
        }
        return a;
    }

    public double[] read(double[] l, int tag, boolean required) {
        int n = readListHead(tag, required);
        if (n < 0) {
            return null;
        }
        double[] a = new double[n];
        for (int i = 0; i < n; i++) {
            a[i] = read(a[i], 0, true);
        }
        return a;
    }

    /**
     * Reads an array whose element type is given by the template's component type and its first
     * element (Strings, structs, arrays, maps, ...).
     */
    @SuppressWarnings("unchecked")
    public <T> T[] read(T[] l, int tag, boolean required) {
        int n = readListHead(tag, required);
        if (n < 0) {
            return null;
        }
        // The template's runtime component type gives the new array's type. Without a template the
        // result is an Object[].
        Class<?> component = l != null ? l.getClass().getComponentType() : Object.class;
        // Only the first element serves as a sample. A null or empty template, or a null first
        // element, leaves the choice to the component type.
        Object sample = l != null && l.length > 0 ? l[0] : null;
        T[] a = (T[]) Array.newInstance(component, n);
        for (int i = 0; i < n; i++) {
            a[i] = (T) readElement(sample, component, 0);
        }
        return a;
    }

    /**
     * Reads a list whose element type is given by the template's first element.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> readArray(List<T> l, int tag, boolean required) {
        int n = readListHead(tag, required);
        if (n < 0) {
            return null;
        }
        // A List carries no runtime element type, so its first element decides the type. An empty
        // template reads each element by its wire type.
        Object sample = l != null && !l.isEmpty() ? l.get(0) : null;
        Class<?> component = sample != null ? sample.getClass() : Object.class;
        List<T> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            out.add((T) readElement(sample, component, 0));
        }
        return out;
    }

    /**
     * Chooses the decoding for one element. A sample decides by its runtime type; otherwise a
     * JceStruct component gets a fresh instance, String reads a string, and anything else reads by
     * wire type.
     */
    private Object readElement(Object sample, Class<?> component, int tag) {
        if (sample != null) {
            return read(sample, tag, true);
        }
        if (JceStruct.class.isAssignableFrom(component)) {
            // newInstance has no fallback here, so it throws when the struct class lacks a usable
            // no-argument constructor. isNew is false because the instance is already new.
            return read(newInstance((Class<? extends JceStruct>) component, null), tag, true, false);
        }
        if (component == String.class) {
            return readString(tag, true);
        }
        return readAny(tag, true);
    }

    // ---- maps ----

    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> read(Map<K, V> m, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) {
                throw missing(tag);
            }
            return null;
        }
        Head h = new Head();
        readHead(h);
        if (h.type != TYPE_MAP) {
            throw typeMismatch(h.type, tag);
        }
        int n = readSize();
        Object keySample = null;
        Object valueSample = null;
        // Key and value types come from the template's first entry. An empty or null template
        // reads both by wire type.
        if (m != null && !m.isEmpty()) {
            Map.Entry<K, V> first = m.entrySet().iterator().next();
            keySample = first.getKey();
            valueSample = first.getValue();
        }
        HashMap<K, V> out = new HashMap<>();
        for (int i = 0; i < n; i++) {
            // Within an entry the key has tag 0 and the value has tag 1. Entries go into a new
            // HashMap, so a repeated key keeps its last value.
            K k = (K) (keySample != null ? read(keySample, 0, true) : readAny(0, true));
            V v = (V) (valueSample != null ? read(valueSample, 1, true) : readAny(1, true));
            out.put(k, v);
        }
        return out;
    }

    // ---- structs ----

    @SuppressWarnings("unchecked")
    public <T extends JceStruct> T read(T o, int tag, boolean required) {
        // Fills a new instance of o's class and leaves the template itself untouched.
        return (T) read(o, tag, required, true);
    }

    /**
     * Reads a struct; with {@code isNew} the fields go into a new instance of the template's
     * class, else into the template itself.
     */
    public JceStruct read(JceStruct o, int tag, boolean required, boolean isNew) {
        if (!skipToTag(tag)) {
            if (required) {
                throw missing(tag);
            }
            return null;
        }
        Head h = new Head();
        readHead(h);
        if (h.type != TYPE_STRUCT_BEGIN) {
            throw typeMismatch(h.type, tag);
        }
        // A null template skips the struct's body and returns null; readAny relies on this for
        // structs.
        if (o == null) {
            skipToStructEnd();
            return null;
        }
        // If the class can't be constructed, the template itself is filled instead.
        JceStruct s = isNew ? newInstance(o.getClass(), o) : o;
        // readFrom reads the fields it knows by tag. skipToStructEnd then consumes any later
        // fields and the end marker, so the outer read resumes after the struct.
        s.readFrom(this);
        skipToStructEnd();
        return s;
    }

    private static JceStruct newInstance(Class<? extends JceStruct> c, JceStruct fallback) {
        try {
            // setAccessible lets a private no-argument constructor be used as well.
            Constructor<? extends JceStruct> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            if (fallback == null) {
                throw new RuntimeException("cannot create " + c.getName(), e);
            }
            return fallback;
        }
    }

    // ---- any type ----

    /**
     * Reads a value of the template's runtime type; a null template reads whatever the wire holds.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(T o, int tag, boolean required) {
        Object v;
        // The checks run in order and the first match wins. A boxed template such as Integer goes
        // to the primitive read, so its value serves as the default for an optional field.
        if (o == null) {
            v = readAny(tag, required);
        } else if (o instanceof Byte) {
            v = read(((Byte) o).byteValue(), tag, required);
        } else if (o instanceof Boolean) {
            v = read(((Boolean) o).booleanValue(), tag, required);
        } else if (o instanceof Short) {
            v = read(((Short) o).shortValue(), tag, required);
        } else if (o instanceof Integer) {
            v = read(((Integer) o).intValue(), tag, required);
        } else if (o instanceof Long) {
            v = read(((Long) o).longValue(), tag, required);
        } else if (o instanceof Float) {
            v = read(((Float) o).floatValue(), tag, required);
        } else if (o instanceof Double) {
            v = read(((Double) o).doubleValue(), tag, required);
        } else if (o instanceof String) {
            v = read((String) o, tag, required);
        } else if (o instanceof Map) {
            v = read((Map<?, ?>) o, tag, required);
        } else if (o instanceof List) {
            v = readArray((List<?>) o, tag, required);
        } else if (o instanceof JceStruct) {
            v = read((JceStruct) o, tag, required, true);
        } else if (o instanceof byte[]) {
            v = read((byte[]) o, tag, required);
        } else if (o instanceof boolean[]) {
            v = read((boolean[]) o, tag, required);
        } else if (o instanceof short[]) {
            v = read((short[]) o, tag, required);
        } else if (o instanceof int[]) {
            v = read((int[]) o, tag, required);
        } else if (o instanceof long[]) {
            v = read((long[]) o, tag, required);
        } else if (o instanceof float[]) {
            v = read((float[]) o, tag, required);
        } else if (o instanceof double[]) {
            v = read((double[]) o, tag, required);
        } else if (o instanceof Object[]) {
            v = read((Object[]) o, tag, required);
        } else {
            throw new RuntimeException("read object error: unsupport type " + o.getClass().getName());
        }
        return (T) v;
    }

    /**
     * Reads the field at the tag by its wire type alone: integers as Integer (Long when 8 bytes
     * wide), lists as ArrayList, maps as HashMap; a struct is skipped and gives null.
     */
    private Object readAny(int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) {
                throw missing(tag);
            }
            return null;
        }
        Head h = new Head();
        // Only peeks, so the typed read chosen below finds the same head again through skipToTag.
        peekHead(h);
        switch (h.type) {
            case TYPE_ZERO:
            case TYPE_INT1:
            case TYPE_INT2:
            case TYPE_INT4:
                // Zero and widths up to four bytes come back as Integer. Eight-byte values take
                // the long path and aren't truncated.
                return read(0, tag, true);
            case TYPE_INT8:
                return read(0L, tag, true);
            case TYPE_FLOAT:
                return read(0f, tag, true);
            case TYPE_DOUBLE:
                return read(0d, tag, true);
            case TYPE_STRING1:
            case TYPE_STRING4:
                return readString(tag, true);
            case TYPE_SIMPLE_LIST:
                // A simple list comes back as byte[].
                return read((byte[]) null, tag, true);
            case TYPE_MAP:
                return read((Map<Object, Object>) null, tag, true);
            // A list read without a template decodes each element by its own wire type, so
            // elements may differ in type.
            case TYPE_LIST: {
                int n = readListHead(tag, true);
                List<Object> out = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    out.add(readAny(0, true));
                }
                return out;
            }
            case TYPE_STRUCT_BEGIN:
                // A struct can't be built without a class, so it is skipped and gives null.
                return read((JceStruct) null, tag, true, false);
            default:
                throw typeMismatch(h.type, tag);
        }
    }

    // ---- named aliases used by renamed copies of the structs ----

    public int readInt(int n, int tag, boolean required) {
        // Each alias passes its arguments unchanged to the overload that matches its static types.
        return read(n, tag, required);
    }

    public boolean readBoolean(boolean b, int tag, boolean required) {
        return read(b, tag, required);
    }

    public byte readByte(byte c, int tag, boolean required) {
        return read(c, tag, required);
    }

    public short readShort(short n, int tag, boolean required) {
        return read(n, tag, required);
    }

    public long readLong(long n, int tag, boolean required) {
        return read(n, tag, required);
    }

    public float readFloat(float n, int tag, boolean required) {
        return read(n, tag, required);
    }

    public double readDouble(double n, int tag, boolean required) {
        return read(n, tag, required);
    }

    public byte[] readBytes(byte[] l, int tag, boolean required) {
        return read(l, tag, required);
    }

    public byte[] readByteArray(byte[] l, int tag, boolean required) {
        return read(l, tag, required);
    }

    public int[] readIntArray(int[] l, int tag, boolean required) {
        return read(l, tag, required);
    }

    public String[] readStringArray(String[] l, int tag, boolean required) {
        return read(l, tag, required);
    }

    public <T extends JceStruct> T readStruct(T o, int tag, boolean required) {
        return read(o, tag, required);
    }

    public <T> T[] readStructArray(T[] l, int tag, boolean required) {
        // Resolves to the generic array read; structs in the array are handled through
        // readElement.
        return read(l, tag, required);
    }

    public <T> T[] readArray(T[] l, int tag, boolean required) {
        return read(l, tag, required);
    }

    public <K, V> Map<K, V> readMap(Map<K, V> m, int tag, boolean required) {
        return read(m, tag, required);
    }
}
