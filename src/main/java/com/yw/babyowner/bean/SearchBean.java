/*
 * Holds a matched community's id, name and address as public strings, each exposed through a plain
 * getter.
 */
package com.yw.babyowner.bean;

/**
 * A community found by name search.
 */
public class SearchBean {

    public String id;
    public String name;
    public String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
