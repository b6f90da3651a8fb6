package com.yw.babyowner.bean;

/**
 * One item of the home page's navigation grid.
 */
public class NavBean {

    public String name;
    public String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
