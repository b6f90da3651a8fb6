/*
 * Requests the SETDEFAULT path for one id, set through setId, which stores it unchanged and
 * returns this.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiSetDefault implements IRequestApi {

    public String id;

    @Override
    public String getApi() {
        return Api.SETDEFAULT;
    }

    public ApiSetDefault setId(String id) {
        this.id = id;
        return this;
    }
}
