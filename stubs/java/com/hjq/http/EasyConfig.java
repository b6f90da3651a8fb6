/*
 * Stand-in for EasyHttp (com.hjq.http): the global settings, namely the server address that the api
 * paths are appended to and the parameters sent with every request (e.g. the login token).
 */
package com.hjq.http;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EasyConfig {

    private static final EasyConfig INSTANCE = new EasyConfig();

    private final Map<String, String> mParams = new LinkedHashMap<>();
    private String mServer = "";

    public static EasyConfig getInstance() {
        return INSTANCE;
    }

    public EasyConfig setServer(String baseUrl) {
        mServer = baseUrl;
        return this;
    }

    public EasyConfig addParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public EasyConfig removeParam(String key) {
        mParams.remove(key);
        return this;
    }

    String getServer() {
        return mServer;
    }

    Map<String, String> getParams() {
        return mParams;
    }
}
