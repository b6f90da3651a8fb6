/*
 * Requests the FUND path for one sq_id, with page and count as ints that stay 0 when their setters
 * are not called. All three setters return this for chaining. Bean holds the reply: name, image,
 * fund and use_fund as strings, plus a list of FundDetailBean that getList returns as null if it
 * was never filled.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;
import com.yw.babyowner.bean.FundDetailBean;

import java.util.List;

public class ApiFund implements IRequestApi {

    public String sq_id;
    public int page;
    public int count;

    @Override
    public String getApi() {
        return Api.FUND;
    }

    public ApiFund setSqId(String sq_id) {
        this.sq_id = sq_id;
        return this;
    }

    public ApiFund setPage(int page) {
        this.page = page;
        return this;
    }

    public ApiFund setCount(int count) {
        this.count = count;
        return this;
    }

    public static class Bean {

        public String name;
        public String image;
        public String fund;
        public String use_fund;
        public List<FundDetailBean> list;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getFund() {
            return fund;
        }

        public String getUse_fund() {
            return use_fund;
        }

        public List<FundDetailBean> getList() {
            return list;
        }
    }
}
