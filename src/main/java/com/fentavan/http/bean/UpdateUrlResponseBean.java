/*
 * Data holder extending BaseResponseBean with download URLs and MD5 strings for the OS and MCU
 * packages, plus an OS version ID; it has only getters and setters.
 */
package com.fentavan.http.bean;

public class UpdateUrlResponseBean extends BaseResponseBean{

    /**
     * This ID is int, while UpdateResponseBean stores osVersionID as long, so values above
     * Integer.MAX_VALUE fit only there.
     */
    private int osVersionID;
    private String osVersionUrl;
    private String mcuVersionUrl;
    /**
     * The MD5 values are kept as plain strings, and nothing here checks their format.
     */
    private String osVersionMD5;
    private String mcuVersionMD5;

    public int getOsVersionID() {
        return osVersionID;
    }

    public void setOsVersionID(int osVersionID) {
        this.osVersionID = osVersionID;
    }

    public String getOsVersionUrl() {
        return osVersionUrl;
    }

    public void setOsVersionUrl(String osVersionUrl) {
        this.osVersionUrl = osVersionUrl;
    }

    public String getMcuVersionUrl() {
        return mcuVersionUrl;
    }

    public void setMcuVersionUrl(String mcuVersionUrl) {
        this.mcuVersionUrl = mcuVersionUrl;
    }

    public String getOsVersionMD5() {
        return osVersionMD5;
    }

    public void setOsVersionMD5(String osVersionMD5) {
        this.osVersionMD5 = osVersionMD5;
    }

    public String getMcuVersionMD5() {
        return mcuVersionMD5;
    }

    public void setMcuVersionMD5(String mcuVersionMD5) {
        this.mcuVersionMD5 = mcuVersionMD5;
    }
}
