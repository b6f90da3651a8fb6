/*
 * Requests the MONEYLOG path for one sq_id, with page and count ints that stay 0 unless set. The
 * three setters can be chained in any order.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiMoneyLog implements IRequestApi {

    public String sq_id;
    public int page;
    public int count;

    @Override
    public String getApi() {
        return Api.MONEYLOG;
    }

    public ApiMoneyLog setPage(int page) {
        this.page = page;
        return this;
    }

    public ApiMoneyLog setCount(int count) {
        this.count = count;
        return this;
    }

    public ApiMoneyLog setSqId(String sq_id) {
        this.sq_id = sq_id;
        return this;
    }
}
