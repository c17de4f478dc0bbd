/*
 * Reply describing one file: its url, its checks (md5, fileSize, verifyImage), its versionCode and
 * its local filePath and fileName. result is an int next to the inherited flag, and this class
 * gives its values no meaning. The setters only store values; nothing here validates them or
 * compares the md5.
 */
package com.fentavan.http.bean;

public class CanUrlResponseBean extends BaseResponseBean {
    private int result;
    private String url;
    private String md5;
    /**
     * A long, so sizes beyond the int range fit, unlike the int size of SysMcuBean.
     */
    private long fileSize;
    private String verifyImage;
    private String versionCode;
    private String filePath;
    private String fileName;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getVerifyImage() {
        return verifyImage;
    }

    public void setVerifyImage(String verifyImage) {
        this.verifyImage = verifyImage;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
