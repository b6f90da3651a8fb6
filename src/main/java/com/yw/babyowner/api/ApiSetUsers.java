/*
 * Requests the SETUSERS path with only an avatar string, set by a chaining setter that stores it
 * unchanged.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiSetUsers implements IRequestApi {

    public String avatar;

    @Override
    public String getApi() {
        return Api.SETUSERS;
    }

    public ApiSetUsers setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }
}
