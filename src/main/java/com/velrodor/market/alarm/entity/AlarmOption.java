/*
 * Plain public-field holder for one selectable option: id, label, value and selection flag.
 */
package com.velrodor.market.alarm.entity;

/**
 * 预警选项类
 */
public class AlarmOption {
    public int id;
    public String label;
    public String value;
    public boolean selected;
}
