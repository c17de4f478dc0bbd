/*
 * Describes a CAN version entry: id, name, car type, numeric version code, release time as text,
 * description and size. The constructor sets type "can". Because toString is not overridden,
 * printing an instance gives Object's default class-name-and-hash form.
 */
package com.fentavan.mycar.bean;

public class CanBean extends AbsBean {
  
  private static final long serialVersionUID = 4416703791555703579L;
  
  private int verid;

  private String vername;            //版本名称
  
  private int actype;                //车型

  private int vercode;               //版本号
  
  private String relesetamp;         //升级时间
  
  private String verdesc;            //描述

  /**
   * Held as a long, unlike the int size in AppBean, so values above Integer.MAX_VALUE still fit.
   */
  private long appsize;              //大小
  
  public int getVerid() {
    return verid;
  }

  public void setVerid(int verid) {
    this.verid = verid;
  }

  public String getVername() {
    return vername;
  }

  public void setVername(String vername) {
    this.vername = vername;
  }

  public int getActype() {
    return actype;
  }

  public void setActype(int actype) {
    this.actype = actype;
  }

  public int getVercode() {
    return vercode;
  }

  public void setVercode(int vercode) {
    this.vercode = vercode;
  }

  public String getRelesetamp() {
    return relesetamp;
  }

  public void setRelesetamp(String relesetamp) {
    this.relesetamp = relesetamp;
  }

  public String getVerdesc() {
    return verdesc;
  }

  public void setVerdesc(String verdesc) {
    this.verdesc = verdesc;
  }

  public long getAppsize() {
    return appsize;
  }

  public void setAppsize(long appsize) {
    this.appsize = appsize;
  }

  public CanBean() {
    super();
    setType("can");
  }

  /**
   * Exposes the serialization version constant through a static getter.
   */
  public static long getSerialversionuid() {
    return serialVersionUID;
  }
}
