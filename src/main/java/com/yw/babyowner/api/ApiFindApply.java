/*
 * Requests the FINDAPPLY path with no fields and reads the reply into Bean. Bean holds six
 * strings: id, uname, idcode, image, apply_type and error_msg. The getters return each field as
 * stored, so missing ones read as null. apply_type also appears in ApiGetUsers.Bean.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiFindApply implements IRequestApi {

    @Override
    public String getApi() {
        return Api.FINDAPPLY;
    }

    public static class Bean {

        public String id;
        public String uname;
        public String idcode;
        public String image;
        public String apply_type;
        public String error_msg;

        public String getId() {
            return id;
        }

        public String getUname() {
            return uname;
        }

        public String getIdcode() {
            return idcode;
        }

        public String getImage() {
            return image;
        }

        public String getApply_type() {
            return apply_type;
        }

        public String getError_msg() {
            return error_msg;
        }
    }
}
