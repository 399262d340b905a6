package com.selnevo.support.framework.model;

/**
 * The envelope of every server reply: code 0 is success, msg explains a failure, data is the payload.
 */
public class ResponseData<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccessful() {
        return code == 0;
    }
}
