/*
 * Gson model of the user profile response: nickname, avatar, member flag and expiry, registration
 * time, account binding state and the invite code entered.
 */
package com.raltalia.chat.bean;

/**
 * 用户信息
 *
 */
public class UserBean {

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
     * Every value is kept as text, even the numeric ones, so callers parse what they need.
     */
    private String nickname;
    private String headimgurl;
    /**
     * "1" for a member.
     */
    private String is_member;
    /**
     * Unix seconds as text.
     */
    private String member_time;
    private String reg_time;
    /**
     * "0" for a guest account.
     */
    private String binding;
    /**
     * The invite code this user entered, "" if none.
     */
    private String superior_invite_code;

    public String getNickname() {
      return nickname;
    }

    public String getHeadimgurl() {
      return headimgurl;
    }

    /**
     * Compare with "1".equals(getIs_member()), since the value may be null.
     */
    public String getIs_member() {
      return is_member;
    }

    public String getMember_time() {
      return member_time;
    }

    public String getReg_time() {
      return reg_time;
    }

    public String getBinding() {
      return binding;
    }

    public String getSuperior_invite_code() {
      return superior_invite_code;
    }
  }
}
