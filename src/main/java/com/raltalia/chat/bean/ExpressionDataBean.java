/*
 * Gson model of the sticker groups response. The groups sit one level down, under data.data, and
 * each carries its id, its name and a list of sticker images.
 */
package com.raltalia.chat.bean;

import java.util.List;

/**
 * 表情包分组
 *
 */
public class ExpressionDataBean {

  private int code;
  private DataBeanX data;

  public int getCode() {
    return code;
  }

  public DataBeanX getData() {
    return data;
  }

  /**
   * Wrapper object that the response nests the group list in.
   */
  public static class DataBeanX {

    private List<DataBean> data;

    public List<DataBean> getData() {
      return data;
    }

    public static class DataBean {

      /**
       * Opens the group's full list as pid. Gson also reads a JSON number into this String.
       */
      private String id;
      private String name;
      /**
       * The group's stickers as returned here, which may be fewer than the full list opened by id.
       */
      private List<ExpressionBean> expression;

      public String getId() {
        return id;
      }

      public String getName() {
        return name;
      }

      public List<ExpressionBean> getExpression() {
        return expression;
      }

      public static class ExpressionBean {

        private String img;

        public String getImg() {
          return img;
        }
      }
    }
  }
}
