/*
 * Requests the ADV path for one sq_id. The nested Bean exposes the image and jump_image strings of
 * a reply through plain getters, which return null for any field never set.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiAdv implements IRequestApi {

    public String sq_id;

    @Override
    public String getApi() {
        return Api.ADV;
    }

    public ApiAdv setSqId(String sqId) {
        this.sq_id = sqId;
        return this;
    }

    public static class Bean {

        public String image;
        public String jump_image;

        public String getImage() {
            return image;
        }

        public String getJump_image() {
            return jump_image;
        }
    }
}
