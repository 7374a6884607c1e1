/*
 * Holds the relative request paths and page names that the app's networking code can use, as
 * string constants with no state or behaviour. Two kinds are mixed here. One kind is server
 * endpoints under api.php/portal/, followed by a controller segment and an action segment. The
 * other kind is bare .html page names. Neither kind starts with a slash, so when resolved against
 * a base URL that ends in a slash, each is appended after the base path rather than replacing it.
 */
package com.raltalia.chat.api;

/**
 * Every field is public static final and set from a literal, so each is a compile-time constant
 * that Java copies into any class that reads it. After changing a value, recompile those classes
 * or they keep the old string. The class has only the implicit constructor and no instance state.
 */
public class ApiPaths {

    /**
     * 检测更新
     */
    public static final String UPGRADE = "api.php/portal/upgrade/upgrade";

    /**
     * Shares the Caselist controller segment with CASE_CLASS_LIST and CASE_LIST. URL paths are
     * case-sensitive, so the case of each segment must be kept exactly as written, such as
     * Caselist here next to Consumer and consumer elsewhere.
     */
    public static final String CASE_INFO = "api.php/portal/Caselist/getCaseInfo";

    /**
     * VIP详情页
     */
    public static final String VIP_DETAILS_PAGE = "vipdetails.html";

    /**
     * 用户协议
     */
    public static final String USER_PROTOCOL_PAGE = "userProtocol.html";

    /**
     * 隐私协议
     */
    public static final String PRIVACY_PROTOCOL_PAGE = "privacyProtocol.html";

    /**
     * 获取宣传内容
     */
    public static final String PROPAGANDA = "api.php/portal/recharge/propaganda";

    /**
     * 首次展示的表情
     */
    public static final String FIRST_EXPRESSION = "api.php/portal/trick_expression/First_expression_display";

    /**
     * 下载
     */
    public static final String DOWNLOAD_PAGE = "download.html";

    /**
     * 热门搜索标签
     */
    public static final String HOT_SEARCH_LABELS = "api.php/portal/labels/Hot_search";

    public static final String HOT_SEARCH_LABELS_2 = "api.php/portal/labels/Hot_search";

    /**
     * 支付宝充值单号
     */
    public static final String ALIPAY_ORDER_NO = "api.php/portal/pay/alipay_no";

    /**
     * 微信支付通知
     */
    public static final String WXPAY_NOTIFY = "api.php/portal/Wxnotify/wxpNotify";

    /**
     * 案例 类型
     */
    public static final String CASE_CLASS_LIST = "api.php/portal/Caselist/getCaseClass";

    /**
     * 案例 列表
     */
    public static final String CASE_LIST = "api.php/portal/Caselist/getCaseList";

    /**
     * 技巧 类型
     */
    public static final String TRICK_CLASS = "api.php/portal/Trick/getTrickClass";

    /**
     * 技巧 列表
     */
    public static final String TRICK_LIST = "api.php/portal/Trick/getTrickList";

    /**
     * 表情
     */
    public static final String EXPRESSION_LIST = "api.php/portal/trick_expression/Expression_display";

    /**
     * 列表 情话
     */
    public static final String LOVE_LIST = "api.php/portal/trick_sweet/Love_list";

    /**
     * 上传身份证
     */
    public static final String UPLOAD_ID_IMAGE = "api.php/portal/consumer/upload_id_img";

    /**
     * 用户信息修改
     */
    public static final String USER_MODIFICATION = "api.php/portal/consumer/User_modification";

    /**
     * 搜索标签
     */
    public static final String LABEL_SEARCH = "api.php/portal/labels/search";

    /**
     * 意见反馈 问题标签
     */
    public static final String FEEDBACK_TAGS = "api.php/portal/Feedback/feedbackTagList";

    /**
     * 提交 反馈意见
     */
    public static final String SUBMIT_FEEDBACK = "api.php/portal/Feedback/subFeedback";

    /**
     * 获取用户信息
     */
    public static final String USER_INFO = "api.php/portal/Consumer/getUserInfo";

    /**
     * 会员推荐
     */
    public static final String MEMBER_RECOMMENDATION = "api.php/portal/consumer/Member_recommendation";

    /**
     * 充值支付配置
     */
    public static final String RECHARGE_PAY_CONFIG = "api.php/portal/recharge/rechargePayConfig";

    /**
     * 订单提交
     */
    public static final String SUBMIT_ORDER = "api.php/portal/Order/subOrder";

    /**
     * 获取用户 open Id
     */
    public static final String OPEN_ID = "api.php/portal/login/getOpenID";

    /**
     * 获取所有 category
     */
    public static final String CATEGORY_ALL = "api.php/portal/trick_head_category/GetCateAll";

    /**
     * 获取视频资料
     */
    public static final String VIDEO_MESSAGE = "api.php/portal/trick_videos/Video_message";

    /**
     * 视频点赞
     */
    public static final String THUMBS_UP = "api.php/portal/trick_videos/ThumbsUp";

    /**
     * 视频观看次数
     */
    public static final String WATCH_VIDEO = "api.php/portal/trick_videos/Watch_Video";

    /**
     * 游客登录
     */
    public static final String TOURIST_LOGIN = "api.php/portal/login/Tourist";

    /**
     * 视频分享次数
     */
    public static final String SHARING_TIMES = "api.php/portal/trick_videos/Sharing_times";
}
