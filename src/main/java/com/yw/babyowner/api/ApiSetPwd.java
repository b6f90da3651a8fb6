/*
 * Requests the SETPWD path, carrying the pwd string exactly as given to setPwd.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiSetPwd implements IRequestApi {

    public String pwd;

    @Override
    public String getApi() {
        return Api.SETPWD;
    }

    public ApiSetPwd setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }
}
