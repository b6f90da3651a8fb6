/*
 * Requests the REPORTLIST path with only page and count, both ints that are 0 until set. Unlike
 * ApiMoneyLog, it carries no sq_id.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiReportList implements IRequestApi {

    public int page;
    public int count;

    @Override
    public String getApi() {
        return Api.REPORTLIST;
    }

    public ApiReportList setPage(int page) {
        this.page = page;
        return this;
    }

    public ApiReportList setCount(int count) {
        this.count = count;
        return this;
    }
}
