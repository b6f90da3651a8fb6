/*
 * Request whose getApi returns Api.OSSINFO and which carries no fields of its own. Its nested Bean
 * has the credential fields AccessKeyId, AccessKeySecret and SecurityToken, along with their
 * Expiration.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

/**
 * Temporary upload credentials; the request has no params.
 */
public class ApiOssInfo implements IRequestApi {

    @Override
    public String getApi() {
        return Api.OSSINFO;
    }

    public static class Bean {

        public String AccessKeyId;
        public String AccessKeySecret;
        public String SecurityToken;
        /**
         * Kept as the raw string, so any check of whether the credentials are still valid has to
         * parse it.
         */
        public String Expiration;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public String getExpiration() {
            return Expiration;
        }
    }
}
