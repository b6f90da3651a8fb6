/*
 * Builds a USERSADDAPPLY request from uname, idcode and image through chaining setters. setIdCode
 * writes the lowercase idcode field. Unlike ApiAddApply, this request carries no sq_id, address or
 * mobile.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiUserAddApply implements IRequestApi {

    public String uname;
    public String idcode;
    public String image;

    @Override
    public String getApi() {
        return Api.USERSADDAPPLY;
    }

    public ApiUserAddApply setImage(String image) {
        this.image = image;
        return this;
    }

    public ApiUserAddApply setUname(String uname) {
        this.uname = uname;
        return this;
    }

    public ApiUserAddApply setIdCode(String idCode) {
        this.idcode = idCode;
        return this;
    }
}
