/*
 * Describes an app update entry with its id, package, version name and code, size, OTA type and
 * description, on top of the base download fields. The constructor tags each instance with type
 * "app". Unlike the base getters, these getters return the fields as stored, so unset strings stay
 * null.
 */
package com.fentavan.mycar.bean;

import java.io.StringWriter;

public class AppBean extends AbsBean {
  private static final long serialVersionUID = 6279209671666068660L;

  private int id;
  private int acType;
  private String packageName;

  private String verName;
  private int verCode;

  private int size;

  private int otaType;
  private String desc;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getAcType() {
    return acType;
  }

  public void setAcType(int acType) {
    this.acType = acType;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public String getVerName() {
    return verName;
  }

  public void setVerName(String verName) {
    this.verName = verName;
  }

  public int getVerCode() {
    return verCode;
  }

  public void setVerCode(int verCode) {
    this.verCode = verCode;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public int getOtaType() {
    return otaType;
  }

  public void setOtaType(int otaType) {
    this.otaType = otaType;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public AppBean() {
    super();
    setType("app");
  }

  /**
   * Reads fields directly rather than through the null-safe getters, so unset strings print as
   * "null". For example, id 3 with verName "1.2" starts
   * "id=[3]&type=[app]&verName=[1.2]&downurl=[null".
   */
  @Override
  public String toString() {
    StringWriter writer = new StringWriter();
    writer.append("id=[" + id);
    writer.append("]&type=[" + type);
    writer.append("]&verName=[" + verName);
    writer.append("]&downurl=[" + downurl);
    writer.append("]&md5=[" + md5);
    writer.append("]&size=[" + size);
    writer.append("]&verCode=[" + verCode);
    return writer.toString();
  }

  /**
   * Exposes the serialization version constant through a static getter.
   */
  public static long getSerialversionuid() {
    return serialVersionUID;
  }

}
