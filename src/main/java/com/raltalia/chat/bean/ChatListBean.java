/*
 * Plain holder for a paged list response with a numeric code, a message and a DataBeanX payload.
 * DataBeanX carries the page numbers, the total and a list of DataBean items, each with an image,
 * a path, a read count and a title. The class has no logic; its fields change only through the
 * setters.
 */
package com.raltalia.chat.bean;

import java.util.List;

/**
 * 聊天记录列表
 *
 */
public class ChatListBean {

  private int code;
  private String msg;
  /**
   * Null until setData is called, so callers must check it before reading the page fields.
   */
  private DataBeanX data;

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public DataBeanX getData() {
    return data;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setData(DataBeanX data) {
    this.data = data;
  }

  public static class DataBeanX {

    private int current_page;
    private int last_page;
    /**
     * Stored as a String, unlike the other paging values, which are ints, so arithmetic with it
     * needs parsing first.
     */
    private String per_page;
    private int total;
    /**
     * May be null or empty, and an empty page is not distinguished from a missing one.
     */
    private List<DataBean> data;

    public int getCurrent_page() {
      return current_page;
    }

    public int getLast_page() {
      return last_page;
    }

    public String getPer_page() {
      return per_page;
    }

    public int getTotal() {
      return total;
    }

    public List<DataBean> getData() {
      return data;
    }

    public void setCurrent_page(int current_page) {
      this.current_page = current_page;
    }

    public void setLast_page(int last_page) {
      this.last_page = last_page;
    }

    public void setPer_page(String per_page) {
      this.per_page = per_page;
    }

    public void setTotal(int total) {
      this.total = total;
    }

    public void setData(List<DataBean> data) {
      this.data = data;
    }

    /**
     * One list entry. read_num is the only numeric field; the rest are strings stored as given.
     */
    public static class DataBean {

      private String img;
      private String path;
      private int read_num;
      private String title;

      public String getImg() {
        return img;
      }

      public String getPath() {
        return path;
      }

      public int getRead_num() {
        return read_num;
      }

      public String getTitle() {
        return title;
      }

      public void setImg(String img) {
        this.img = img;
      }

      public void setPath(String path) {
        this.path = path;
      }

      public void setRead_num(int read_num) {
        this.read_num = read_num;
      }

      public void setTitle(String title) {
        this.title = title;
      }
    }
  }
}
