/*
 * Holder for a video list response with an int code, a message and a flat list of DataBean items,
 * with no paging wrapper. Each item combines identifiers, cover image, path and video strings,
 * counters, flags, a sort value and time fields. Most numeric values are ints, while sharing_times
 * is kept as a String. The class has no behavior beyond getters and setters.
 */
package com.raltalia.chat.bean;

import java.util.List;

public class VideoPlayBean {

  private int code;
  private String msg;
  /**
   * May be null if never set. Callers iterating it should guard against that as well as an empty
   * list.
   */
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

  public void setCode(int code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }

  public static class DataBean {

    private int create_time;
    private int delete_time;
    /**
     * dian is held as an int and, like the other counters, defaults to 0 when never set.
     */
    private int dian;
    private String guid;
    private int id;
    private String img;
    private int is_top;
    private String p_guid;
    /**
     * path, img and video are separate string fields, and nothing here checks that any of them is
     * present.
     */
    private String path;
    private int pid;
    private int post_favorites;
    private int post_hits;
    private int post_like;
    /**
     * published_time, create_time, update_time and delete_time are ints. No unit is shown, so
     * conversions must be checked against the data source.
     */
    private int published_time;
    private int recommended;
    /**
     * The only counter held as a String, so arithmetic on it needs parsing, and parsing fails on
     * null or non-numeric text.
     */
    private String sharing_times;
    /**
     * sort is a plain int. Ordering items by it is left to the caller.
     */
    private int sort;
    private int status;
    private String title;
    private int update_time;
    private int user_id;
    private String video;

    public int getCreate_time() {
      return create_time;
    }

    public int getDelete_time() {
      return delete_time;
    }

    public int getDian() {
      return dian;
    }

    public String getGuid() {
      return guid;
    }

    public int getId() {
      return id;
    }

    public String getImg() {
      return img;
    }

    public int getIs_top() {
      return is_top;
    }

    public String getP_guid() {
      return p_guid;
    }

    public String getPath() {
      return path;
    }

    public int getPid() {
      return pid;
    }

    public int getPost_favorites() {
      return post_favorites;
    }

    public int getPost_hits() {
      return post_hits;
    }

    public int getPost_like() {
      return post_like;
    }

    public int getPublished_time() {
      return published_time;
    }

    public int getRecommended() {
      return recommended;
    }

    public String getSharing_times() {
      return sharing_times;
    }

    public int getSort() {
      return sort;
    }

    public int getStatus() {
      return status;
    }

    public String getTitle() {
      return title;
    }

    public int getUpdate_time() {
      return update_time;
    }

    public int getUser_id() {
      return user_id;
    }

    public String getVideo() {
      return video;
    }

    public void setCreate_time(int create_time) {
      this.create_time = create_time;
    }

    public void setDelete_time(int delete_time) {
      this.delete_time = delete_time;
    }

    public void setDian(int dian) {
      this.dian = dian;
    }

    public void setGuid(String guid) {
      this.guid = guid;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setImg(String img) {
      this.img = img;
    }

    public void setIs_top(int is_top) {
      this.is_top = is_top;
    }

    public void setP_guid(String p_guid) {
      this.p_guid = p_guid;
    }

    public void setPath(String path) {
      this.path = path;
    }

    public void setPid(int pid) {
      this.pid = pid;
    }

    public void setPost_favorites(int post_favorites) {
      this.post_favorites = post_favorites;
    }

    public void setPost_hits(int post_hits) {
      this.post_hits = post_hits;
    }

    public void setPost_like(int post_like) {
      this.post_like = post_like;
    }

    public void setPublished_time(int published_time) {
      this.published_time = published_time;
    }

    public void setRecommended(int recommended) {
      this.recommended = recommended;
    }

    public void setSharing_times(String sharing_times) {
      this.sharing_times = sharing_times;
    }

    public void setSort(int sort) {
      this.sort = sort;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setUpdate_time(int update_time) {
      this.update_time = update_time;
    }

    public void setUser_id(int user_id) {
      this.user_id = user_id;
    }

    /**
     * Stores the value unchanged. A null video string is accepted and later returned by getVideo.
     */
    public void setVideo(String video) {
      this.video = video;
    }
  }
}
