/*
 * Builds a PUBLISHVOTE request from seven strings: sq_id, title, desc, stime, etime, file and
 * type. Each has a setter that stores the value and returns this. stime and etime are plain
 * Strings, so neither their format nor their order is checked here.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiPublishVote implements IRequestApi {

    public String sq_id;
    public String title;
    public String desc;
    public String stime;
    public String etime;
    public String file;
    public String type;

    @Override
    public String getApi() {
        return Api.PUBLISHVOTE;
    }

    public ApiPublishVote setTitle(String title) {
        this.title = title;
        return this;
    }

    public ApiPublishVote setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public ApiPublishVote setStime(String stime) {
        this.stime = stime;
        return this;
    }

    public ApiPublishVote setEtime(String etime) {
        this.etime = etime;
        return this;
    }

    public ApiPublishVote setFile(String file) {
        this.file = file;
        return this;
    }

    public ApiPublishVote setSqId(String sq_id) {
        this.sq_id = sq_id;
        return this;
    }

    public ApiPublishVote setType(String type) {
        this.type = type;
        return this;
    }
}
