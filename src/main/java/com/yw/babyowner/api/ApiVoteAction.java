/*
 * Builds a VOTEACTION request from an id, an img string, a sign_img string and an int type, each
 * set by a setter that returns this.
 */
package com.yw.babyowner.api;

import com.hjq.http.config.IRequestApi;

public class ApiVoteAction implements IRequestApi {

    public String id; // 投票 id
    public String img;
    public String sign_img; // 签名图片地址
    /**
     * type is a primitive int, so a caller that never calls setType leaves it at 0 rather than
     * null.
     */
    public int type;

    @Override
    public String getApi() {
        return Api.VOTEACTION;
    }

    public ApiVoteAction setId(String id) {
        this.id = id;
        return this;
    }

    public ApiVoteAction setImg(String img) {
        this.img = img;
        return this;
    }

    public ApiVoteAction setSignImg(String sign_img) {
        this.sign_img = sign_img;
        return this;
    }

    public ApiVoteAction setType(int type) {
        this.type = type;
        return this;
    }
}
