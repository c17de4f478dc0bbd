/*
 * Data holder extending BaseResponseBean with an API URL and a download prefix, exposed only
 * through plain getters and setters.
 */
package com.fentavan.http.bean;

public class InitResponseBean extends BaseResponseBean {
    private String apiUrl;
    private String downloadPrefix;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getDownloadPrefix() {
        return downloadPrefix;
    }

    public void setDownloadPrefix(String downloadPrefix) {
        this.downloadPrefix = downloadPrefix;
    }
}
