/*
 * Describes a product as eight tagged fields, tags 0 to 7, including an array of OrderInfo on tag
 * 4. readFrom fills the fields from a JceInputStream and writeTo emits them in the same ascending
 * tag order. The static cache_orderInfos array supplies the element template the stream needs to
 * decode tag 4.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * <pre>
 * 商品
 * </pre>
 */
public final class Goods extends JceStruct {

    /**
     * <pre>
     * 商品Id
     * </pre>
     */
    public int id = 0;

    /**
     * <pre>
     * 名字
     * </pre>
     */
    public String name = "";

    /**
     * <pre>
     * 图片地址
     * </pre>
     */
    public String img = "";

    /**
     * <pre>
     * 简介
     * </pre>
     */
    public String description = "";

    /**
     * Filled with a single OrderInfo by the static block below; read only uses it as a type
     * template, and being static it is shared by all Goods instances.
     */
    static OrderInfo[] cache_orderInfos = new OrderInfo[1];

    static {
        cache_orderInfos[0] = new OrderInfo();
    }

    /**
     * <pre>
     * 订单信息
     * </pre>
     */
    public OrderInfo[] orderInfos = null;

    /**
     * <pre>
     * 创建时间
     * </pre>
     */
    public String createTime = "";

    /**
     * <pre>
     * 创建方
     * </pre>
     */
    public String creator = "";

    /**
     * <pre>
     * 状态
     * </pre>
     */
    public int status = 0;

    public Goods() {
    }

    /**
     * Stores the orderInfos array by reference, not as a copy, so later changes to the caller's
     * array show up when this object is written.
     */
    public Goods(int id, String name, String img, String description, OrderInfo[] orderInfos, String createTime, String creator, int status) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.description = description;
        this.orderInfos = orderInfos;
        this.createTime = createTime;
        this.creator = creator;
        this.status = status;

    }


    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();

        id = inputStream.read(id, 0, false);

        name = inputStream.readString(1, false);

        img = inputStream.readString(2, false);

        description = inputStream.readString(3, false);

        orderInfos = inputStream.read(cache_orderInfos, 4, false);

        createTime = inputStream.readString(5, false);

        creator = inputStream.readString(6, false);

        status = inputStream.read(status, 7, false);

        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);

        outputStream.write(id, 0);

        if (null != name) {
            outputStream.write(name, 1);
        }

        if (null != img) {
            outputStream.write(img, 2);
        }

        if (null != description) {
            outputStream.write(description, 3);
        }

        // id and status are always written, while each of the six reference fields is written only
        // when non-null; a null orderInfos drops tag 4 entirely, whereas an empty array is still
        // written.
        if (null != orderInfos) {
            outputStream.write(orderInfos, 4);
        }

        if (null != createTime) {
            outputStream.write(createTime, 5);
        }

        if (null != creator) {
            outputStream.write(creator, 6);
        }

        outputStream.write(status, 7);

        outputStream.resumePrecision();
    }

    public void display(StringBuilder display, int level) {
    }
}
