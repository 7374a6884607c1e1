/*
 * Holder for a list response in which the code is a String and the data is a flat list of items
 * with no paging wrapper. Every item field is a String, including ids, counters, flags and times,
 * so callers must parse any value they need as a number. Nothing here validates or converts input;
 * each field changes only through its setter.
 */
package com.raltalia.chat.bean;

import java.util.List;

public class SoilBean {

  /**
   * A String here, unlike the int codes in the other beans, so checks must use string equality
   * such as equals rather than ==.
   */
  private String code;
  private String msg;
  /**
   * The items sit directly under data, so there is no page number or total to drive further
   * loading.
   */
  private List<DataBean> data;

  public String getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public List<DataBean> getData() {
    return data;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }

  public static class DataBean {

    private String content;
    private String create_time;
    private String delete_time;
    private String guid;
    /**
     * The id is a String, so numeric ordering requires Integer.parseInt. For example "10" sorts
     * before "9" as text.
     */
    private String id;
    private String img;
    /**
     * The flags is_top, recommended and status are Strings, so comparing them with numbers
     * requires parsing or comparing against a string literal.
     */
    private String is_top;
    private String p_guid;
    private String pid;
    /**
     * The counters are Strings, so adding one to "5" needs Integer.parseInt("5") + 1 = 6 and then
     * a conversion back to a String.
     */
    private String post_favorites;
    private String post_hits;
    private String post_like;
    /**
     * The time values are Strings with no format enforced, so parsing can throw on an empty or
     * non-numeric value.
     */
    private String published_time;
    private String recommended;
    private String status;
    private String title;
    private String update_time;
    private String user_id;

    public String getContent() {
      return content;
    }

    public String getCreate_time() {
      return create_time;
    }

    public String getDelete_time() {
      return delete_time;
    }

    public String getGuid() {
      return guid;
    }

    public String getId() {
      return id;
    }

    public String getImg() {
      return img;
    }

    public String getIs_top() {
      return is_top;
    }

    public String getP_guid() {
      return p_guid;
    }

    public String getPid() {
      return pid;
    }

    public String getPost_favorites() {
      return post_favorites;
    }

    public String getPost_hits() {
      return post_hits;
    }

    public String getPost_like() {
      return post_like;
    }

    public String getPublished_time() {
      return published_time;
    }

    public String getRecommended() {
      return recommended;
    }

    public String getStatus() {
      return status;
    }

    public String getTitle() {
      return title;
    }

    public String getUpdate_time() {
      return update_time;
    }

    public String getUser_id() {
      return user_id;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public void setCreate_time(String create_time) {
      this.create_time = create_time;
    }

    public void setDelete_time(String delete_time) {
      this.delete_time = delete_time;
    }

    public void setGuid(String guid) {
      this.guid = guid;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setImg(String img) {
      this.img = img;
    }

    public void setIs_top(String is_top) {
      this.is_top = is_top;
    }

    public void setP_guid(String p_guid) {
      this.p_guid = p_guid;
    }

    public void setPid(String pid) {
      this.pid = pid;
    }

    public void setPost_favorites(String post_favorites) {
      this.post_favorites = post_favorites;
    }

    public void setPost_hits(String post_hits) {
      this.post_hits = post_hits;
    }

    public void setPost_like(String post_like) {
      this.post_like = post_like;
    }

    public void setPublished_time(String published_time) {
      this.published_time = published_time;
    }

    public void setRecommended(String recommended) {
      this.recommended = recommended;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setUpdate_time(String update_time) {
      this.update_time = update_time;
    }

    /**
     * Stores the value unchanged, including null or an empty string.
     */
    public void setUser_id(String user_id) {
      this.user_id = user_id;
    }
  }
}
