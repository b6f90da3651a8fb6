/*
 * Request for one notice's details. setId fills the id field and returns the same object so calls
 * can chain, getApi names the endpoint with Api.NOTICEINFO, and the nested Bean holds a notice's
 * name, author, time and content.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiNoticeInfo implements IRequestApi {

    public String id;

    @Override
    public String getApi() {
        return Api.NOTICEINFO;
    }

    public ApiNoticeInfo setId(String id) {
        this.id = id;
        return this;
    }

    public static class Bean {

        public String name;
        public String author;
        public String time;
        public String content;

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}
