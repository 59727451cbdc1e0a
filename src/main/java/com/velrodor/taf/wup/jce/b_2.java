package com.velrodor.taf.wup.jce;

import java.util.Map;

/**
 * The JCE reader type that some structs are written against. Every {@link JceInputStream} is
 * one.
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

}
