/*
 * Update item that adds an id, version code, cache info, size and description to AbsBean. The
 * class defines only getters for them.
 */
package com.fentavan.mycar.bean;

import java.io.StringWriter;

/**
 * System or MCU update item; type is "sys" or "mcu".
 */
public class SysMcuBean extends AbsBean {
  private static final long serialVersionUID = 1L;

  private int id;
  private int verCode;
  private String cacheInfo;
  private int size;
  private String desc;

  public SysMcuBean() {
    super();
  }

  public SysMcuBean(String type) {
    super();
    setType(type);
  }

  public int getId() {
    return id;
  }

  public int getVerCode() {
    return verCode;
  }

  /**
   * Returns "" instead of null, so callers need no null check. toString still prints the raw
   * value.
   */
  public String getCacheInfo() {
    return cacheInfo == null ? "" : cacheInfo;
  }

  public int getSize() {
    return size;
  }

  public String getDesc() {
    return desc;
  }

  @Override
  public String toString() {
    // Builds a line such as id=[3]&type=[mcu]&...&verCode=[12]. type, downurl and md5 come from
    // AbsBean.
    StringWriter writer = new StringWriter();
    writer.append("id=[" + id);
    writer.append("]&type=[" + type);
    writer.append("]&cacheInfo=[" + cacheInfo);
    writer.append("]&downurl=[" + downurl);
    writer.append("]&md5=[" + md5);
    writer.append("]&size=[" + size);
    writer.append("]&verCode=[" + verCode + "]");
    return writer.toString();
  }
}
