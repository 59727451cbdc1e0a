/*
 * Plain mutable data holder with public fields for one stock entry; it has no behavior.
 */
package com.velrodor.common.fupan.model;

public class StockBrief {
    public int type;
    public String code;
    public int count;
    public String name;
    public String market;
    public String sector;
    public String remark;

}
