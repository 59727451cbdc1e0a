/*
 * Compares JCE struct fields for equality. Primitive overloads use ==, byte arrays compare their
 * content with Arrays.equals, and any other value goes through Objects.equals, so two nulls count
 * as equal.
 */
package com.velrodor.taf.wup.jce;

import java.util.Arrays;
import java.util.Objects;

/**
 * Field comparisons for JCE structs' equals.
 */
public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(byte a, byte b) {
        return a == b;
    }

    public static boolean equals(short a, short b) {
        return a == b;
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
