/*
 * Requests the NEWSINFO path for an id held as an int that defaults to 0. The reply Bean holds id,
 * intro and content as Strings, so callers pass a number here but read the id back as text.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiNewsInfo implements IRequestApi {

    public int id;

    @Override
    public String getApi() {
        return Api.NEWSINFO;
    }

    public ApiNewsInfo setId(int id) {
        this.id = id;
        return this;
    }

    public static class Bean {

        public String id;
        public String intro;
        public String content;

        public String getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public String getContent() {
            return content;
        }
    }
}
