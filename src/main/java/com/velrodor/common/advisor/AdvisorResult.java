/*
 * Carries one advisor request's outcome. retCode starts at -1 and becomes 0 only through the
 * package-private setter, which is what isSuccess checks. followed matters only for follow calls
 * and recommendTg only for recommendation calls.
 */
package com.velrodor.common.advisor;

import org.json.JSONArray;

/**
 * 功 能：接口调用的结果对象
 */
public class AdvisorResult {

    private int retCode = -1;
    private boolean followed;
    private JSONArray recommendTg;

    void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getRetCode() {
        return retCode;
    }

    public boolean isSuccess() {
        return retCode == 0;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public JSONArray getRecommendTg() {
        return recommendTg;
    }

    public void setRecommendTg(JSONArray recommendTg) {
        this.recommendTg = recommendTg;
    }
}
