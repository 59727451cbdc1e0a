package com.velrodor.common.ad.image;

/**
 * 图片广告数据回调接口
 */
public interface AdImageCallback {
    /**
     * 广告请求返回
     *
     * @param adData 广告数据
     */
    void onResponse(UPADImgData adData);

    /**
     * 图片展示之前检测接口, 如果返回 true, 则展示, false 则不展示
     *
     * @param adData 广告数据
     * @return 是否展示
     */
    boolean showCheck(UPADImgData adData);

}
