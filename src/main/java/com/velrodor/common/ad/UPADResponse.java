/*
 * A serializable holder for one ad-position response and its list of materials.
 */
package com.velrodor.common.ad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功 能：广告位的一次应答（AdManager.parseResponse 填充，AdCache 序列化保存）
 */
public class UPADResponse implements Serializable {
    /** 请求的广告位ID **/
    public String position;
    /** 请求时间，毫秒 **/
    public long requestTime;
    public String adId;
    public String tag;
    public String feature;
    public String pri;
    /** 投放开始、结束时间 **/
    public long startTime;
    public long endTime;
    /** 各广告的素材 **/
    public List<UPADMaterial> materials = new ArrayList<>();

    /**
     * A fixed serialVersionUID keeps previously saved responses readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
}
