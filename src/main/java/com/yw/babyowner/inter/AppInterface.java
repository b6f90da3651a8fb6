/*
 * Stores a callback, and fetches one by a class key; the fetch may throw.
 */
package com.yw.babyowner.inter;

public interface AppInterface {
    AppCallBack getAppCallBack(Class<?> key) throws Exception;

    void setAppCallBack(AppCallBack appCallBack);
}
