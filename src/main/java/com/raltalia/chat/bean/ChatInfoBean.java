/*
 * Gson model of one chat record's detail: a code and a data object with the record's title and
 * content.
 */
package com.raltalia.chat.bean;

/**
 * 聊天记录详情
 *
 */
public class ChatInfoBean {

  /**
   * No msg field here, unlike most responses; a msg key in the JSON is ignored.
   */
  private int code;
  private DataBean data;

  public int getCode() {
    return code;
  }

  public DataBean getData() {
    return data;
  }

  public static class DataBean {

    private String title;
    /**
     * HTML, shown in a WebView.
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
