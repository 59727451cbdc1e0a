/*
 * Single no-argument callback for dismissing something.
 */
package com.velrodor.common.callback;

public interface Dismissible {
    void dismiss();
}
