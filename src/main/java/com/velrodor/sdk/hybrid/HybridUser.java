/*
 * Carries the user data given to H5 pages. The identity and credential fields are fixed by the
 * constructor, while avatar alone stays mutable and is null until code sets it.
 */
package com.velrodor.sdk.hybrid;

/**
 * H5页面使用的用户信息
 */
public class HybridUser {
    public final String cid;
    public final String uid;
    public final String nickName;
    public final String gender;
    public final String sign;
    public final String token;
    public final String cidSign;
    public final String cidToken;
    public String avatar;

    public HybridUser(String cid, String uid, String nickName, String gender, String sign, String token,
                      String cidSign, String cidToken) {
        this.cid = cid;
        this.uid = uid;
        this.nickName = nickName;
        this.gender = gender;
        this.sign = sign;
        this.token = token;
        this.cidSign = cidSign;
        this.cidToken = cidToken;
    }
}
