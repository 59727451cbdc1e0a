/*
 * Turns something on or off through one boolean setter.
 */
package com.velrodor.common.callback;

public interface Toggleable {
    void setEnabled(boolean enabled);
}
