package com.velrodor.taf.wup.jce;

import java.io.Serializable;

/**
 * Base of every JCE struct. A struct writes each of its fields under its own tag through
 * {@link #writeTo(JceOutputStream)} and reads them back through {@link #readFrom(JceInputStream)}.
 */
public abstract class JceStruct implements Serializable {

    /**
     * The double precision of the struct being written or read, handed from the streams'
     * precision bracketing (savePrecision/readResumePrecision) back to the struct.
     */
    public static int _jce_double_precision_ = 0;

    public void writeTo(JceOutputStream os) {
    }

    public void readFrom(JceInputStream is) {
    }

    public void display(StringBuilder sb, int level) {
    }

    /**
     * The struct's fields encoded at the top level (no struct begin/end around them).
     */
    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }

    /**
     * Reads the fields from bytes written by {@link #toByteArray()}.
     */
    public void readFromBytes(byte[] bytes) {
        JceInputStream is = new JceInputStream(bytes);
        readFrom(is);
    }
}
