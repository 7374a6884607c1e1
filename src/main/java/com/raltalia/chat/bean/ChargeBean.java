/*
 * Gson model of the recharge configuration response: a code, a message and a data object that
 * lists the packages on offer and the payment channels with their on/off flags.
 */
package com.raltalia.chat.bean;

import java.util.List;

/**
 * 充值配置：充值套餐和支付方式
 *
 */
public class ChargeBean {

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
     * Packages in the order the server sends them; each price is text, not a number.
     */
    private List<RechargeBean> recharge;
    private List<PayConfigBean> pay_config;

    public List<RechargeBean> getRecharge() {
      return recharge;
    }

    public List<PayConfigBean> getPay_config() {
      return pay_config;
    }

    public static class RechargeBean {

      /**
       * Sent back as recharge_id. Gson also reads a JSON number into this String.
       */
      private String id;
      /**
       * Yuan as decimal text, e.g. "9.9"; the WeChat order multiplies it by 100.
       */
      private String price;
      private String name;

      public String getId() {
        return id;
      }

      public String getPrice() {
        return price;
      }

      public String getName() {
        return name;
      }
    }

    /**
     * One payment channel; compare is_open with "1".equals(...), since it may be null when the key
     * is absent.
     */
    public static class PayConfigBean {

      /**
       * "支付宝" or "微信app支付".
       */
      private String name;
      /**
       * "1" when the pay type is offered.
       */
      private String is_open;

      public String getName() {
        return name;
      }

      public String getIs_open() {
        return is_open;
      }
    }
  }
}
