/*
 * Holds one committee member's name, position, phone number and image as public string fields,
 * each read through a plain getter with no checks.
 */
package com.yw.babyowner.bean;

/**
 * One committee member.
 */
public class OrganizationMemberBean {

    public String name;
    public String position;
    public String mobile;
    public String image;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }
}
