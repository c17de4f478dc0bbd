/*
 * Data holder extending BaseResponseBean with two parallel sets of version details, one for the OS
 * and one for the MCU. Each set has a type, name, ID, size, state and log text. It has only
 * getters and setters, with no checks or conversion logic, so whatever fills it decides what the
 * values mean.
 */
package com.fentavan.http.bean;

public class UpdateResponseBean extends BaseResponseBean {

    /**
     * These OS fields are mirrored one for one by the mcu fields below; the IDs and sizes are
     * long, while type and state are int.
     */
    private int osVersionType;
    private String osVersionName;
    private long osVersionID;
    private long osVersionSize;
    private int osVersionState;
    private String osVersionLog;

    private int mcuVersionType;
    private String mcuVersionName;
    private long mcuVersionID;
    private long mcuVersionSize;
    private int mcuVersionState;
    private String mcuVersionLog;

    public int getMcuVersionType() {
        return mcuVersionType;
    }

    public void setMcuVersionType(int mcuVersionType) {
        this.mcuVersionType = mcuVersionType;
    }

    public String getMcuVersionName() {
        return mcuVersionName;
    }

    public void setMcuVersionName(String mcuVersionName) {
        this.mcuVersionName = mcuVersionName;
    }

    /**
     * Two setOsVersionID overloads exist, one taking long here and one taking int further down.
     * Both store into the same long field, so an int argument resolves to the int overload and a
     * long argument to this one.
     */
    public void setOsVersionID(long osVersionID) {
        this.osVersionID = osVersionID;
    }

    public long getMcuVersionID() {
        return mcuVersionID;
    }

    public void setMcuVersionID(long mcuVersionID) {
        this.mcuVersionID = mcuVersionID;
    }

    public long getMcuVersionSize() {
        return mcuVersionSize;
    }

    public void setMcuVersionSize(long mcuVersionSize) {
        this.mcuVersionSize = mcuVersionSize;
    }

    public String getMcuVersionLog() {
        return mcuVersionLog;
    }

    public void setMcuVersionLog(String mcuVersionLog) {
        this.mcuVersionLog = mcuVersionLog;
    }

    public int getMcuVersionState() {
        return mcuVersionState;
    }

    public void setMcuVersionState(int mcuVersionState) {
        this.mcuVersionState = mcuVersionState;
    }

    public int getOsVersionState() {
        return osVersionState;
    }

    public void setOsVersionState(int osVersionState) {
        this.osVersionState = osVersionState;
    }

    public long getOsVersionID() {
        return osVersionID;
    }

    /**
     * An int argument is widened into the long field, so for example 7 is stored as 7L.
     */
    public void setOsVersionID(int osVersionID) {
        this.osVersionID = osVersionID;
    }

    public String getOsVersionLog() {
        return osVersionLog;
    }

    public void setOsVersionLog(String osVersionLog) {
        this.osVersionLog = osVersionLog;
    }

    public String getOsVersionName() {
        return osVersionName;
    }

    public void setOsVersionName(String osVersionName) {
        this.osVersionName = osVersionName;
    }

    public long getOsVersionSize() {
        return osVersionSize;
    }

    public void setOsVersionSize(long osVersionSize) {
        this.osVersionSize = osVersionSize;
    }

    public int getOsVersionType() {
        return osVersionType;
    }

    public void setOsVersionType(int osVersionType) {
        this.osVersionType = osVersionType;
    }
}
