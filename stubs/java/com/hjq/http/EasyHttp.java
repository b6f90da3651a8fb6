/*
 * Stand-in for EasyHttp (com.hjq.http): EasyHttp.post(owner).api(api).request(callback) sends a form
 * POST with OkHttp to the configured server + api.getApi(), carrying the api object's non-null
 * instance fields and the global parameters of EasyConfig. The reply is parsed with Gson into the
 * callback's type argument. onStart, onSucceed/onFail and onEnd run on the main thread, and not at
 * all once the owner's lifecycle is destroyed.
 */
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class EasyHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;

    private EasyHttp(LifecycleOwner owner) {
        mOwner = owner;
    }

    public static EasyHttp post(LifecycleOwner owner) {
        return new EasyHttp(owner);
    }

    public EasyHttp api(IRequestApi api) {
        mApi = api;
        return this;
    }

    public <T> void request(final HttpCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        try {
            // Sends every non-static, non-synthetic declared field by its own name. The library
            // skips fields marked with its ignore annotation and renames fields marked with its
            // rename annotation.
            for (Field field : mApi.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(mApi);
                if (value != null) {
                    form.add(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, String> param : EasyConfig.getInstance().getParams().entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        final Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        final Call call = CLIENT.newCall(new Request.Builder()
                .url(EasyConfig.getInstance().getServer() + mApi.getApi())
                .post(form.build())
                .build());
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(call);
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("服务器响应异常：" + response.code());
                    }
                    // Parses the body straight into the callback's type with Gson. The library
                    // instead hands the response to the request handler set in its config, which
                    // decides success and conversion.
                    T result = GSON.fromJson(response.body().string(), type);
                    if (result == null) {
                        throw new JsonParseException("服务器返回数据为空");
                    }
                    deliver(callback, call, result, null);
                } catch (Exception e) {
                    deliver(callback, call, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void deliver(final HttpCallback<T> callback, final Call call, final T result, final Exception error) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSucceed(result);
                } else {
                    callback.onFail(error);
                }
                callback.onEnd(call);
            }
        });
    }

    /** Runs the callback on the main thread unless the owner is destroyed by then. */
    private void runOnMain(final Runnable runnable) {
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                if (mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    runnable.run();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            HANDLER.post(guarded);
        }
    }
}
