/*
 * Gson model of the feedback tag list: a code and entries that each hold an id and a tag_name.
 */
package com.raltalia.chat.bean;

import java.util.List;

/**
 * 意见反馈标签
 *
 */
public class FeedTagBean {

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
     * Kept as a String; Gson also fills it from a JSON number.
     */
    private String id;
    private String tag_name;

    public String getId() {
      return id;
    }

    public String getTag_name() {
      return tag_name;
    }
  }
}
