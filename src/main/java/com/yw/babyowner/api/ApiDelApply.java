/*
 * Requests the DELAPPLY path for the id set through the chaining setId.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiDelApply implements IRequestApi {

    public String id;

    @Override
    public String getApi() {
        return Api.DELAPPLY;
    }

    public ApiDelApply setId(String id) {
        this.id = id;
        return this;
    }
}
