/*
 * Stand-in for EasyHttp (com.hjq.http.config): a request description. getApi() is the path appended
 * to the server address; the implementing class's instance fields are the form parameters.
 */
package com.hjq.http.config;

public interface IRequestApi {

    String getApi();
}
