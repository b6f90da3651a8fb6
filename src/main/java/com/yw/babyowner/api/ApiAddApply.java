/*
 * Builds a request to the ADDAPPLY path from eight string fields. Each setter stores its argument
 * unchanged and returns this, so a caller can write new ApiAddApply().setSqId(a).setAddress(b) in
 * one expression. Nothing is checked: null or empty values pass through as given, and on repeated
 * calls to one setter the last call wins.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiAddApply implements IRequestApi {

    public String sq_id;
    public String address;
    public String uname;
    public String idcode;
    public String code;
    public String mobile;
    public String mj;
    public String image;

    @Override
    public String getApi() {
        return Api.ADDAPPLY;
    }

    public ApiAddApply setSqId(String sqId) {
        this.sq_id = sqId;
        return this;
    }

    public ApiAddApply setAddress(String address) {
        this.address = address;
        return this;
    }

    public ApiAddApply setUname(String uname) {
        this.uname = uname;
        return this;
    }

    public ApiAddApply setIdcode(String idcode) {
        this.idcode = idcode;
        return this;
    }

    public ApiAddApply setCode(String code) {
        this.code = code;
        return this;
    }

    public ApiAddApply setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public ApiAddApply setMj(String mj) {
        this.mj = mj;
        return this;
    }

    public ApiAddApply setImage(String image) {
        this.image = image;
        return this;
    }
}
