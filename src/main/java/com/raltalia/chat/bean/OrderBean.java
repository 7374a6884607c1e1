/*
 * Gson model of a created recharge order: a code, a message and the order number, subject and body
 * that the payment request is built from.
 */
package com.raltalia.chat.bean;

/**
 * 充值订单
 *
 */
public class OrderBean {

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
     * The app's own order number, as text.
     */
    private String order_no;
    private String subject;
    private String body;

    public String getOrder_no() {
      return order_no;
    }

    public String getSubject() {
      return subject;
    }

    public String getBody() {
      return body;
    }
  }
}
