/*
 * Paged request for a community's votes. The setters fill sq_id, type, count and page, and each
 * returns this, so a request is built in one chain. getApi names Api.VOTELIST, and any int that is
 * never set stays 0.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiVoteList implements IRequestApi {

    public String sq_id;
    /**
     * type 0 lists the votes not yet cast by this user, 1 the ones already cast.
     */
    public int type;
    public int count;
    public int page;

    @Override
    public String getApi() {
        return Api.VOTELIST;
    }

    public ApiVoteList setSqId(String sq_id) {
        this.sq_id = sq_id;
        return this;
    }

    public ApiVoteList setType(int type) {
        this.type = type;
        return this;
    }

    public ApiVoteList setCount(int count) {
        this.count = count;
        return this;
    }

    public ApiVoteList setPage(int page) {
        this.page = page;
        return this;
    }
}
