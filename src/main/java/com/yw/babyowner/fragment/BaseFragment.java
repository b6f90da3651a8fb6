/*
 * Gives each tab a fixed creation order: inflate the subclass's layout without attaching it, bind
 * ButterKnife fields, then run init with the views bound. It also registers AppCallBacks in
 * BaseApplication keyed by the concrete class, and acts as an HTTP listener that ignores results
 * and logs failures.
 */
package com.yw.babyowner.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.hjq.http.listener.OnHttpListener;
import com.orhanobut.logger.Logger;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.inter.AppCallBack;
import com.yw.babyowner.inter.AppInterface;

/**
 * The tabs' base: inflates getLayoutID(), binds its views, then calls init.
 */
public abstract class BaseFragment extends Fragment implements AppInterface, OnHttpListener<Object> {

    public abstract int getLayoutID();

    public abstract void init(View view);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        // Binding has to come before init, or the subclass's bound fields would still be null
        // there.
        ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    @Override
    public void setAppCallBack(AppCallBack appCallBack) {
        BaseApplication.putAppCallBack(getClass(), appCallBack);
    }

    @Override
    public AppCallBack getAppCallBack(Class<?> key) throws Exception {
        return BaseApplication.findAppCallBack(key);
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        Logger.e(e, "request failed");
    }
}
