package com.yw.babyowner.bean;

/**
 * One notice row of the home page and the notice list.
 */
public class NoticeBean {

    public String id;
    public String title;
    public String time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
