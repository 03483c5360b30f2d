/*
 * Holds compile-time constants shared across the app: third-party app ids, upload image limits and
 * the key strings under which values are kept in SharedPreferences. These static final primitives
 * and strings are inlined into every class that reads them, so a changed value takes effect only
 * after those classes are recompiled.
 */
package com.selbenia.dedian.constant;

/**
 * 程序中的常量值
 */
public class ConstantValues {
    //BuglyAppId
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * 微信配置
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";//微信APPID
    /**
     * Holds the same text as APP_ID, but the two are separate constants, so editing one leaves the
     * other unchanged.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";//微信APPID

    public static final int UP_PHOTO_WIDTH = 1280;//图片上传压缩的宽度
    public static final int UP_PHOTO_HIGH = 800;//图片上传压缩的高度
    public static final String SP_NAME = "";//SharedPreferences的名字

    /**
     * SharedPreferences中存储的键值
     */
    public static final String SP_COOKIE = "cookie";//cookie
    /**
     * Each key must differ from the others, because two constants with equal text would read and
     * overwrite the same stored entry.
     */
    public static final String SP_USER_ID = "user_id";//id

    public static final String SP_USER_KEY = "sesskey";//userkey
    public static final String SP_IS_FIRST = "is_first";//是否为第一次登陆
    public static final String SP_LONGITUDE = "longitude";//经度
    public static final String SP_LATITUDE = "latitude";//纬度
    public static final String SP_CITY_COCE = "CITY_code";//城市code
    public static final String SP_CITY_NAME = "city_name";//定位的城市
    public static final String SP_SHE_QU= "shequ_code";//所在社区的code
    public static final String SP_TIME = "time_diffence";//时间差
    public static final String SP_USER_NAME = "user_name";//用户名
    public static final String SP_MOBILE_PHONE = "mobile_phone";//手机号
    public static final String SP_SERVICE_PHONE = "service_phone";//服务热线
    public static final String SP_SHARE = "share_start";//分享奖励
    public static final String SP_REMIND_PASSWORD = "remind_password";//是否提醒设置支付密码
    public static final String SP_KEYBOARD_HEIGHT = "keyboard_height";
    public static final String USER_GRADE = "user_grade";//用户等级
    //用户登录信息
    public static final String DEVICE_ID = "deviceid";

}
