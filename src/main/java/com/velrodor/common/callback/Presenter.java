/*
 * Presenter contract: init with a T, plus start, stop, destroy.
 */
package com.velrodor.common.callback;

public interface Presenter<T> {
    void destroy();

    void init(T t);

    void start();

    void stop();
}
