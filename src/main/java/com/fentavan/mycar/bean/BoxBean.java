/*
 * Describes a CAN box update entry with a box version, box name, its own url and a version code
 * held as a String rather than an int. The constructor sets type "box", and toString lists four of
 * the fields.
 */
package com.fentavan.mycar.bean;

public class BoxBean extends AbsBean {
  private static final long serialVersionUID = 1L;
  private String canBoxVer;
  private int acType;
  private String desc;

  private String url;
  private String verCode;
  private String canBox;

  public String getCanBoxVer() {
    return canBoxVer;
  }

  public void setCanBoxVer(String canBoxVer) {
    this.canBoxVer = canBoxVer;
  }

  public int getAcType() {
    return acType;
  }

  public void setAcType(int acType) {
    this.acType = acType;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getVerCode() {
    return verCode;
  }

  public void setVerCode(String verCode) {
    this.verCode = verCode;
  }

  public String getCanBox() {
    return canBox;
  }

  public void setCanBox(String canBox) {
    this.canBox = canBox;
  }

  public BoxBean() {
    super();
    setType("box");
  }

  /**
   * Builds space-separated key=value pairs; StringBuilder appends a null field as "null". For
   * example, only verCode "7" set gives "canBoxVer=null url=null verCode=7 canBox=null".
   */
  @Override
  public String toString() {
    StringBuilder strBuilder = new StringBuilder();
    strBuilder.append("canBoxVer=").append(canBoxVer)
    .append(" url=").append(url)
    .append(" verCode=").append(verCode)
    .append(" canBox=").append(canBox);

    return strBuilder.toString();
  }

  public static long getSerialversionuid() {
    return serialVersionUID;
  }
}
