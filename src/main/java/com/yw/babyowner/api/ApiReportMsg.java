/*
 * Builds a REPORTMSG request from sq_id, msg and images, all Strings. Here images is a single
 * String, whereas ApiReportInfo.Bean reads images back as a List of strings.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiReportMsg implements IRequestApi {

    public String sq_id;
    public String msg;
    public String images;

    @Override
    public String getApi() {
        return Api.REPORTMSG;
    }

    public ApiReportMsg setSqId(String sq_id) {
        this.sq_id = sq_id;
        return this;
    }

    public ApiReportMsg setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public ApiReportMsg setImages(String images) {
        this.images = images;
        return this;
    }
}
