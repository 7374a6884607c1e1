/*
 * Gson model of the scripts under one technique label: a code and a list of entries, each a title
 * with its lines packed into one string.
 */
package com.raltalia.chat.bean;

import java.util.List;

/**
 * 技巧标签下的话术列表
 *
 */
public class HomeSearchBean {

  private int code;
  private List<DataBean> data;

  public int getCode() {
    return code;
  }

  public List<DataBean> getData() {
    return data;
  }

  public static class DataBean {

    /**
     * Heading of the entry; the lines themselves are all in content.
     */
    private String title;
    /**
     * The lines joined by "||".
     */
    private String content;

    public String getTitle() {
      return title;
    }

    public String getContent() {
      return content;
    }
  }
}
