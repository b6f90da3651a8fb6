/*
 * Requests the YWHUSER path. setSqId stores the given sq_id, null included, and returns this for
 * chaining.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiCommitteeUser implements IRequestApi {

    public String sq_id;

    @Override
    public String getApi() {
        return Api.YWHUSER;
    }

    public ApiCommitteeUser setSqId(String sq_id) {
        this.sq_id = sq_id;
        return this;
    }
}
