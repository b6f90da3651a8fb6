package com.yw.babyowner.bean;

/**
 * The server's reply: code 1 for success, 0 with a message otherwise.
 */
public class HttpData<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
