/*
 * Gson model of the member benefit text: a code and one content string that holds every line.
 */
package com.raltalia.chat.bean;

/**
 * 会员权益宣传语
 *
 */
public class VipquanBean {

  private int code;
  private DataBean data;

  public int getCode() {
    return code;
  }

  public DataBean getData() {
    return data;
  }

  public static class DataBean {

    /**
     * The lines joined by "||".
     */
    private String content;

    /**
     * To get the lines, note that String.split takes a regex, so the separator must be written
     * "\\|\\|"; a bare "||" would split between every character.
     */
    public String getContent() {
      return content;
    }
  }
}
