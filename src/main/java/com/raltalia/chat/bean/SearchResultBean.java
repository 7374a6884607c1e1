/*
 * Plain holder for a paged search response, with the same outer shape as the chat list: a numeric
 * code, a message and a DataBeanX with current and last page, per_page, total and a list of items.
 * Each DataBean item describes one post with its text, several image fields, a video value,
 * counters for hits, likes and favorites, status flags and several time fields. The class performs
 * no parsing or validation, and every field changes only through its setter.
 */
package com.raltalia.chat.bean;

import java.util.List;

public class SearchResultBean {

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

  /**
   * Has the same layout as ChatListBean.DataBeanX but is a separate class, so the two cannot be
   * assigned to each other.
   */
  public static class DataBeanX {

    private int current_page;
    private int last_page;
    /**
     * A String, while the other three paging values are ints.
     */
    private String per_page;
    private int total;
    /**
     * May be null if never set. An empty list means the page returned no posts.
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

    public static class DataBean {

      private String content;
      /**
       * Every time field in this item is held as an int. The code shows no unit, so any conversion
       * must be checked against the data source.
       */
      private int create_time;
      private int delete_time;
      /**
       * guid and p_guid are strings, while id and pid are ints, so the two kinds of identifier are
       * compared differently.
       */
      private String guid;
      private int id;
      private String img;
      /**
       * img1 and img2 sit alongside img as separate fields, so showing all images means reading
       * all three.
       */
      private String img1;
      private String img2;
      /**
       * is_top, recommended and status are plain ints, and no allowed values are enforced here.
       */
      private int is_top;
      private String p_guid;
      private int pid;
      /**
       * The counters are ints, so an increment above Integer.MAX_VALUE would wrap to a negative
       * number.
       */
      private int post_favorites;
      private int post_hits;
      private int post_like;
      private int published_time;
      private int recommended;
      private int status;
      private String title;
      private int update_time;
      private int user_id;
      /**
       * Stored as a String like the image fields, with no format check.
       */
      private String video;

      public String getContent() {
        return content;
      }

      public int getCreate_time() {
        return create_time;
      }

      public int getDelete_time() {
        return delete_time;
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

      public String getImg1() {
        return img1;
      }

      public String getImg2() {
        return img2;
      }

      public int getIs_top() {
        return is_top;
      }

      public String getP_guid() {
        return p_guid;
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

      public void setContent(String content) {
        this.content = content;
      }

      public void setCreate_time(int create_time) {
        this.create_time = create_time;
      }

      public void setDelete_time(int delete_time) {
        this.delete_time = delete_time;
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

      public void setImg1(String img1) {
        this.img1 = img1;
      }

      public void setImg2(String img2) {
        this.img2 = img2;
      }

      public void setIs_top(int is_top) {
        this.is_top = is_top;
      }

      public void setP_guid(String p_guid) {
        this.p_guid = p_guid;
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
       * Stores the value as given. Null is accepted and later returned by getVideo.
       */
      public void setVideo(String video) {
        this.video = video;
      }
    }
  }
}
