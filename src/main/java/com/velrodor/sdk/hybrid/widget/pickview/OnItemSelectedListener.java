/*
 * Callback with one method that receives an int position.
 */
package com.velrodor.sdk.hybrid.widget.pickview;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
