package com.velrodor.common.ad;

/**
 * 功 能：广告回调
 */
public interface AdCallback {

    /**
     * 广告结果
     *
     * @param response 广告数据
     */
    void onResponse(boolean from, UPADResponse response);
}
