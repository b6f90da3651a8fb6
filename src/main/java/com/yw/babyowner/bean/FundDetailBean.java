package com.yw.babyowner.bean;

/**
 * One money row: the fund detail list and the vote list both read it.
 */
public class FundDetailBean {

    public String id;
    public String name;
    public String money;
    public String time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }
}
