/*
 * Plain holder for one alarm category: its type, name, description and whether it is selected.
 */
package com.velrodor.alarm.model;

public class AlarmCategory {

    public int type;
    public String name;
    public String desc;
    public boolean selected;
}
