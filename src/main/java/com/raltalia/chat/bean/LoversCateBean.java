/*
 * Gson model of a category list: a code, a message and entries that each hold the id sent back for
 * that category and a display name.
 */
package com.raltalia.chat.bean;

import java.util.List;

/**
 * 情头分类
 *
 */
public class LoversCateBean {

  private int code;
  private String msg;
  private List<DataBean> data;

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public List<DataBean> getData() {
    return data;
  }

  public static class DataBean {

    /**
     * Sent as pid. Gson also reads a JSON number into this String.
     */
    private String id;
    /**
     * Shown to the user; only id goes back to the server.
     */
    private String name;

    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }
  }
}
