/*
 * Callback contract with two hooks: an on/off active state and network availability.
 */
package com.velrodor.advisor.widget;

public interface NetworkStateListener {
    void setActiveState(boolean state);
    void onNetworkAvailable();
}
