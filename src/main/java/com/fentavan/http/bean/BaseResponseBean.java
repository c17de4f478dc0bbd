/*
 * Common envelope of a reply: a success flag, a message and a string payload. data is public and
 * also has a getter and setter.
 */
package com.fentavan.http.bean;

public class BaseResponseBean {
    private boolean flag;
    private String message;
    public String data;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
