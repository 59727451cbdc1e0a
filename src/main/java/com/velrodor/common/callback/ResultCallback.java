/*
 * Delivers one result of type T to the implementer.
 */
package com.velrodor.common.callback;

public interface ResultCallback<T> {
    void onResult(T t);
}
