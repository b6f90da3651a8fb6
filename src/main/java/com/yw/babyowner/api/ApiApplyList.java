/*
 * Requests the APPLYLIST path and carries no fields of its own.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiApplyList implements IRequestApi {

    @Override
    public String getApi() {
        return Api.APPLYLIST;
    }
}
