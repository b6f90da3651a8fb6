/*
 * Requests the NOTICELIST path for one sq_id, with int page and count that stay 0 unless set. It
 * has the same three fields and setters as ApiMoneyLog.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiNoticeList implements IRequestApi {

    public String sq_id;
    public int page;
    public int count;

    @Override
    public String getApi() {
        return Api.NOTICELIST;
    }

    public ApiNoticeList setPage(int page) {
        this.page = page;
        return this;
    }

    public ApiNoticeList setCount(int count) {
        this.count = count;
        return this;
    }

    public ApiNoticeList setSqId(String sq_id) {
        this.sq_id = sq_id;
        return this;
    }
}
