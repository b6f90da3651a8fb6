/*
 * Builds the LOGIN request from mobile, code and type, each set by a setter that stores the value
 * and returns this. It also defines Bean, the reply, with twelve string fields and one getter per
 * field. Every field, including score and gender, is a String, so numeric or coded values come
 * back as text and any unset field reads as null.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiLogin implements IRequestApi {

    public String mobile;
    public String code;
    /**
     * type is a free String with no check here, so whatever the caller passes is stored as is.
     */
    public String type;

    @Override
    public String getApi() {
        return Api.LOGIN;
    }

    public ApiLogin setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public ApiLogin setCode(String code) {
        this.code = code;
        return this;
    }


    public ApiLogin setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Bean is final and cannot be subclassed, but its fields stay public and mutable despite the
     * getters.
     */
    public final static class Bean {

        public String token;
        public String username;
        public String nickname;
        public String avatar; // 图片地址
        public String level_name;
        public String gender;
        public String birthday; // 生日
        public String bio; // 个人描述
        public String score;
        public String is_pwd;
        public String user_id;
        public String push_account;

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getBio() {
            return bio;
        }

        public String getScore() {
            return score;
        }

        public String getIs_pwd() {
            return is_pwd;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getPush_account() {
            return push_account;
        }
    }
}
