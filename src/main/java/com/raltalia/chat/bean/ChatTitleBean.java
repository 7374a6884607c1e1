/*
 * Gson model of the chat record categories: a code, a message and a list in which each entry pairs
 * a display name with the key used to ask for that category.
 */
package com.raltalia.chat.bean;

import java.util.List;

/**
 * 聊天记录分类
 *
 */
public class ChatTitleBean {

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
     * Display name only; requests use e_name.
     */
    private String name;
    /**
     * The category key that the chat list request sends as path.
     */
    private String e_name;

    public String getName() {
      return name;
    }

    public String getE_name() {
      return e_name;
    }
  }
}
