/*
 * Single-method callback that receives one value of type T.
 */
package com.velrodor.common.callback;

public interface Consumer<T> {
    void accept(T t);
}
