/*
 * Requests the SENDSMS path for the mobile string set through the chaining setMobile, which checks
 * nothing.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiSendCode implements IRequestApi {

    public String mobile;

    @Override
    public String getApi() {
        return Api.SENDSMS;
    }

    public ApiSendCode setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }
}
