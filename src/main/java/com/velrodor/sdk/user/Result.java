/*
 * Holds an error code and an optional payload. isSuccess is true exactly when errorCode is 0, so
 * the no-argument and code-only constructors with 0 count as success with a null result.
 */
package com.velrodor.sdk.user;

/**
 * 返回结果
 *
 */
public class Result<T> {
    private int errorCode; // 错误码
    private T result; // 返回结果

    public Result() {
    }

    public Result(int errorCode, T result) {
        this.errorCode = errorCode;
        this.result = result;
    }

    public Result(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
