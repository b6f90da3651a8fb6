/*
 * Request for one vote's details. setId stores the id and returns this for chaining, getApi gives
 * Api.VOTEINFO, and the nested Bean holds the vote's name, content, time, voted flag, end date and
 * type text.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiVoteInfo implements IRequestApi {

    public String id;

    @Override
    public String getApi() {
        return Api.VOTEINFO;
    }

    public ApiVoteInfo setId(String id) {
        this.id = id;
        return this;
    }

    public static class Bean {

        public String name;
        public String content; // html
        public String time;
        /**
         * An int, so it keeps Java's default of 0 unless it is set.
         */
        public int is_throw; // 1 已投票
        public String etime; // yyyy.MM.dd
        public String type; // 同意、拒绝、放弃

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getIs_throw() {
            return is_throw;
        }

        public String getEtime() {
            return etime;
        }

        public String getType() {
            return type;
        }
    }
}
