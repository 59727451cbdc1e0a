/*
 * Plain holder for a token and its secret, with no behavior or checks.
 */
package com.velrodor.share.model;

/**
 * 账号信息
 */
public class AccountInfo {
    public String token;
    public String secret;
}
