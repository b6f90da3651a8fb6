/*
 * Requests the VERSION path with no fields and reads the reply into Bean, which holds newversion,
 * enforce_switch, content and downloadurl, all as Strings. enforce_switch stays text, so no
 * boolean conversion happens here.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiVersion implements IRequestApi {

    @Override
    public String getApi() {
        return Api.VERSION;
    }

    public static class Bean {

        public String newversion;

        public String enforce_switch;

        public String content;

        public String downloadurl;

        public String getNewversion() {
            return newversion;
        }

        public String getEnforce_switch() {
            return enforce_switch;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadurl() {
            return downloadurl;
        }
    }
}
