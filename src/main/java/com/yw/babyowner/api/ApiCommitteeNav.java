/*
 * Requests the COMMITTEENAVIGATION path with no fields and no reply type of its own.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiCommitteeNav implements IRequestApi {
    @Override
    public String getApi() {
        return Api.COMMITTEENAVIGATION;
    }
}
