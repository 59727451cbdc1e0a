package com.velrodor.taf.wup.jce;

import java.util.Map;

/**
 * The JCE reader under the short method names that some structs are written against. Every
 * {@link JceInputStream} is one; each name hands off to the reader's own method.
 */
public interface b_2 {

    void saveResetPrecision();

    int readResumePrecision();

    String readString(int tag, boolean required);

    boolean read(boolean b, int tag, boolean required);

    short read(short n, int tag, boolean required);

    int read(int n, int tag, boolean required);

    long read(long n, int tag, boolean required);

    float read(float n, int tag, boolean required);

    double read(double n, int tag, boolean required);

    byte[] read(byte[] l, int tag, boolean required);

    int[] read(int[] l, int tag, boolean required);

    <T> T[] read(T[] l, int tag, boolean required);

    <K, V> Map<K, V> read(Map<K, V> m, int tag, boolean required);

    <T extends JceStruct> T read(T o, int tag, boolean required);

    /** saveResetPrecision */
    default void G() {
        saveResetPrecision();
    }

    /** readResumePrecision */
    default int E() {
        return readResumePrecision();
    }

    /** readString */
    default String F(int tag, boolean required) {
        return readString(tag, required);
    }

    default int e(int n, int tag, boolean required) {
        return read(n, tag, required);
    }

    default long f(long n, int tag, boolean required) {
        return read(n, tag, required);
    }

    default double c(double n, int tag, boolean required) {
        return read(n, tag, required);
    }

    default float d(float n, int tag, boolean required) {
        return read(n, tag, required);
    }

    default short k(short n, int tag, boolean required) {
        return read(n, tag, required);
    }

    default boolean l(boolean b, int tag, boolean required) {
        return read(b, tag, required);
    }

    default byte[] m(byte[] l, int tag, boolean required) {
        return read(l, tag, required);
    }

    default int[] p(int[] l, int tag, boolean required) {
        return read(l, tag, required);
    }

    default String[] s(String[] l, int tag, boolean required) {
        return read(l, tag, required);
    }

    default <T> T[] r(T[] l, int tag, boolean required) {
        return read(l, tag, required);
    }

    default <T extends JceStruct> T g(T o, int tag, boolean required) {
        return read(o, tag, required);
    }

    default <K, V> Map<K, V> i(Map<K, V> m, int tag, boolean required) {
        return read(m, tag, required);
    }
}
