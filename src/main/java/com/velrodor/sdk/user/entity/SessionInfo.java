/*
 * Holds a session token plus profile fields; equality compares only nickname, and a null nickname
 * equals nothing, not even itself.
 */
package com.velrodor.sdk.user.entity;

public class SessionInfo {
    public String token;
    public String uid;
    public String avatarUrl;
    public String nickname;
    public String mobile;
    public String email;

    @Override
    public boolean equals(Object o) {
        if (o instanceof SessionInfo) {
            SessionInfo that = (SessionInfo) o;
            return nickname != null && nickname.equals(that.nickname);
        } else {
            return false;
        }
    }
}
