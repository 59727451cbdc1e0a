/*
 * Appends debug text to a caller-owned StringBuilder. Each display call writes level tabs, an
 * optional "name: " label and the value, then ends the line. It returns this, so calls can be
 * chained. The level is fixed for each instance, so another nesting depth takes another instance.
 */
package com.velrodor.taf.wup.jce;

import java.util.Arrays;
import java.util.Map;

/**
 * Writes a struct's fields, one "name: value" line each, indented by the nesting level, for debug
 * output.
 */
public final class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void field(String name) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        // A null name writes the indented value with no label.
        if (name != null) {
            sb.append(name).append(": ");
        }
    }

    public JceDisplayer display(byte b, String name) {
        field(name);
        sb.append(b).append('\n');
        return this;
    }

    public JceDisplayer display(short n, String name) {
        field(name);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(int n, String name) {
        field(name);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(String s, String name) {
        field(name);
        sb.append(s).append('\n');
        return this;
    }

    public JceDisplayer display(byte[] by, String name) {
        field(name);
        // Byte arrays print as [1, 2, 3] through Arrays.toString, and a null array prints "null".
        sb.append(by == null ? "null" : Arrays.toString(by)).append('\n');
        return this;
    }

    public <K, V> JceDisplayer display(Map<K, V> m, String name) {
        field(name);
        // The map prints through its own toString, for example {a=1}; a null map prints "null".
        sb.append(m).append('\n');
        return this;
    }
}
