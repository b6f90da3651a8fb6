package com.yw.babyowner.bean;

import java.util.List;

public class HttpListData<T> extends HttpData<List<T>> {

    /**
     * Declared here so that a raw HttpListData still hands back a List.
     */
    @Override
    public List<T> getData() {
        return super.getData();
    }
}
