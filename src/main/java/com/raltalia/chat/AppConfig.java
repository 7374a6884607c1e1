/*
 * Holds app-wide constants and mutable static values: the request token, the API base address, the
 * download directory, the cache switch, storage keys for user info, links, payments and
 * preferences, and a selection index that starts at -1.
 */
package com.raltalia.chat;

// 保存本地参数 KEY
public class AppConfig {
  public static String token = "" ; // 请求的token
  public static String BASE_URL = "https://api.service.example/" ; // 请求接口地址
  public static final String USER_INFO_KEY = "userinfo" ; // 存储用户信息参数
  public static String downloadDir ="" ; // 下载目录
  public static final  boolean  ENABLE_CACHE = true ; // 是否启用缓存

  public static final String   URL_LINKS_KEY="urllinks"; //  短连接状态
/**
 * 支付 KEY
 */
  public interface PayKeys {
    String PAY_RESULT_KEY = "pay_result" ;
}
  public static int selectedIndex = -1;


  public interface PrefKeys {
    String DOWN_PATH_KEY = "down_path_key" ;
    String DOWN_NET_CHECK_KEY = "down_net_check" ;
    String USER_4G_KEY = "user_4g_key" ;
  }
}
