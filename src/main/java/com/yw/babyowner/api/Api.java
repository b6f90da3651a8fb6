/*
 * Holds the relative endpoint paths of the backend as string constants. The request classes in
 * this package each return one of them from getApi, so changing a value here changes the path that
 * every request using it is sent to.
 */
package com.yw.babyowner.api;

/**
 * 统一的 Api 地址类
 */

public interface Api {

    /**
     * Fields of an interface are implicitly public, static and final, so these are compile-time
     * constants that callers may inline. Each path keeps its exact letter case, and both Base and
     * base appear as prefixes.
     */
    String LOGIN = "/api/Users/login";

    String VERSION = "/api/Base/version";

    String SENDSMS = "/api/Base/sendSms";

    String HOMEPAGE = "/api/Base/homepage";

    String NOTICEINFO = "/api/Base/notice_info";

    String NOTICELIST = "/api/Base/notice_list";

    String ADV = "/api/Base/adv";

    String SETPWD = "/api/Users/setPwd";

    String PROPERTYINFO = "/api/Property/info";

    String COMMITTEENAVIGATION = "/api/Committee/navigation";

    String EVALUATE = "/api/Property/evaluate";

    String FUND = "/api/Base/fund";

    String MONEYLOG = "/api/base/money_log";

    String OSSINFO = "/api/base/oss_info";

    String YWHINFO = "/api/Committee/ywh_info";

    String YWHUSER = "/api/Committee/ywh_user";

    String PUBLISHVOTE = "/api/vote/publish_vote";

    String VOTEINFO = "/api/Vote/info";

    String VOTELIST = "/api/Vote/list";

    String FINDAPPLY = "/api/users/find_apply";

    String GETUSERS = "/api/users/get_users";

    String USERSADDAPPLY = "/api/users/add_apply";

    String SETUSERS = "/api/users/set_users";

    String REPORTLIST = "/api/users/report_list";

    String SQLIST = "/api/sq/sq_list";

    String ADDAPPLY = "/api/sq/add_apply";

    String DELAPPLY = "/api/sq/del_apply";

    String EDITAPPLY = "/api/sq/edit_apply";

    String EDITACTION = "/api/sq/edit_action";

    String APPLYLIST = "/api/sq/apply_list";

    String SETDEFAULT = "/api/sq/set_default";

    String REPORTINFO = "/api/users/report_info";

    String VOTEACTION = "/api/Vote/Action";

    String NEWSINFO = "/api/news/news_info";

    String REPORTMSG = "/api/users/report_msg";
}
