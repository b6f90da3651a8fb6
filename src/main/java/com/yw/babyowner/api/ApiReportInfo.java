/*
 * Requests the REPORTINFO path for one id and reads the reply into Bean. Bean holds seven strings
 * (id, msg, time, action_time, type, type_name and opinion) and a list of image strings. The
 * getters return the fields directly, so images is null if it was never filled, and callers must
 * handle that before iterating.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class ApiReportInfo implements IRequestApi {

    public String id;

    @Override
    public String getApi() {
        return Api.REPORTINFO;
    }

    public ApiReportInfo setId(String id) {
        this.id = id;
        return this;
    }

    public static class Bean {

        public String id;
        public String msg;
        public String time;
        public String action_time;
        public String type;
        public String type_name;
        public String opinion;
        public List<String> images;

        public String getId() {
            return id;
        }

        public String getMsg() {
            return msg;
        }

        public String getTime() {
            return time;
        }

        public String getAction_time() {
            return action_time;
        }

        public String getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }

        public String getOpinion() {
            return opinion;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
