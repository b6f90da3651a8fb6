/*
 * Stand-in for EasyHttp (com.hjq.http.listener): the callbacks of one request, all on the main
 * thread: onStart before sending, then onSucceed or onFail, then onEnd.
 */
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    default void onStart(Call call) {}

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {}
}
