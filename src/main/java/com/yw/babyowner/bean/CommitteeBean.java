package com.yw.babyowner.bean;

/**
 * One row of the committee tab.
 */
public class CommitteeBean {

    public String name;
    public String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
