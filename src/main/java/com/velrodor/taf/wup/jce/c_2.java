package com.velrodor.taf.wup.jce;

import java.util.Map;

/**
 * The JCE writer type that some structs are written against. Every {@link JceOutputStream} is
 * one.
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

}
