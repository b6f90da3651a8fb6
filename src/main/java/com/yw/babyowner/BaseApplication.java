/*
 * Sets up the process-wide state that every screen reads: the single Application instance, the
 * SpUtils preferences wrapper and a registry of AppCallBack objects keyed by class. onCreate
 * stores the instance, points EasyHttp at the api_server string and sets up toasts and logging.
 * Screens register a callback with putAppCallBack and another screen later fetches it by that
 * class with findAppCallBack.
 */
package com.yw.babyowner;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.yw.babyowner.inter.AppCallBack;
import com.yw.babyowner.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {

    /**
     * Set in onCreate; null until the Application has been created.
     */
    public static BaseApplication instance;
    public static SpUtils SpUtils;
    /**
     * The AppCallBack registry shared by every screen, keyed by the registering screen's class.
     */
    private static final Map<Class<?>, AppCallBack> appCallBacks = new HashMap<>();

    public Context mContext;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // The uploads (UploadHelper) block on the network and are called from the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Must be created before the "isLogin" check below reads from it.
        SpUtils = new SpUtils(this);
        EasyConfig.getInstance().setServer(getString(R.string.api_server));
        // The stored token is added as a request parameter only at startup and only when "isLogin"
        // is true; otherwise requests go out without it.
        if (SpUtils.getBoolean("isLogin")) {
            EasyConfig.getInstance().addParam("token", SpUtils.getString("token"));
        }
        ToastUtils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    public static void putAppCallBack(Class<?> key, AppCallBack appCallBack) {
        // A second registration under the same class replaces the first.
        appCallBacks.put(key, appCallBack);
    }

    public static AppCallBack findAppCallBack(Class<?> key) throws Exception {
        AppCallBack appCallBack = appCallBacks.get(key);
        // Throws instead of returning null, so callers can cast the result directly but must catch
        // the exception.
        if (appCallBack == null) {
            throw new Exception("No AppCallBack registered for " + key.getName());
        }
        return appCallBack;
    }
}
