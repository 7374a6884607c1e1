/*
 * Gson model of the hot search list: a code, a message and entries that carry only a name.
 */
package com.raltalia.chat.bean;

import java.util.List;

/**
 * 热门搜索
 *
 */
public class SearchBean {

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
     * The search term itself.
     */
    private String name;

    public String getName() {
      return name;
    }
  }
}
