/*
 * Requests the PROPERTYINFO path for one sq_id and defines Bean, the reply, as twelve strings with
 * a getter for each: id, name, province, city, area, address, mobile, image, contacts, desc, str
 * and star. Any field absent from the reply reads as null.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiPropertyInfo implements IRequestApi {

    public String sq_id;

    @Override
    public String getApi() {
        return Api.PROPERTYINFO;
    }

    public ApiPropertyInfo setSqId(String sq_id) {
        this.sq_id = sq_id;
        return this;
    }

    public static class Bean {

        public String id;
        public String name;
        public String province;
        public String city;
        public String area;
        public String address;
        public String mobile;
        public String image;
        public String contacts;
        public String desc;
        public String str;
        /**
         * star is kept as text, so any numeric use needs parsing by the caller. ApiEvaluate
         * likewise sends its num as a String.
         */
        public String star;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }

        public String getImage() {
            return image;
        }

        public String getContacts() {
            return contacts;
        }

        public String getDesc() {
            return desc;
        }

        public String getStr() {
            return str;
        }

        public String getStar() {
            return star;
        }
    }
}
