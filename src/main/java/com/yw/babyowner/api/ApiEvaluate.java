/*
 * Requests the EVALUATE path with three chaining setters for sq_id, num and desc. num is held as a
 * String, so any number must be converted by the caller, and nothing here checks its range.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiEvaluate implements IRequestApi {

    public String sq_id;
    public String num;
    public String desc;

    @Override
    public String getApi() {
        return Api.EVALUATE;
    }

    public ApiEvaluate setSqId(String sq_id) {
        this.sq_id = sq_id;
        return this;
    }

    public ApiEvaluate setNum(String num) {
        this.num = num;
        return this;
    }

    public ApiEvaluate setDesc(String desc) {
        this.desc = desc;
        return this;
    }
}
