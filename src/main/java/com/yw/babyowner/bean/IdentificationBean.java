package com.yw.babyowner.bean;

/**
 * One community application of the user. apply_code: 0 pending, 1 approved, 2 rejected; status is
 * the server's text for it. is_default 1 marks the default community.
 */
public class IdentificationBean {

    public String id;
    public String uname;
    public String address;
    public String status;
    public int apply_code;
    public int is_default;

    public String getId() {
        return id;
    }

    public String getUname() {
        return uname;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    public int getApply_code() {
        return apply_code;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
