/*
 * Requests the ADV-style YWHINFO path for one sq_id, set through a chaining setter. The nested
 * Bean holds the reply as six strings plus a list of OrganizationMemberBean entries. Its getters
 * return the fields as stored, so an unset string or list comes back null, and callers must check
 * getList before iterating it.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;
import com.yw.babyowner.bean.OrganizationMemberBean;

import java.util.List;

public class ApiCommitteeInfo implements IRequestApi {

    public String sq_id;

    @Override
    public String getApi() {
        return Api.YWHINFO;
    }

    public ApiCommitteeInfo setSqId(String sq_id) {
        this.sq_id = sq_id;
        return this;
    }

    public static class Bean {

        public String id;
        public String name;
        public String mobile;
        public String address;
        public String intro;
        public String time;
        public List<OrganizationMemberBean> list;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getIntro() {
            return intro;
        }

        public String getTime() {
            return time;
        }

        public List<OrganizationMemberBean> getList() {
            return list;
        }
    }
}
