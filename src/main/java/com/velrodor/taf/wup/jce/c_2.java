package com.velrodor.taf.wup.jce;

import java.util.Map;

/**
 * The JCE writer under the short method names that some structs are written against. Every
 * {@link JceOutputStream} is one; each name hands off to the writer's own method.
 */
public interface c_2 {

    void savePrecision(int p);

    void resumePrecision();

    void write(boolean b, int tag);

    void write(short n, int tag);

    void write(int n, int tag);

    void write(long n, int tag);

    void write(float n, int tag);

    void write(double n, int tag);

    void write(String s, int tag);

    void write(byte[] by, int tag);

    void write(int[] a, int tag);

    void write(String[] a, int tag);

    <T> void write(T[] a, int tag);

    <K, V> void write(Map<K, V> m, int tag);

    void write(JceStruct o, int tag);

    /** savePrecision */
    default void e(int p) {
        savePrecision(p);
    }

    /** resumePrecision */
    default void d() {
        resumePrecision();
    }

    default void k(int n, int tag) {
        write(n, tag);
    }

    default void o(String s, int tag) {
        write(s, tag);
    }

    default void l(long n, int tag) {
        write(n, tag);
    }

    default void i(double n, int tag) {
        write(n, tag);
    }

    default void j(float n, int tag) {
        write(n, tag);
    }

    default void r(short n, int tag) {
        write(n, tag);
    }

    default void s(boolean b, int tag) {
        write(b, tag);
    }

    default void t(byte[] by, int tag) {
        write(by, tag);
    }

    default void w(int[] a, int tag) {
        write(a, tag);
    }

    default void y(String[] a, int tag) {
        write(a, tag);
    }

    default <T> void y(T[] a, int tag) {
        write(a, tag);
    }

    default void m(JceStruct o, int tag) {
        write(o, tag);
    }

    default <K, V> void q(Map<K, V> m, int tag) {
        write(m, tag);
    }
}
