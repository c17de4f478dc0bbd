/*
 * Base serializable record for a downloadable update item: its kind, checksum, remote download
 * address, local path and a debug flag. The string getters turn null into an empty string, so
 * callers can compare or concatenate without null checks. Subclasses fix type in their
 * constructors.
 */
package com.fentavan.mycar.bean;

import java.io.Serializable;

public class AbsBean implements Serializable {
    private static final long serialVersionUID = -1007620090329094946L;

    protected String type;
    
    protected String md5;
    protected String downurl; // 需要下载地址
    protected String path; // 下载本地地址
    protected int debug;

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDownurl() {
        return downurl == null ? "" : downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getMd5() {
        return md5 == null ? "" : md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDebug() {
      return debug;
    }

    public void setDebug(int debug) {
      this.debug = debug;
    }
}
