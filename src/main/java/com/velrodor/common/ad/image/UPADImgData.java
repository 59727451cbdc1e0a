/*
 * An image ad: one material's fields plus a show window, the loaded bitmap and a result code.
 */
package com.velrodor.common.ad.image;

import android.graphics.Bitmap;

import com.velrodor.common.ad.UPADMaterial;

/**
 * 功 能：图片广告数据：广告位的第一个素材，加上投放时段和已下载的图片
 */
public class UPADImgData extends UPADMaterial {
    /** 投放开始、结束时间，毫秒 **/
    public long start;
    public long end;
    /** 已下载的图片，不随数据保存 **/
    public transient Bitmap bitmap;

    /**
     * 0 the ad can show (its image is loaded); -1 the request failed; -2 no material.
     */
    private int retCode = -1;

    public UPADImgData() {
    }

    /**
     * Copies the material's fields one at a time. start, end, bitmap and retCode keep their
     * defaults, so retCode stays -1 until it is set.
     */
    public UPADImgData(UPADMaterial material) {
        id = material.id;
        adId = material.adId;
        name = material.name;
        content = material.content;
        title = material.title;
        color = material.color;
        url = material.url;
        tag = material.tag;
        image = material.image;
        position = material.position;
        showTime = material.showTime;
        bold = material.bold;
        width = material.width;
        height = material.height;
    }

    /**
     * Compare the result against 0, -1 and -2 as listed on the field.
     */
    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * A fixed serialVersionUID keeps saved instances readable; the bitmap is not part of them.
     */
    private static final long serialVersionUID = 1L;
}
