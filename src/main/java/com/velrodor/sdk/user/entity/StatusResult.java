/*
 * Plain pair of a numeric status code and its message text.
 */
package com.velrodor.sdk.user.entity;

public class StatusResult {
    public int code;
    public String message;
}
