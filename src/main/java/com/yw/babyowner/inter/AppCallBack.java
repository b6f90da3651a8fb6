/*
 * Empty marker type for the callbacks that AppInterface stores and looks up.
 */
package com.yw.babyowner.inter;

public interface AppCallBack {
}
