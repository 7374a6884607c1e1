/*
 * Gson model of the member recommendation list. Entries sit under data.data, and each has an
 * image, a category, a name and the path of a chat record.
 */
package com.raltalia.chat.bean;

import java.util.List;

/**
 * 会员推荐列表
 *
 */
public class VIPinfoBean {

  private int code;
  private DataBeanX data;

  public int getCode() {
    return code;
  }

  public DataBeanX getData() {
    return data;
  }

  /**
   * Wrapper object that the response nests the entry list in.
   */
  public static class DataBeanX {

    private List<DataBean> data;

    public List<DataBean> getData() {
      return data;
    }

    public static class DataBean {

      private String img;
      /**
       * Category text as sent; it is not used to pick the detail screen, which uses path.
       */
      private String cate;
      private String name;
      /**
       * The chat record's name, opened as the "path" extra of the detail screen.
       */
      private String path;

      public String getImg() {
        return img;
      }

      public String getCate() {
        return cate;
      }

      public String getName() {
        return name;
      }

      public String getPath() {
        return path;
      }
    }
  }
}
