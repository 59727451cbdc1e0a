/*
 * Describes one directory node: int id, parentId, level, sortId and type codes, descriptive
 * strings, video name and URL, an int permissions array and untyped relatedData.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class IndexDir implements Serializable {
    public double alias;
    public int busType;
    public String desc;
    public String dirName;
    public int id;
    public int level;
    public int nodeType;
    public int parentId;
    public int permissionType;
    public int[] permissions;
    public int poolDataSize;
    /**
     * relatedData holds Object elements, so readers must cast each one.
     */
    public List<Object> relatedData;
    public String remark;
    public boolean showType;
    public int sortId;
    public double tips;
    public int type;
    public String url;
    public String videoName;
    public String videoUrl;
}
