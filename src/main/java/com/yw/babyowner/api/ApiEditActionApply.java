/*
 * Builds a request to the EDITACTION path with the same eight string fields as ApiAddApply plus an
 * id. Each field is set by a setter that stores the value unchanged and returns this. No setter
 * checks its input, so any field never set stays null.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiEditActionApply implements IRequestApi {

    public String id;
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
        return Api.EDITACTION;
    }

    /**
     * Only setId fills id, which ApiAddApply does not carry. If setId is skipped, the request
     * holds id as null.
     */
    public ApiEditActionApply setId(String id) {
        this.id = id;
        return this;
    }

    public ApiEditActionApply setSqId(String sqId) {
        this.sq_id = sqId;
        return this;
    }

    public ApiEditActionApply setAddress(String address) {
        this.address = address;
        return this;
    }

    public ApiEditActionApply setUname(String uname) {
        this.uname = uname;
        return this;
    }

    public ApiEditActionApply setIdcode(String idcode) {
        this.idcode = idcode;
        return this;
    }

    public ApiEditActionApply setCode(String code) {
        this.code = code;
        return this;
    }

    public ApiEditActionApply setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public ApiEditActionApply setMj(String mj) {
        this.mj = mj;
        return this;
    }

    public ApiEditActionApply setImage(String image) {
        this.image = image;
        return this;
    }
}
