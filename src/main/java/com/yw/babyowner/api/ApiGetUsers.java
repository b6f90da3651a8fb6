/*
 * Requests the GETUSERS path with no fields and reads the reply into Bean, which holds seven
 * strings from token through uname. The getters return them unchanged. is_pwd and apply_type are
 * Strings rather than booleans or numbers, so callers receive the raw text. token, username,
 * avatar, user_id and is_pwd also appear in ApiLogin.Bean.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiGetUsers implements IRequestApi {

    @Override
    public String getApi() {
        return Api.GETUSERS;
    }

    public static class Bean {

        public String token;

        public String username;

        public String avatar;

        public String user_id;

        public String is_pwd;

        public String apply_type;
        public String uname;

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getIs_pwd() {
            return is_pwd;
        }

        public String getApply_type() {
            return apply_type;
        }

        public String getUname() {
            return uname;
        }
    }
}
