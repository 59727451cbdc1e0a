/*
 * Single-method callback that receives a finished Result with its code, message and data.
 */
package com.velrodor.common.group;

public interface ResultCallback<T>  {

    void onResult(Result<T> result);
}
