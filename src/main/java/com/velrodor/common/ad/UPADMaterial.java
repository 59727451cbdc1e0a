/*
 * Plain serializable record of one ad material's text, link, image, style, size and display-time
 * fields.
 */
package com.velrodor.common.ad;

import java.io.Serializable;

/**
 * 功 能：广告素材
 */
public class UPADMaterial implements Serializable {

    public String id;
    public String adId;
    public String name;
    public String content;
    public String title;
    public String color;
    public String url;
    public String tag;
    public String image;
    public String position;
    public long showTime;
    public boolean bold;
    public int width;
    public int height;

    /**
     * Fixed, so previously serialized copies stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = -2064160275648333233L;
}
