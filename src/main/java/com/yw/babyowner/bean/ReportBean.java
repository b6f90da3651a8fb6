/*
 * Holds one report as five public string fields with plain getters; getType_name keeps the field's
 * underscored name.
 */
package com.yw.babyowner.bean;

/**
 * One report of the owner's report list.
 */
public class ReportBean {

    public String id;
    public String msg;
    public String time;
    public String type;
    public String type_name;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }
}
