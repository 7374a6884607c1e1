/*
 * Gson model of the home screen response: banner images, technique categories each with its
 * labels, and sample chats. Besides the parsed fields, TrickListBean carries an expanded flag that
 * only the UI sets. The card state therefore lives in the same objects the list shows, and it
 * starts over as false whenever the response is parsed again.
 */
package com.raltalia.chat.bean;

import java.util.List;

/**
 * 首页：轮播图、技巧分类和聊天示范
 *
 */
public class HomeBean {

  private int code;
  private String msg;
  private DataBean data;

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public DataBean getData() {
    return data;
  }

  public static class DataBean {

    /**
     * Banner image URLs.
     */
    private String[] slides;
    /**
     * Technique categories; each holds its own labels in list.
     */
    private List<TrickListBean> trick_list;
    /**
     * Sample chats; speaker and lines are packed into title and content as described on their
     * fields.
     */
    private List<SweetsBean> sweets;

    /**
     * Returns the parsed array itself, not a copy, so changes a caller makes show up in the bean.
     */
    public String[] getSlides() {
      return slides;
    }

    public List<TrickListBean> getTrick_list() {
      return trick_list;
    }

    public List<SweetsBean> getSweets() {
      return sweets;
    }

    public static class TrickListBean {

      private String name;
      private String stage;
      private String description;
      private String img;
      /**
       * Labels of the category, each with the id and name that the result screen needs.
       */
      private List<ListBean> list;
      /**
       * Not in the JSON: whether the card's labels are expanded.
       */
      private boolean expanded;

      public String getName() {
        return name;
      }

      public String getStage() {
        return stage;
      }

      public String getDescription() {
        return description;
      }

      public String getImg() {
        return img;
      }

      public List<ListBean> getList() {
        return list;
      }

      public boolean isExpanded() {
        return expanded;
      }

      /**
       * Changed only by the UI.
       */
      public void setExpanded(boolean expanded) {
        this.expanded = expanded;
      }

      public static class ListBean {

        /**
         * A String because it travels as the String extra "id" to the search result screen. Gson
         * also reads a JSON number into it.
         */
        private String id;
        private String name;

        public String getId() {
          return id;
        }

        public String getName() {
          return name;
        }
      }
    }

    public static class SweetsBean {

      /**
       * Its first two characters name the speaker.
       */
      private String title;
      /**
       * The chat lines joined by "||".
       */
      private String content;
      private String img1;
      private String img2;

      public String getTitle() {
        return title;
      }

      public String getContent() {
        return content;
      }

      public String getImg1() {
        return img1;
      }

      public String getImg2() {
        return img2;
      }
    }
  }
}
