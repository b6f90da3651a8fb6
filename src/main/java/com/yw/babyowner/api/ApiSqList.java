/*
 * Requests the SQLIST path with a single desc string set through the chaining setDesc. If setDesc
 * is not called, desc stays null.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiSqList implements IRequestApi {

    public String desc;

    @Override
    public String getApi() {
        return Api.SQLIST;
    }

    public ApiSqList setDesc(String desc) {
        this.desc = desc;
        return this;
    }
}
