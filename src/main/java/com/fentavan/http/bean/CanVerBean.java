/*
 * One version entry, with version, description and versionCode all kept as strings.
 */
package com.fentavan.http.bean;

public class CanVerBean {
    private String version;
    private String description;
    private String versionCode;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean checked;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
