/*
 * Start and stop hooks, with setLifeCycle accepting a Validatable.
 */
package com.velrodor.common.callback;

public interface LifecycleOwner {
    void onStart();

    void onStop();

    void setLifeCycle(Validatable validatable);
}
