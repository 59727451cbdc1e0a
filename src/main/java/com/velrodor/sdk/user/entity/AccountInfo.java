/*
 * Plain holder of a user's account profile strings, with no behaviour.
 */
package com.velrodor.sdk.user.entity;

public class AccountInfo {
    public String uid;
    public String avatarUrl;
    public String nickname;
    public String mobile;
    public String email;
}
