/*
 * Declares the shop backend's HTTP endpoints as Retrofit methods for orders, goods, group buying,
 * cloud storage, energy, star coins, community articles, shop settings and account income.
 * Retrofit builds the implementation from the annotations: @GET methods put each @Query argument
 * into the URL, and @FormUrlEncoded @POST methods send each @Field in a form body. Each method
 * returns an RxJava Observable of Response, typed with the payload the converter should build, or
 * untyped where no payload type is declared. With Retrofit's RxJava adapter a request is sent when
 * a caller subscribes, and again on each new subscription. Most calls carry a key argument, which
 * topic_list documents as the user's login identifier.
 */
package com.selbenia.dedian.newall.network;

import com.selbenia.dedian.http.Bean.GoodCat;
import com.selbenia.dedian.http.Bean.GuiZe;
import com.selbenia.dedian.http.Bean.OrderConfirm;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.BannerGo;
import com.selbenia.dedian.newall.network.entity.response.BannerSeckill;
import com.selbenia.dedian.newall.network.entity.response.BusinessBrand;
import com.selbenia.dedian.newall.network.entity.response.CenterGoods;
import com.selbenia.dedian.newall.network.entity.response.CheckFreebuy;
import com.selbenia.dedian.newall.network.entity.response.CoinOrder;
import com.selbenia.dedian.newall.network.entity.response.CustomerService;
import com.selbenia.dedian.newall.network.entity.response.GoodsInfo;
import com.selbenia.dedian.newall.network.entity.response.GoodsParameters;
import com.selbenia.dedian.newall.network.entity.response.GoodsShare;
import com.selbenia.dedian.newall.network.entity.response.MineShare;
import com.selbenia.dedian.newall.network.entity.response.PayMode;
import com.selbenia.dedian.newall.network.entity.response.PayOrder;
import com.selbenia.dedian.newall.network.entity.response.Shop;
import com.selbenia.dedian.newall.network.entity.response.ShopMargin;
import com.selbenia.dedian.newall.network.entity.response.attr.AttributeImgStock;
import com.selbenia.dedian.newall.network.entity.response.comment.CommentInfo;
import com.selbenia.dedian.newall.network.entity.response.comment.CommentType;
import com.selbenia.dedian.newall.network.entity.response.group.GoodsGroupInfo;
import com.selbenia.dedian.newall.network.entity.response.group.GroupList;
import com.selbenia.dedian.ui.activity.jchat.bean.KefuBean;
import com.selbenia.dedian.ui.activity.yuncang.bean.BalancePayBean;
import com.selbenia.dedian.ui.activity.yuncang.bean.BankCardData;
import com.selbenia.dedian.ui.activity.yuncang.bean.IncomeListData;
import com.selbenia.dedian.ui.activity.yuncang.bean.MonthCheckBean;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShareArticle;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShareArticleBean;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShareUrlBean;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShopEnergyBean;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShopEnergyItemBean;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShopFormBean;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShopPersonBean;
import com.selbenia.dedian.ui.activity.yuncang.bean.SkuBean;
import com.selbenia.dedian.ui.activity.yuncang.bean.TiXianBean;
import com.selbenia.dedian.ui.bean.ActivityCenterBean;
import com.selbenia.dedian.ui.bean.ActivityCenterDetailBean;
import com.selbenia.dedian.ui.bean.ImageBean;
import com.selbenia.dedian.ui.bean.ShipList;
import com.selbenia.dedian.ui.bean.ShopSkinBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CatkingApi {


    /**
     * 订单相关 开始---------
     *立即购买
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/Buy/confirm_purchase_order")
    Observable<Response<OrderConfirm>> goodsBuyNow(@Field("goods_id") String goodsId, @Field("attrvalue_id") String attrvalue_id,
                                                   @Field("key") String key, @Field("num") int num);

    /**
     * 添加购物车
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/Cart/cart_add")
    Observable<Response> addToCart(@Field("goods_id") String goodsId, @Field("attrvalue_id") String attrvalueId,
                                   @Field("key") String key, @Field("num") int num);

    /**
     * 团购立即购买
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/pintuan/pintuan_confirm")
    Observable<Response<OrderConfirm>> groupJoinBuy(@Field("group_id") String groupId, @Field("attrvalue_id") String attrvalue_id,
                                                    @Field("key") String key, @Field("team_id") String teamId);


    /**
     * 检测是否购买过新人商品
    */
    @GET("/shopapi/index.php/Freebuy/checkFreebuy")
    Observable<Response<CheckFreebuy>> checkFreebuy(@Query("user_id") String userId,
                                                    @Query("goods_ids") String goodsIds);




    /*
     *金币支付订单
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/User_money_log/creat_order")
    Observable<Response<CoinOrder>>creat_order(@Field("key") String key,@Field("supplier_bond") String supplier_bond,@Field("payment") String payment);


    /**
     * 订单相关 结束---------
     */



    /**
     * 商品相关 开始---------
     */

    /**
     * 商品详情
     *
     * @param goodsId 商品ID
     */
    @GET("/shopapi/index.php/Goods/goodsinfo_new")
    Observable<Response<GoodsInfo>> goodsInfo(@Query("key") String key,
                                              @Query("goods_id") String goodsId);

    /**
     * 商品属性和库存
     *
     * @param goodsId   商品ID
     * @param goodsAttr 属性ID组合
     */
    @GET("/shopapi/index.php/Goods/attrprice")
    Observable<Response<AttributeImgStock>> goodsAttrs(
            @Query("goods_id") String goodsId,
            @Query("goods_attr") String goodsAttr);

    /**
     * 商品评论
     *
     * @param type_id  需要获取的评论类型ID
     * @param curPage 请求页数
     * @param goodsId  商品ID
     */
    @GET("/shopapi/index.php/Goods/goods_comment")
    Observable<Response<CommentInfo>> getComments(@Query("goods_id") String goodsId,
                                                  @Query("type_id") String type_id, @Query("cur_page") int curPage);

    /**
     * 商品评论,评论的类型
     *
     * @param goodsId 商品ID
     */
    @GET("/shopapi/index.php/Goods/goods_comment_type")
    Observable<Response<CommentType>> commentsType(@Query("goods_id") String goodsId);

    /**
     * 商品收藏
     */
    @GET("/shopapi/index.php/Collect/goodsCollect")
    Observable<Response> goodsCollect(@Query("key") String key,
                                      @Query("goods_id") String goodsId, @Query("type") int type);

    /**
     * 商品分享的消息
     */
    @GET("/shopapi/index.php/goods/share_goods")
    Observable<Response<GoodsShare>> goodsShare(@Query("key") String key,
                                                @Query("goods_id") String goodsId);

    /**
     * Returns the parameter list for one item, taking only goods_id, so no session key is sent.
     * For goodsId "88" the request is GET /shopapi/index.php/Goods/goods_param?goods_id=88. The
     * payload is declared as ArrayList rather than List, so the converter must produce that
     * concrete class, and callers can pass the result wherever an ArrayList is required.
     */
    @GET("/shopapi/index.php/Goods/goods_param")
    Observable<Response<ArrayList<GoodsParameters>>> getParameters(@Query("goods_id") String goodsId);

    /**
     * 拼团 商品信息
     */
    @GET("/shopapi/index.php/Pintuan/pintuan_info_new")
    Observable<Response<GoodsGroupInfo>> groupGoodsInfo(@Query("key") String key,
                                                        @Query("group_id") String groupId);

    /**
     * 拼团列表
     */
    @GET("/shopapi/index.php/pintuan/team_list")
    Observable<Response<GroupList>> groupList(@Query("group_id") String groupId,
                                              @Query("cur_page") int page,
                                              @Query("per_page") int pageSize);

    /**
     * 拼团规则
     */
    @GET("/shopapi/index.php/pintuan/pintuan_rule")
    Observable<Response<String>> pintuan_rule();

    /**
     * 客服链接
     */
    @GET("/shopapi/index.php/chat/get_chat_url")
    Observable<Response<CustomerService>> getCustomerUrl(@Query("key") String key,
                                                         @Query("id") String id,
                                                         @Query("supplier_id") String supplierId);

    /**
     * 云仓相关开始----------
     */

    //每日工资用到-----------
    @GET("/shopapi/index.php/Account/getAccountDay")
    Observable<Response<IncomeListData>> getAccountDay(@Query("key") String key,
                                                       @Query("cur_page") int cur_page,
                                                       @Query("date") String date);

    /*
     *我的余额
     */
    @GET("/shopapi/index.php/Account/getAccountOut")
    Observable<Response<BalancePayBean>> getAccountOut(@Query("key") String key);

    /*
     *收益列表
     */
    @GET("/shopapi/index.php/Account/getAccountOutList")
    Observable<Response<IncomeListData>> getAccountOutList(@Query("key") String key,
                                                           @Query("type") String type,
                                                           @Query("cur_page") int cur_page);

    /**
     * 提现记录
     */
    @GET("/shopapi/index.php/Account/getWithdrawLog")
    Observable<Response<List<TiXianBean>>> getWithdrawLog(@Query("key") String key,
                                                          @Query("cur_page") int cur_page);

    /**
     * 订单支付
     *
     * @param log_id   付款id
     * @param pay_code 付款方式
     */
    @GET("/shopapi/index.php/payment/pay")
    Observable<Response<PayOrder>> orderPay(@Query("key") String key,
                                            @Query("log_id") String log_id, @Query("pay_code") String pay_code);

    /**
     * 支付金币
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/user_money_log/creat_order")
    Observable<Response<CoinOrder>> createCoinPayOrder(@Field("key") String key,
                                                       @Field("supplier_bond") String supplier_bond, @Field("payment") String payment);

    /**
     * Loads the block served by first/indexOne, typed as BannerSeckill. Both arguments are
     * Strings, and a null one is dropped: key "k" with a null district gives ?key=k only.
     * indexOne, indexTwo and indexThree are separate requests, so a screen showing all three
     * issues three calls and must combine their Observables itself if it needs the results
     * together.
     */
    @GET("/shopapi/index.php/first/indexOne")
    Observable<Response<BannerSeckill>> getBannerAd(@Query("key") String key,
                                                    @Query("district") String district);

    /**
     * Pages through recommended goods from first/indexTwo. The page is the only query and no key
     * is sent, so the request line is identical for every user. cur_page is an int and always
     * present, so page 1 becomes ?cur_page=1. CenterGoods differs from getBannerAd's payload type,
     * so each block is parsed on its own.
     */
    @GET("/shopapi/index.php/first/indexTwo")
    Observable<Response<CenterGoods>> getRecommendGoods(@Query("cur_page") int cur_page);

    /**
     * Takes no arguments, so the request is always GET /shopapi/index.php/first/indexThree.
     * Because nothing is sent until subscription, resubscribing after an error, for example
     * through retry, sends the request again rather than replaying an earlier result.
     */
    @GET("/shopapi/index.php/first/indexThree")
    Observable<Response<BusinessBrand>> getBusinessBrand();

    /**
     * Fetches details for one banner chosen by id, answered as BannerGo. The id goes out unchanged
     * as a query string, and if it is null it is left out, so the path is called with no
     * parameters.
     */
    @GET("/shopapi/index.php/first/home_banner_info")
    Observable<Response<BannerGo>> bannerInfo(@Query("id") String id);

    //品类
    @GET("/shopapi/index.php/First/getOdmList")
    Observable<Response<GoodCat>> getOdmList(@Query("key") String key,
                                             @Query("cur_page") int cur_page);

    //根据品类获取商品
    @GET("/shopapi/index.php/User_cloud_storage/getCateGoods")
    Observable<Response<List<GoodCat.HomeGood>>>getCateGoods(@Query("key") String key,
                                                             @Query("cate_id") String cateId,
                                                             @Query("type")String type,
                                                             @Query("cur_page")int cur_page);

    /**
     * 云仓相关结束----------
     */

    /**
     * 能量仓开始---------
     */

    /*
     *能量仓信息
     */
    @GET("/shopapi/index.php/Energy/getEnergyTotal")
    Observable<Response<ShopEnergyBean>> getEnergyTotal(@Query("key") String key);

    /*
     *能量仓记录
     */
    @GET("/shopapi/index.php/Energy/getEnergyList")
    Observable<Response<ShopEnergyItemBean>> getEnergyList(@Query("key") String key,
                                                           @Query("type") String type,
                                                           @Query("cur_page") int cur_page);


    /**
     * 能量仓结束---------
     */


    /**
     * 星币相关开始-----------
     */


    //总计星币用到
    @GET("/shopapi/index.php/Star/getStarByDay")
    Observable<Response<ShopEnergyItemBean>> getStarByDay(@Query("key") String key,
                                                          @Query("date") String date,
                                                          @Query("cur_page") int cur_page);

    /*
     *我的钱包
     */
    @GET("/shopapi/index.php/Star/getStarNumber")
    Observable<Response<BalancePayBean>> getStarNumber(@Query("key") String key);

    /**
     * Lists star coin records, filtered by type and paged by cur_page. It shares
     * ShopEnergyItemBean with getEnergyList and getStarByDay, so one parsing and list path can
     * show energy and star coin records alike. getStarByDay's second argument is a date, while
     * here it is type, and both are Strings, so the compiler will not catch a date passed in this
     * position.
     */
    @GET("/shopapi/index.php/Star/getStarOut")
    Observable<Response<ShopEnergyItemBean>> getStarOut(@Query("key") String key,
                                                        @Query("type") String type,
                                                        @Query("cur_page") int cur_page);

    /*
     *星币收益
     */
    @GET("/shopapi/index.php/Star/getStar")
    Observable<Response<IncomeListData>> getStar(@Query("key") String key,
                                                 @Query("cur_page") int cur_page);

/********************************************************************************************
 ************************************ 购物社区 开始 ******************************************
 *******************************************************************************************/


    /**
     * 提交文章
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/App_news/article_add")
    Observable<Response> article_add(@Field("key") String key, @Field("file_url") String file_url,
                                     @Field("content") String content, @Field("title") String title,
                                     @Field("is_image") String is_image);

    /**
     * 文章列表
     */
    @GET("/shopapi/index.php/App_news/all_article_list")
    Observable<Response<List<ShareArticleBean>>> all_article_list(@Query("key") String key,
                                                                  @Query("type") String type,
                                                                  @Query("cur_page") int cur_page);

    /**
     * 文章详情
     */
    @GET("/shopapi/index.php/App_news/article_info")
    Observable<Response<ShareArticle>> article_info(@Query("key") String sessionkey,
                                                    @Query("article_id") String article_id);

    /**
     * 搜索
     */
    @GET("/shopapi/index.php/App_news/search")
    Observable<Response<List<ShareArticleBean>>> search(@Query("key") String key,
                                                        @Query("type") String type,
                                                        @Query("keyword") String keyword,
                                                        @Query("cur_page") int cur_page);

    /**
     * search
     */
    @GET("/shopapi/index.php/App_news/search")
    Observable<Response<List<ShareArticleBean>>> search(@Query("key") String key,
                                                        @Query("keyword") String keyword,
                                                        @Query("cur_page") int cur_page);

    /**
     * 评论列表
     */
    @GET("/shopapi/index.php/App_news/comment_list")
    Observable<Response<List<ShareArticleBean.ShareComment>>> comment_list(@Query("key") String key,
                                                                           @Query("article_id") String article_id,
                                                                           @Query("cur_page") int cur_page);

    /**
     * Takes the same key, type and cur_page as all_article_list and returns the same List of
     * ShareArticleBean, but calls App_news/article_list instead. Neither the compiler nor the
     * converter would catch a mix-up between the two methods.
     */
    @GET("/shopapi/index.php/App_news/article_list")
    Observable<Response<List<ShareArticleBean>>> article_list(@Query("key") String key,
                                                               @Query("type") String type,
                                                               @Query("cur_page") int cur_page);

    /**
     * 文章分享
     */
    @GET("/shopapi/index.php/App_news/share_article")
    Observable<Response<ShareUrlBean>> share_article(@Query("key") String key,
                                                     @Query("article_id") String article_id);

    /**
     * 文章点赞
     */
    @GET("/shopapi/index.php/Like/liked")
    Observable<Response> liked(@Query("key") String key, @Query("article_id") String article_id);

    /**
     * 文章取消点赞
     */
    @GET("/shopapi/index.php/Like/unliked")
    Observable<Response> unliked(@Query("key") String key, @Query("article_id") String article_id);

    /**
     * 文章评论
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/App_news/article_comment")
    Observable<Response> article_comment(@Field("key") String key,
                                         @Field("article_id") String article_id,
                                         @Field("rec_id") String rec_id,
                                         @Field("parent_id") String parent_id,
                                         @Field("content") String content);

    /**
     * 评论点赞
     */
    @GET("/shopapi/index.php/Like/comment_liked")
    Observable<Response> comment_liked(@Query("key") String key,
                                       @Query("comment_id") String comment_id);

    /**
     * 复制分享链接
     */
    @GET("/shopapi/index.php/App_news/article_copy")
    Observable<Response> article_copy(@Query("key") String key,
                                      @Query("article_id") String article_id);

    /**
     * 评论取消点赞
     */
    @GET("/shopapi/index.php/Like/comment_unliked")
    Observable<Response> comment_unliked(@Query("key") String key,
                                         @Query("comment_id") String comment_id);

/********************************************************************************************
 ************************************ 底边栏目 开始 ******************************************
 *******************************************************************************************/

    /**
     * 获取厂商资料
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/Supplier/getSupplierInfo")
    Observable<Response<GuiZe>> getSupplierInfo(@Field("key") String info);

    /**
     * 获取代采列表
     *
     * @param token     用户登录les标识
     */
    @GET("/shopapi/index.php/Topic/topic_list")
    Observable<Response<ActivityCenterBean>> topic_list(@Query("key") String token,
                                                        @Query("topic_id") int type,
                                                        @Query("cur_page") int cur_page);

    /**
     * 获取客服列表
     */
    @GET("/shopapi/index.php/Message/get_server_user")
    Observable<Response<List<KefuBean>>> get_server_user();

    /**
     * 获取活动商品
     *
     * @param topicId 活动ID
     */
    @GET("/shopapi/index.php/Topic/topic_info")
    Observable<Response<ActivityCenterDetailBean>> topic_info(@Query("topic_id") String topicId);

    /**
     * Requests the enabled payment methods as one PayMode, with neither key nor paging. Because
     * the request never varies, any caching or refresh of this list is up to the caller.
     */
    @GET("/shopapi/index.php/payment/get_enable_payment")
    Observable<Response<PayMode>> payList();

    /**
     * Fetches the shipping options as a ShipList. Like payList it sends no parameters, so a
     * failure here cannot come from a bad argument.
     */
    @GET("/shopapi/index.php/order/order_shipping")
    Observable<Response<ShipList>> order_shipping();

    /**
     * Sends only the key to Topic/topic_list and declares an untyped Response, so the converter
     * fills in just the wrapper and no typed payload object is built. Callers get only what the
     * Response class itself holds.
     */
    @GET("/shopapi/index.php/Topic/topic_list")
    Observable<Response> getMsg(@Query("key") String token);

    /*
     * 点击银行卡获取银行卡列表
     * */
    @GET("/shopapi/index.php/Topic/topic_list")
    Observable<Response<BankCardData>> getCardList(@Query("key") String key);

    /**
     * Asks for the supplier image with only the key and an untyped Response, so any image data is
     * reachable only through what Response itself exposes. getSupplierCode, by contrast, returns a
     * typed ImageBean.
     */
    @GET("/shopapi/index.php/Supplier/getSupplierImg")
    Observable<Response> getSupplierImg(@Query("key") String key);

    /*
     *验证是否绑卡
     * */
    @GET("/shopapi/index.php/Topic/topic_list")
    Observable<Response> judgebankcard(@Query("key") String key);

    /*
     *绑定银行卡
     */
    @GET("/shopapi/index.php/Topic/topic_list")
    Observable<Response> bindCard(@Query("key") String key);

    /*
     *设置默认银行卡
     */
    @GET("/shopapi/index.php/Topic/topic_list")
    Observable<Response> setCardDefault(@Query("key") String key);

    /*
     *删除银行卡
     */
    @GET("/shopapi/index.php/Topic/topic_list")
    Observable<Response> deleteCard(@Query("key") String key);

    /*
     *提现
     */
    @GET("/shopapi/index.php/Topic/topic_list")
    Observable<Response> tixian(@Query("key") String key);

    /*
     *提现明细
     */
    @GET("/shopapi/index.php/Topic/topic_list")
    Observable<Response> tixiandetail(@Query("key") String key);

    /*
     * 我的推荐
     * */
    @GET("/shopapi/index.php/User_team/my_team_list")
    Observable<Response<ShopPersonBean>> my_team_list(@Query("key") String key,
                                                      @Query("cur_page") int cur_page);

    /*
     * 我的推荐列表
     * */
    @GET("/shopapi/index.php/User_team/my_team_user")
    Observable<Response<ShopPersonBean>> my_team_user(@Query("key") String key,
                                                      @Query("start_time") String start_time,
                                                      @Query("end_time") String end_time,
                                                      @Query("cur_page") int cur_page);

    /**
     * Returns the registration-sharing data as MineShare, keyed by the session key alone. For key
     * "abc" the request is GET /shopapi/index.php/user/share_register?key=abc.
     */
    @GET("/shopapi/index.php/user/share_register")
    Observable<Response<MineShare>> shareRegister(@Query("key") String key);



    /*************************************************************************************
     ***************************我的店铺********************************
     *************************************************************************************/

    //基本信息
    @FormUrlEncoded
    @POST("/shopapi/index.php/user_shop/shop_info")
    Observable<Response<Shop>> shopInfo(@Field("key") String key);

    //保证金列表
    @GET("/shopapi/index.php/user_shop/shop_detail_info")
    Observable<Response<ShopMargin>> shopMargin(@Query("key") String key,
                                                @Query("cur_page") int cur_page);

    //缴纳保证金
    @FormUrlEncoded
    @POST("/shopapi/index.php/user_shop/supplier_bond_insert")
    Observable<Response> shopMarginPay(@Field("key") String key,
                                       @Field("password") String password,
                                       @Field("supplier_id") String supplier_id,
                                       @Field("supplier_bond") String supplier_bond);


    /*
     *线上支付信息
     */
    @GET("/shopapi/index.php/supplier/getSupplierCode")
    Observable<Response<ImageBean>> getSupplierCode(@Query("key") String key);


    /*
     *皮肤列表
     */
    @GET("/shopapi/index.php/Supplier/getSupplierFignerImgs")
    Observable<Response<List<ShopSkinBean>>> getSupplierFignerImgs(@Query("key") String key);


    /*
     *更换皮肤
     */
    @GET("/shopapi/index.php/Supplier/editSupplierFigner")
    Observable<Response> editSupplierFigner(@Query("key") String key,
                                            @Query("type") String type,
                                            @Query("color") String color);




    /*
     *店铺统计
     */
    @GET("/shopapi/index.php/Supplier/getSupplierCountByTime")
    Observable<Response<ShopFormBean>> getSupplierCountByTime(@Query("key") String key,
                                                              @Query("start_time") String start_time,
                                                              @Query("end_time") String end_time);

    /*
     *店铺优优豆统计
     */
    @GET("/shopapi/index.php/Supplier/getSupplierStar")
    Observable<Response<ShopFormBean>> getSupplierStar(@Query("key") String key);



    /*
     *厂商对账列表
     */
    @GET("/shopapi/index.php/Supplier/getSupplierCheck")
    Observable<Response<List<MonthCheckBean>>> getSupplierCheck(@Query("key") String key,
                                                                @Query("month") String month,
                                                                @Query("number") int number);


    //收益用到-----------
    @GET("/shopapi/index.php/Account/getAccountMonth")
    Observable<Response<IncomeListData>> getAccountMonth(@Query("key") String key,
                                                         @Query("cur_page") int cur_page);

    //冻结用到-----------
    @GET("/shopapi/index.php/Account/getAccountFrozen")
    Observable<Response<IncomeListData>> getAccountFrozen(@Query("key") String key,
                                                          @Query("cur_page") int cur_page);

    //冻结用到-----------
    @GET("/shopapi/index.php/Account/getAccountFrozenDay")
    Observable<Response<IncomeListData>> getAccountFrozenDay(@Query("key") String key,
                                                             @Query("date") String date,
                                                             @Query("cur_page") int cur_page);

    /*
     *创建文章支付订单
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/User_money_log/creat_article_order")
    Observable<Response<CoinOrder>>creat_article_order(@Field("key") String key,@Field("article_id") String article_id,
                                                          @Field("pay_id") String pay_id);

    /*
     *创建文章支付订单
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/User_money_log/creat_article_order")
    Observable<Response<CoinOrder>>creat_article_order(@Field("key") String key, @Field("article_id") String article_id,
                                                        @Field("pay_id") String pay_id, @Field("surplus") String surplus);

    /**
     * Lists cloud storage goods as SkuBean items for the given user_id. Like checkFreebuy it names
     * the user by user_id rather than key, so the caller must supply that id itself. A null
     * user_id is dropped, and the path is then called with no parameters.
     */
    @GET("/shopapi/index.php/User_cloud_storage/goods_list")
    Observable<Response<List<SkuBean>>> goods_list(@Query("user_id") String user_id);
}
