/*
 * Receives a value of type T through a single setter.
 */
package com.velrodor.common.callback;

public interface DataSink<T> {
    void setData(T t);
}
