/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.velrodor.sdk.hybrid.widget.pickview;

public interface OnCancelListener {
    void onCancel();
}
