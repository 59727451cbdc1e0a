package com.velrodor.sdk.user;

/**
 * Result handed to a {@link ResultCallback}: code 0 is success; otherwise the code (and the server's
 * message, when it sent one) tell what failed.
 */
public class ApiResult<T> extends Result<T> {
    private String errorMessage;

    public ApiResult() {
    }

    public ApiResult(int errorCode, T data) {
        super(errorCode, data);
    }

    public ApiResult(int errorCode, T data, String errorMessage) {
        super(errorCode, data);
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return getResult();
    }

    public int getCode() {
        return getErrorCode();
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return errorMessage;
    }
}
