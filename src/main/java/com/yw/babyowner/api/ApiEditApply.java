/*
 * Requests the EDITAPPLY path for one id. It defines Bean, a reply of twelve strings: id, sq_id,
 * sq_name, uname, address, idcode, code, mobile, jzmj, image, apply_code and error_msg. The
 * getters return the stored fields with no defaults, so any field absent from the reply reads as
 * null.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiEditApply implements IRequestApi {

    public String id;

    @Override
    public String getApi() {
        return Api.EDITAPPLY;
    }

    public ApiEditApply setId(String id) {
        this.id = id;
        return this;
    }

    public static class Bean {

        public String id;
        public String sq_id;
        public String sq_name;
        public String uname;
        public String address;
        public String idcode;
        public String code;
        public String mobile;
        public String jzmj;
        public String image;
        /**
         * ApiEditActionApply has no field named sq_name, jzmj, apply_code or error_msg. These
         * values are read here but cannot be copied into that request under the same names.
         */
        public String apply_code;
        public String error_msg;

        public String getId() {
            return id;
        }

        public String getUname() {
            return uname;
        }

        public String getAddress() {
            return address;
        }

        public String getIdcode() {
            return idcode;
        }

        public String getCode() {
            return code;
        }

        public String getApply_code() {
            return apply_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public String getSq_id() {
            return sq_id;
        }

        public String getSq_name() {
            return sq_name;
        }

        public String getImage() {
            return image;
        }

        public String getMobile() {
            return mobile;
        }

        public String getJzmj() {
            return jzmj;
        }
    }
}
