/*
 * Holds the app's fixed strings in one holder class: a chat account pair, the server endpoint
 * addresses, a cache key, two local directory paths and two integer codes. Nearly every endpoint
 * is built by joining the shared API prefix with a controller/action path, so editing API moves
 * the whole set at once. The partner address on getlist is the one URL that stands alone. The
 * class has no methods. Its only state is these static fields.
 */
package com.selbenia.dedian.constant;

/**
 * 访问的路径
 */
public class URLs {


    //聊天账号
    public static final String JG_USER_PASSWORD = "YOUR_JG_USER_PASSWORD";
    /**
     * These two chat account constants are plain values, not addresses, and unlike the endpoints
     * below they do not build on API.
     */
    public static final String JG_USER_NAME = "didian_";

    //基础
    public static final String BASE_URL="https://shop.example/";//根url
    /**
     * Every final String here is set from a constant expression, so the compiler inlines its text
     * into each class that reads it. After editing API or any path, recompile those callers, or
     * they keep the old text.
     */
    public static final String API="https://shop.example//shopapi/index.php";//根目录

    //首页
    public static final String HOME_GOODS= API+"/index/index";//首页拉取商品
    public static final String INDEXONE=API+"/first/indexOne";//首页拉取商品
    public static final String HOME_PICTURE=API+"/first/index";//第一页拉取首页
    public static final String PICTURE_CLICK=API+"/first/home_banner_info";//首页上的轮播广告图
    public static final String HOME_TOWN_SHIP=API+"/first/get_area_information";//社区
    public static final String CheckUserSign=API+"/user_sign/checkUserSign";//检查用户签名
    public static final String createUserSign=API+"/user_sign/createUserSign";//生成用户签名
    public static final String TOPIC_GOODS_LIST=API+"/topic/topic_goods_list";//专题商品列表

    //登录、注册
    public static final String USER_TYPE_LOGIN=API+"/user/typelogin";//第三方登录
    public static final String USER_TYPE_LOGIN_DETECT=API+"/user/detect";//检测
    public static final String SEND_MESSAGE=API+"/user/send_verification_code";//发送验证码
    public static final String SEND_MESSAGE_FORGET=API+"/user/send_forget_code";//忘记密码发送验证码
    //购物车
    public static final String CHANG_NUM=API+"/Cart/charnum";//修改在购物车中的数量

    //订单
    public static final String ORDER_LIST=API+"/order/order_list";//查询订单列表
    public static final String ORDER_SURE=API+"/order/received";//确认收货
    public static final String ORDER_COMMITE=API+"/comment/order_comment_add";//提交评价
    public static final String ORDER_CANCLE=API+"/order/cancel_order";//取消订单

    //个人信息
    public static final String COLLECT_SHOP=API+"/Collect/getCollectSupplierList";//供应商收藏列表
    /**
     * The collect entries all route to the Collect controller: COLLECT_SHOP, COLLECT_GOODS,
     * GOODS_ADD, SHOP_ADD, DEL_GOODS and DEL_SHOP. The supplier variants carry Supplier in the
     * action name.
     */
    public static final String GOODS_ADD=API+"/Collect/addCollect";//添加商品收藏
    public static final String SEND_MESSAGE_ZHIFU=API+"/user_security/send_auth_code";//支付密码验证码
    public static final String ZHIFU_PWD_SET=API+"/user_security/open_pay_password";//开启支付密码
    public static final String ZHIFU_PWD_CLOSE=API+"/user_security/close_pay_password";//关闭支付密码
    public static final String FEED_BACK=API+"/user/feedback";//意见反馈
    public static final String NEW_LIST=API+"/app_news/index";//新闻列表
    public static final String NEW_DETAIL=API+"/app_news/news_info";//新闻详情

    /**
     * From here on, the section comments no longer group the entries, and related paths are spread
     * across the class. For example, the back/ return actions appear in several places.
     */
    public static final String DELIVERY_LIST=API+"/back/get_delivery_list";//发货记录
    public static final String TO_PAY=API+"/User_grade/pay";//卖家用于支付的url
    public static final String JIESUAN_PIN=API+"/pintuan/pintuan_confirm";//拼团提交订单结算
    public static final String USER_ACCOUT_BIND=API+"/user/binding";//用户绑定账户
    public static final String TIXIAN_LIST=API+"/Account/getWithdrawLog";//提现记录

    public static final String SELECT_ADDRESS=API+"/User_address/select_area";    //地区的选择
    public static final String CAR_LIST=API+"/Cart/cart_list"; //购物车列表
    public static final String USER_LOGIN=API+"/user/login"; //用户登录
    public static final String USER_REGISTER=API+"/user/register"; //用户注册
    public static final String USER_LOGOUT=API+"/user/logout"; //用户退出
    public static final String COLLECT_GOODS=API+"/Collect/getCollectList"; //获取商品收藏列表
    public static final String VERSION=API+"/first/app_version"; //版本
    public static final String ADDRESS_UPDATE=API+"/User_address/address_update"; //地址更新
    public static final String ADDRESS_ADD=API+"/User_address/address_insert"; //地址增加
    public static final String ADDRESS_DEL=API+"/User_address/address_del"; //地址删除
    public static final String ADDRESS_LIST=API+"/User_address/address"; //地址获取
    public static final String ADDRESS_SELECT=API+"/User_address/address_default"; //默认地址
    public static final String ADD_CAR=API+"/Cart/cart_add"; //加入购物车
    public static final String CAR_DEL=API+"/Cart/cart_del"; //删除购物车
    public static final String GOODS_SORT=API+"/Goods_category/goods_category"; //分类列表
    /**
     * GOODS_SUB, GOODS_PARAM and GOODS_CONTENT end in '?', so query parameters are appended
     * straight after the constant. For example, GOODS_PARAM + "a=1" gives
     * .../Goods/goods_param?a=1. A second '?' would become part of the first parameter name.
     */
    public static final String GOODS_SUB=API+"/Goods_category/goods_sub_category?"; //子分类列表
    public static final String GOODS_DETAIL=API+"/Goods/goodsinfo"; //商品详情
    public static final String GOODS_PARAM=API+"/Goods/goods_param?"; //商品参数
    public static final String GOODS_CONTENT=API+"/Goods/goods_desc?"; //商品描述
    public static final String GOODS_BACK_SUMITE=API+"/back/back_goods_add"; //商品退换提交
    public static final String GOODS_SHARE=API+"/goods/share_goods"; //商品的分享
    public static final String GOODS_LIST=API+"/Goods_category/goods_list"; //商品列表
    public static final String GOODS_LIST_SHOP=API+"/Goods_category/supplier_goods_list"; //供应商品列表
    public static final String GOODS_SEARCH=API+"/Goods_category/search"; //商品搜索
    public static final String GOODS_VCOIN=API+"/Goods_category/v_goods_list"; //V币限购产品
    public static final String GOODS_AGENCY=API+"/proxy/proxy"; //商品代理
    /**
     * USER_BACK_INFO and TUI_GOODS_REASON hold the same path, /back/back_goods_detail, so the two
     * strings compare equal. They are still two separate constants, and editing one leaves the
     * other as it was.
     */
    public static final String USER_BACK_INFO=API+"/back/back_goods_detail"; //退货详细
    public static final String ORDER=API+"/order/order_info"; //订单详情
    public static final String  PING_JIA=API+"/Goods/goods_comment";///商品评论
    public static final String  ATTR_SELECT=API+"/Goods/attrprice";///商品属性选择
    public static final String  CHECKFREEBUY=API+"/Freebuy/checkFreebuy";///判断是否购买了0元购商品
    /**
     * ACCOUN_ORDER and BUG_IT_NOW use the Buy controller with a capital B, while CREATE_ORDER and
     * ORDER_CONFIRM further down use lower-case buy. Each string is sent exactly as written.
     */
    public static final String ACCOUN_ORDER=API+"/Buy/create_purchase_order";//立即购买生产订单
    public static final String BUG_IT_NOW=API+"/Buy/confirm_purchase_order";//	提交订单
    public static final String  OREDER_BACK_SUMITE=API+"/back/back_order_add";///退换货提交
    public static final String  TUI_ORDER_REASON=API+"/back/back_order_detail";///退订单详情
    public static final String  TUI_GOODS_REASON=API+"/back/back_goods_detail";///退货详情
    public static final String  BACK_GOODS_REASON=API+"/back/back_repair_detail";///维修详情
    public static final String  DELIVERY_COMMITE=API+"/back/back_delivery_add";///退货物流提交
    public static final String  WULIU=API+"/order/order_delivery";///物流信息
    public static final String  PING_JIA_GOODS=API+"/comment/order_comment_detail";///历史评论
    /**
     * PINTUAN_SHARE, PINTUAN_DETAIL and MINE_PINTUAN_LIST go to User_pintuan, while the other
     * group-buy entries go to the pintuan controller. Match the controller to the action when
     * adding one.
     */
    public static final String  PINTUAN_SHARE=API+"/User_pintuan/share";
    //商品筛选
    public static final String QIANG=API+"/Goods_promote/goods_promote";///抢购的url
    public static final String FREEBUY=API+"/Goods_promote/freebuy";///0元购商品
    public static final String GOODS_ONESELF=API+"/Goods_promote/goods_brand";///自营产品列表
    //兑换商品（也就是积分商城）
    public static final String GOODS_JDETAIL =API+"/Exchange_goods/exchange_goodsDetail";///兑换详情
    /**
     * Like the goods entries above, JI_FEN_SHOP ends in '?' and is ready for parameters to be
     * appended directly.
     */
    public static final String JI_FEN_SHOP=API+"/Exchange_goods/exchange_goodsList?";///积分商城列表
    /**
     * This entry and BUY_JIFEN_GOODS spell the controller exchange_goods in lower case, while
     * GOODS_JDETAIL and JI_FEN_SHOP use Exchange_goods. The text is kept character for character.
     */
    public static final String CREATE_ORDER_JIFEN=API+"/exchange_goods/create_order";///积分商城下单
    public static final String CREATE_ORDER=API+"/buy/create_order";///普通下单
    public static final String CREATE_ORDER_PIN=API+"/pintuan/pintuan_buy";///购买拼团商品
    public static final String ORDER_BACK=API+"/back/back_info";///退货信息
    public static final String ORDER_BACK_LIST=API+"/back/back_list";///历史退货信息
    public static final String BUY_JIFEN_GOODS=API+"/exchange_goods/buy";///立即购买积分商城的产品
    //我的
    public static final String PAY_LIST=API+"/payment/get_enable_payment";
    public static final String TO_PAY_ORDER=API+"/payment/pay";
    public static final String MINE=API+"/user/user_center";
    /**
     * MINE_MONEY also ends in '?', so callers append parameters without adding their own question
     * mark.
     */
    public static final String MINE_MONEY=API+"/Account/getAccountDetail?";
    public static final String RED_LIST=API+"/Bonus/getBonusList";
    /**
     * RED_JI_LU and RED_LAI_YUAN share the dividend controller, while RED_LIST goes to Bonus
     * despite the shared RED_ prefix.
     */
    public static final String RED_JI_LU=API+"/dividend/dividend_log_list";//分红记录
    public static final String RED_LAI_YUAN=API+"/dividend/dividend_from_list";//分红来源
    public static final String MINE_TEAM=API+"/User_team/my_team";
    public static final String MINE_TEAM_ORDER=API+"/order/order_detail";
    public static final String MINE_TEAM_LIST=API+"/User_team/my_team_details";

    public static final String TI_XIAN_ADD=API+"/Account/addAccountLog";
    public static final String HELP_LIST=API+"/user/help_list";
    public static final String USER_INFO=API+"/user/modify_user_info";//用户修改资料
    //客服
    public static final String KE_FU=API+"/chat/get_chat_url";//客服地址
    //系统消息
    public static final String MESSAGE_LIST=API+"/message/system_message_list";//系统消息列表
    public static final String CANCEL_BACK_ORDER=API+"/back/cancel_back_order";//用户取消退货
    //取消提现
    public static final String TIXIAN_CANCLE=API+"/account/cancelWithdraw";//取消提现
    /**
     * MSG_LIST_JSON is a key string, not an address. It does not contain API and sits among the
     * URLs only because of where it is placed.
     */
    public static final String MSG_LIST_JSON = "msg_list_json";
    //忘记密码
    public static final String MESSAGE_VALIDATE=API+"/user/validate_forget_code";//验证码验证成功
    public static final String PASSWORD_RESET=API+"/user/reset_password";//重置密码
    public static final String PINTUAN_LIST=API+"/pintuan/pintuan_list";
    public static final String PINTUAN_TEAM_LIST=API+"/pintuan/team_list";
    public static final String JIFEN=API+"/Account/getPayPoints";
    public static final String MINE_PINTUAN_LIST=API+"/User_pintuan/pintuan_list";
    public static final String PINTUAN_GO=API+"/pintuan/join_team";
    public static final String PINTUAN_DETAIL=API+"/User_pintuan/info";
    public static final String PINTUAN_GOODS=API+"/pintuan/pintuan_info";
    public static final String PINTUAN_GOODS_DESC=API+"/pintuan/pintuan_goods_desc";
    /**
     * The group-buy address change sits under the pintuan controller, while its ordinary
     * counterpart ORDER_CONFIRM_ADDRESS uses buy/change_address.
     */
    public static final String ORDER_CONFIRM_ADDRESS_PIN=API+"/pintuan/pintuan_change_address";//	设置拼团收货地址
    public static final String TI_XIAN_BEFORE=API+"/account/withdrawView";//提现页面数据
    public static final String MESSAGE_DEL=API+"/message/del_system_message";//删除系统消息
    public static final String MESSAGE_INFO=API+"/message/system_message_info";//系统消息详情
    public static final String SHOP_ADD=API+"/Collect/addCollectSupplier";//添加供应商收藏
    public static final String DEL_GOODS=API+"/Collect/delCollect";//删除商品收藏
    public static final String DEL_SHOP=API+"/Collect/delCollectSupplier";//删除供应商收藏
    public static final String SHOP_LIST=API+"/Supplier/supplier_list";//供应商列表
    public static final String SHOP_DETAL=API+"/supplier/supplier_info";//供应商信息
    public static final String POINT=API+"/user/login_present_point";//登录奖励积分
    public static final String SHARE_MEMBER=API+"/user/share_register";//分享注册
    public static final String OPEN_VIP=API+"/User_team/endow_grade";//开通会员
    public static final String CHECK_OPEN_VIP=API+"/User_team/set_urisdiction";//开通会员是否已经
    public static final String USER_GRADE_LIST=API+"/user_team/user_grders";//用户等级列表
    /**
     * SHOU_YI and THREE_LIST below share the User_three_rebate controller and differ only in the
     * final action.
     */
    public static final String SHOU_YI=API+"/User_three_rebate/user_rebate";//收益流水
    public static final String SET_ACTICLE=API+"/user/setting_article";//用户创业

    //服务器时间
    public static final String SYSTEM_TIME=API+"/first/server_time";

    public static final String GIFT_LIST=API+"/User_vip_gift/gift_purchase";//礼包列表
    public static final String GIFT_INFO=API+"/User_vip_gift/gift_info";//礼包详情
    public static final String GIFT_BUY=API+"/User_vip_gift/gift_buy";//礼包购买

    /**
     * The User_grade controller also serves TO_PAY above, and APPLYUPDATE and BUY_CENTER follow on
     * the same controller.
     */
    public static final String VIP_HOME=API+"/User_grade/grade_buy";//等级购买
    public static final String APPLYUPDATE=API+"/User_grade/applyUpdate";//申请升级
    public static final String BUY_CENTER=API+"/User_grade/business_center";//创业中心
    public static final String RECOMMEND=API+"/User_team/user_recommend";//推荐的人
    public static final String BUSINESS_FINISH=API+"/User_team/business_finish";//创业完成
    public static final String GUI_ZE=API+"/User_team/business_reward";//创业规则
    public static final String THREE_LIST=API+"/User_three_rebate/user_rebate_order";//三级分销
    public static final String ORDER_CONFIRM=API+"/buy/confirm_order";//提交订单
    public static final String ORDER_CONFIRM_ADDRESS=API+"/buy/change_address";//更改订单收货地址
    /**
     * shop_order_info goes through the order controller, the same one used by ORDER, ORDER_LIST
     * and MINE_TEAM_ORDER.
     */
    public static final String shop_order_info=API+"/order/shop_order_info";//供应商订单

    //wo的推荐
    public static final String RECOMMEND_SUPPLIER=API+"/user_supplier_recommend/recommend_list";//推荐供应商列表

    //经营
    public static final String OPERATION_EARNINGS=API+"/user_team/Operation_rebate";//供应商经营返利

    //每日签到
    public static final String EVERYDAY_SIGN_IN=API+"/account/sign_in";//每日签到

    //分享上架
    public static final String sale_list =API+"/User_cloud_storage/sale_list";//自己云仓库上架单
    /**
     * image_upload and file_upload share the Upload_img controller and differ only in the last
     * path segment.
     */
    public static final String image_upload =API+"/Upload_img/image_upload";//图片上传
    public static final String file_upload =API+"/Upload_img/file_upload";//文件上传
    public static final String supplier_add =API+"/Supplier/supplier_add";//添加供应商
    public static final String TEAM_LIST =API+"/User_team/my_team_detail";//团队详情
    /**
     * getlist is the only address on a different host and the only one over plain http. It is a
     * full literal, so changing API or BASE_URL does not affect it.
     */
    public static final String getlist="http://www.partner.example/Api/Universal/getlist.html";//合作方的产品分享
    public static final String getVipAccountDetail=API+"/Account/getVipAccountDetail";//积分收入这里含有
    public static final String CHU_ZHI_KA=API+"/Valuecard/getValuecardlog";//储值卡记录
    //本地缓存文件目录
    public static String  FILE_DIR="sdcard/JChatDemo/recvFiles/";
    public static String  PICTURE_DIR="sdcard/JChatDemo/pictures/";

    /**
     * The hex values are 26 and 27, one apart, so a check against one code never matches the
     * other.
     */
    public static final int REQUEST_CODE_SEND_FILE = 0x1a;
    public static final int RESULT_CODE_SEND_FILE = 0x1b;
}
