/*
 * Gson model of the version check: a code and a data object holding the latest Android version,
 * whether the upgrade is forced, its description and where to download the APK.
 */
package com.raltalia.chat.bean;

/**
 * 版本更新
 *
 */
public class UpdateBean {

  private int code;
  private DataBean data;

  public int getCode() {
    return code;
  }

  public DataBean getData() {
    return data;
  }

  public static class DataBean {

    /**
     * Digits and dots only, e.g. "1.2" or "1.2.3".
     */
    private String android_version_number;
    /**
     * "1" makes the upgrade dialog mandatory.
     */
    private String android_force;
    private String android_describe;
    /**
     * The APK download URL.
     */
    private String android_down;

    public String getAndroid_version_number() {
      return android_version_number;
    }

    public String getAndroid_force() {
      return android_force;
    }

    public String getAndroid_describe() {
      return android_describe;
    }

    public String getAndroid_down() {
      return android_down;
    }
  }
}
