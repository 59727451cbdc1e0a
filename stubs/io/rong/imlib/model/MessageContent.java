// Stand-in for the RongCloud IM client SDK: the body of a message. A subclass names itself with
// @MessageTag, writes its own fields in encode() and reads them back in a constructor taking the
// encoded bytes; the sender's user info and the extra travel beside the body.
package io.rong.imlib.model;

public abstract class MessageContent {
    private String extra;
    private UserInfo userInfo;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public abstract byte[] encode();
}
