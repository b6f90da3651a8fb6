/*
 * Requests the HOMEPAGE path with no fields and models the reply as Bean. Bean holds an SqBean
 * with id, name and address, a bg_image string, and lists of NoticeBean and NavBean. Getter names
 * differ from field names: getSqBean returns sq, getNoticeList returns notice and getNavList
 * returns nav.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;
import com.yw.babyowner.bean.NavBean;
import com.yw.babyowner.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class ApiHomePage implements IRequestApi {

    @Override
    public String getApi() {
        return Api.HOMEPAGE;
    }

    public static class Bean {

        public SqBean sq;
        public String bg_image;
        /**
         * Both lists start empty, so until something assigns them, getNoticeList and getNavList
         * return an empty list rather than null. sq has no such default and may be null.
         */
        public List<NoticeBean> notice = new ArrayList<>();
        public List<NavBean> nav = new ArrayList<>();

        public SqBean getSqBean() {
            return sq;
        }

        public String getBg_image() {
            return bg_image;
        }

        public List<NoticeBean> getNoticeList() {
            return notice;
        }

        public List<NavBean> getNavList() {
            return nav;
        }

        public static class SqBean {
            public String id;
            public String name;
            public String address;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
