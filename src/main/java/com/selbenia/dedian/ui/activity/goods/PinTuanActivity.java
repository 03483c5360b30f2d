/*
 * Shows one group-buy team that the user can join, and sends the user on to the group checkout
 * screen. initData starts a one-second countdown timer, builds the attribute-choice dialog and
 * loads the team through getGoods; pull-to-refresh and a "Refurbish" EventBus event load it again.
 * getGoods fills the page and stores groupId, goodsId, the base price, the seconds left and the
 * number of missing members, then replaces goodsAttrArrayList. The dialog preview and the page
 * price are recomputed from that list. Each attribute keeps two indices: selected, read for the
 * dialog preview, and selectedSure, copied from it on confirm and used for the order's goods_attr.
 * Joining posts to pintuan_confirm and forwards the reply to JieSuanPinActivity.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.GoPinTuan;
import com.selbenia.dedian.http.Bean.GoodsAttribute;
import com.selbenia.dedian.http.Bean.GoodsAttrprice;
import com.selbenia.dedian.http.Bean.GoodsConfir;
import com.selbenia.dedian.http.Bean.GoodsDetailPinTuan;
import com.selbenia.dedian.http.Bean.GoodsParam;
import com.selbenia.dedian.http.Bean.OrderConfirm;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.Shop;
import com.selbenia.dedian.http.Bean.TeamBean;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.order.JieSuanPinActivity;
import com.selbenia.dedian.ui.adapter.GoodsAttrSelectAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 拼单页面
 */
public class PinTuanActivity extends BaseActivity implements View.OnClickListener,
		DialogInterface.OnCancelListener {
	/**
	 * Intent extra key under which callers pass the team id that initView reads.
	 */
	public static final String TEAM_ID = "TEAD_ID";
	private ImageView imgGoods;
	private TextView tvShopName;
	private TextView tvGoodsName, tvGoodsPrice, tvDesc;
	private CircleImageView imgHead;
	private TextView tvTuanName, tvTuanTime;
	private TextView btnPindan;
	private Timer timer;
	/**
	 * Counted down once per tick by task; getGoods sets it to end_time minus server_time.
	 */
	private long restTime = 0;   //拼单剩余时间  秒
	private PullToRefreshScrollView scollView;
	private String userKey;  //key
	private String teamId;


	/**
	 * Empty until getGoods succeeds; the join button will not go on while it is empty.
	 */
	private String groupId; //拼单Id
	/**
	 * Base price that both price sums start from: sku_price when present, otherwise group_price.
	 */
	private double groupLowPirce;
	/**
	 * Comma-joined attribute value ids from the confirmed choices, built by setGoodsAttrSelect and
	 * sent as attrvalue_id.
	 */
	private String goods_attr = "";
	private String goodsId;

	/**
	 * Members still missing from the team; above zero, the countdown text also states how many.
	 */
	private int differ_num;
	private ExpandListView lvGoodsAttr;
	private CircleImageView imageDialogGoods;
	public GoodsAttrSelectAdapter attrSelectAdatper;
	private TextView tv_dialog_select;
	private int displayWidth;
	private Dialog dialog;
	private TextView tv_dialog_kucun;
	private TextView tvGuiGe1;
	private TextView tv_new_price;
	private EditText tvGoodsNum;



	/**
	 * Replaced on each successful getGoods; each entry holds the indices selected and selectedSure
	 * into its attr_value list.
	 */
	public ArrayList<GoodsAttribute> goodsAttrArrayList = new ArrayList<>();
	private ArrayList<String> pictureList = new ArrayList<>();



	@Override
	protected int setContentView() {
		return R.layout.activity_pindan;
	}

	@Override
	protected void initView() {
		setTitleText("去拼单");
		//注册事件
		EventBus.getDefault().register(this);
		teamId = getIntent().getStringExtra(PinTuanActivity.TEAM_ID);
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		tvShopName = (TextView) findViewById(R.id.tv_shop_name);
		imgGoods = (ImageView) findViewById(R.id.img_goods);
		tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
		imgHead = (CircleImageView) findViewById(R.id.img_head);
		tvTuanName = (TextView) findViewById(R.id.tv_tuan_name);
		tvTuanTime = (TextView) findViewById(R.id.tv_tuan_time);
		btnPindan = (TextView) findViewById(R.id.btn_pindan);
		btnPindan.setOnClickListener(this);


		scollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll_view);
		// Only pulling down is enabled, so onPullUpToRefresh stays empty.
		scollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The session key is read again on each pull, so a login made after the
						// screen opened is used; with no key the user is sent to log in and no
						// request is made.
						userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
						if (TextUtils.isEmpty(userKey)) {
							startNewActivity(UserLoginActivity.class);
							return;
						}

						getGoods(userKey, teamId);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> arg0) {
					}
				});
	}
	@Subscribe
	public void onEventMainThread(EventBusBody busBody){
		//刷新界面
		if(busBody.fromActivity.equals("Refurbish")){
			userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
			getGoods(userKey,teamId);
		}

	}

	@Override
	protected void initData() {
		// The timer starts before the first load returns, so the first ticks see restTime at its
		// initial 0 (see task).
		timer = new Timer();
		timer.schedule(task, 1000, 1000);
		userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
		// createDialog must run before getGoods, because the load's callback writes into the
		// dialog's views through setGoodsAttrByDiaolg.
		createDialog();
		getGoods(userKey, teamId);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_close:
				//取消
				dialog.cancel();

				break;

			case R.id.rl_queding:
				//确定
				sureGuiGe();
				// The order matters: sureGuiGe must copy selected into selectedSure first, since
				// setGoodsAttrSelect builds goods_attr from selectedSure only.
				setGoodsAttrSelect();
				TLog.e("queding", "goods_attr :" + goods_attr);
				GoJieSuan(groupId, goods_attr, userKey,teamId);
				break;

			case R.id.btn_pindan:  //拼单
				// Read again so that a login done after the screen opened is picked up.
				userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
				if (TextUtils.isEmpty(userKey)) {
					startNewActivity(UserLoginActivity.class);
					return;
				}
				// groupId stays empty until getGoods has succeeded once.
				if (TextUtils.isEmpty(groupId)) {
					showErrorMessage("请下拉刷新数据");
					return;
				}
				if (goodsAttrArrayList.size() > 0) {
					dialog.show();

				} else {
					// With no attributes to choose from, "0" is sent as the attribute value id.
					GoJieSuan(groupId, "0", userKey,teamId);
				}
				break;
		}
	}

	/**
	 * Commits the dialog choices by copying each attribute's selected index into selectedSure; an
	 * empty list leaves nothing to copy.
	 */
	public void sureGuiGe(){
		if (goodsAttrArrayList.size() > 0) {
			for (int i = 0; i < goodsAttrArrayList.size(); i++) {
				goodsAttrArrayList.get(i).selectedSure = goodsAttrArrayList.get(i).selected;
			}
		}
	}

	private void createDialog() {
		// The body is the full display width by three quarters of displayHeight; for example, 1080
		// by 1920 gives 1080 by 1440.
		RelativeLayout.LayoutParams linLayoutPara = new RelativeLayout.LayoutParams(
				displayWidth, displayHeight * 3 / 4);
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.view_dialog_goodsdetail_pin, null);
		LinearLayout bottomLayout = (LinearLayout) dialogView.findViewById(R.id.ll_body);
		tvGuiGe1 = (TextView) dialogView.findViewById(R.id.tv_guige_dialog0);
		bottomLayout.setLayoutParams(linLayoutPara);
		TextView tvPriceTag = (TextView) dialogView.findViewById(R.id.tv_class1);
		tvPriceTag.setText("¥");

		lvGoodsAttr = (ExpandListView) dialogView.findViewById(R.id.lv_goods_attr);

		tv_dialog_select = (TextView) dialogView.findViewById(R.id.tv_select_guige);

		tv_dialog_kucun = (TextView) dialogView.findViewById(R.id.tv_dialog_kucun);
		tv_new_price = (TextView) dialogView.findViewById(R.id.tv_newprice);

		imageDialogGoods = (CircleImageView) dialogView.findViewById(R.id.img_dialog_goods);
		imageDialogGoods.setRatio(1.85f);
		imageDialogGoods.setImageRadius(1);

		tvGoodsNum = (EditText) dialogView.findViewById(R.id.tv_goods_num);

		dialogView.findViewById(R.id.dialog_close).setOnClickListener(this);
		dialogView.findViewById(R.id.rl_queding).setOnClickListener(this);

		// Each selection in the list recomputes the dialog's price, text and stock through
		// setGoodsAttrByDiaolg; the arguments are not used.
		attrSelectAdatper = new GoodsAttrSelectAdapter(context, goodsAttrArrayList) {
			@Override
			public void setSelect(String attId, GoodsParam goodsParam) {
				setGoodsAttrByDiaolg();
			}
		};
		lvGoodsAttr.setAdapter(attrSelectAdatper);


		// The sheet is pinned to the bottom-left at full width with no decor padding, so it opens
		// along the bottom edge.
		dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		dialog.setOnCancelListener(this);
		dialog.setContentView(dialogView);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * 结算
	 */
	private void GoJieSuan(String group_id, String attrvalue_id, String userKey,String  team_id) {
		// Posts the join request. Errors while building the JSON are only printed, and then no
		// request is sent.
		try {
			JSONObject paramsJsonObj = new JSONObject();
			paramsJsonObj.put("group_id", group_id);
			paramsJsonObj.put("attrvalue_id", attrvalue_id);
			paramsJsonObj.put("key", userKey);
			paramsJsonObj.put("team_id", team_id);

			loadingHud();
			// On code 200 the reply is reshaped into an OrderConfirm holding one shop with one
			// item, the form that is passed on under jiesuan_data.
			ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/pintuan/pintuan_confirm",
					paramsJsonObj, new OkHttpCallBack() {

						@Override
						public void onFailure(Request request, ApiException e) {
							TLog.e("VersionInfo", "onFailure " + e.toString());
							hudDismiss();
						}

						@Override
						public void onResponse(String response) {
							hudDismiss();
							TLog.e("getGoodsAttrParam", "onResponse " + response);
							Result<OrderConfirm> result = JSON.parseObject(response, new TypeReference<Result<OrderConfirm>>() {
							}.getType());
							if (result.code == 200) {
								OrderConfirm orderConfirmPintuan = result.data;
								//数据处理成  OrderConfirm
								Intent intent = new Intent(context, JieSuanPinActivity.class);
								// An empty team_id, and below an empty attrvalue_id, are passed on
								// as "0".
								intent.putExtra("TEAM_ID", TextUtils.isEmpty(orderConfirmPintuan.team_id)?"0":orderConfirmPintuan.team_id);
								// cart_list is replaced, so anything the server put there is
								// dropped; it stays empty when group_info is null.
								orderConfirmPintuan.cart_list = new ArrayList<>();

								if (orderConfirmPintuan.group_info != null) {
									intent.putExtra("GROUP_ID", orderConfirmPintuan.group_info.group_id);
									intent.putExtra("attrvalue_id", !TextUtils.isEmpty(orderConfirmPintuan.group_info.attrvalue_id)?orderConfirmPintuan.group_info.attrvalue_id:"0");

									Shop shop = new Shop();
									shop.shop_name = orderConfirmPintuan.group_info.supplier_name;
									shop.supplier_id = orderConfirmPintuan.group_info.supplier_id;
									shop.shipping = orderConfirmPintuan.shipping;
									// shipping must be present in the reply, since its fee is read
									// here.
									shop.shipping_fee = orderConfirmPintuan.shipping.shipping_fee;

									ArrayList<GoodsConfir> goodsConfirs = new ArrayList<GoodsConfir>();
									GoodsConfir goodsConfir = new GoodsConfir();
									goodsConfir.goods_name = orderConfirmPintuan.group_info.group_name;
									// The confirmed price, with the chosen attributes' extras.
									goodsConfir.goods_price = String.valueOf(orderConfirmPintuan.group_info.group_price);
									goodsConfir.goods_thumb = orderConfirmPintuan.group_info.goods_thumb_url;
									goodsConfir.goods_number = orderConfirmPintuan.group_info.default_num;
                                    goodsConfir.goods_attr = orderConfirmPintuan.group_info.goods_attr;
									goodsConfirs.add(goodsConfir);
									shop.goods_list = goodsConfirs;
									orderConfirmPintuan.cart_list.add(shop);
								}
								intent.putExtra("jiesuan_data", orderConfirmPintuan);

								startActivity(intent);
							} else {
								errorMsg(result);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取拼单信息
	 *
	 * @param key
	 */
	private void getGoods(String key,String team_id) {
		// Loads the team with the session key; initData calls this without checking login, so an
		// empty key can be sent.
		try {
			JSONObject paramsJsonObj = new JSONObject();
			paramsJsonObj.put("key", key);
			paramsJsonObj.put("team_id", team_id);
			loadingHud();
			ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/pintuan/join_team",
					paramsJsonObj, new OkHttpCallBack() {

						@Override
						public void onFailure(Request request, ApiException e) {
							TLog.e("VersionInfo", "onFailure " + e.toString());
							hudDismiss();
							// Both callbacks end the pull-to-refresh spinner; onResponse does so
							// before parsing.
							scollView.onRefreshComplete();
						}

						@Override
						public void onResponse(String response) {
							hudDismiss();
							TLog.e("getGoodsAttrParam", "onResponse " + response);
							scollView.onRefreshComplete();
							Result<GoPinTuan> result = JSON.parseObject(response, new TypeReference<Result<GoPinTuan>>() {
							}.getType());
							if (result.code == 200) {
								GoodsDetailPinTuan good = result.data.goods;
								if (good != null) {
									tvShopName.setText(good.supplier_name);
									SpannableStringBuilder builder = new SpannableStringBuilder();
									builder.append(good.group_name);
									tvGoodsName.setText(builder);
									if(!TextUtils.isEmpty(good.sku_price)){
										// A non-numeric sku_price throws NumberFormatException
										// here.
										groupLowPirce = Double.parseDouble(good.sku_price);
									}else{
										groupLowPirce = good.group_price;
									}
									// This text is overwritten by setGoodsAttrSelect below
									// whenever the goods has attributes.
									tvGoodsPrice.setText(Utils.getMoenyString(groupLowPirce));
									goodsId = good.goods_id;

									groupId = good.group_id;

									ImageLoaderProxy.getInstance().loadImage(good.goods_thumb_url, imgGoods);
								}

								TeamBean team = result.data.team;
								// Team fields are shown only when goods came back too, since the
								// price text needs both.
								if (team != null && good != null) {
									tvTuanName.setText(team.user_name);
									if(!TextUtils.isEmpty(good.user_price)){
										// user_price, when present, is shown as the single-buy
										// price instead of shop_price.
										tvDesc.setText( "" +team.group_num + "人团· 单买价" + (good.user_price) + "元");
									}else{
										tvDesc.setText( "" +team.group_num + "人团· 单买价" + (good.shop_price) + "元");
									}


									// Seconds left by the server's own clock; for example, 1800
									// becomes 1,800,000 ms for the formatter.
									restTime = team.end_time-team.server_time ;
									// 差几个人拼单


									differ_num = team.differ_num;
									if (differ_num > 0) {
										tvTuanTime.setText("还差" + differ_num + "人,剩余" + TimeUtils.shouFormatDuringIOne(restTime * 1000));
									} else {
										tvTuanTime.setText("剩余" + TimeUtils.shouFormatDuringIOne(restTime * 1000));
									}

									ImageLoaderProxy.getInstance().loadImage(team.headimg_url, imgHead, R.drawable.head);
									// is_join 1 enables the button and 2 disables it with the
									// server's notice; any other value leaves the button as it
									// was.
									if (1 == team.is_join) {
										btnPindan.setEnabled(true);
										btnPindan.setClickable(true);
										btnPindan.setBackgroundResource(R.drawable.bg_stroke_green_fill);
										btnPindan.setText("拼  单");
									} else if (2 == team.is_join) {
										btnPindan.setEnabled(false);
										btnPindan.setClickable(false);
										btnPindan.setBackgroundResource(R.drawable.bg_stroke_gray_fill_new);
										btnPindan.setText(team.notice);
									}
								}
								// Cleared even when goods_attr is null, so attributes from an
								// earlier load do not carry over.
								goodsAttrArrayList.clear();
								if (result.data.goods_attr != null) {
									goodsAttrArrayList.addAll(result.data.goods_attr);
								}
								// The dialog preview is built first, then the page price and
								// goods_attr; both start from the new groupLowPirce.
								setGoodsAttrByDiaolg();
								setGoodsAttrSelect();
							} else {
								errorMsg(result);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Fires on the timer's thread once a second and posts to the UI thread, since views may only
	 * be touched there.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Each tick shows the current restTime and then lowers it: from 2, the ticks
					// show 2, 1 and 0 seconds, and the next tick disables the button as "已结束".
					// Before the first load, restTime is 0, so the second tick already takes that
					// branch; a later load with is_join 1 enables the button again, and the count
					// resumes from the new value.
					if (restTime >= 0) {
						if (differ_num > 0) {
							tvTuanTime.setText("还差" + differ_num + "人," + "剩余" + TimeUtils.shouFormatDuringIOne(restTime * 1000));
						} else {
							tvTuanTime.setText("剩余" + TimeUtils.shouFormatDuringIOne(restTime * 1000));
						}

						restTime--;
					} else {
						if (differ_num > 0) {
							tvTuanTime.setText("还差" + differ_num + "人," + "剩余" + TimeUtils.shouFormatDuringIOne(0));
						} else {
							tvTuanTime.setText("剩余" + TimeUtils.shouFormatDuringIOne(0));
						}
						btnPindan.setEnabled(false);
						btnPindan.setClickable(false);
						btnPindan.setBackgroundResource(R.drawable.bg_stroke_gray_fill_new);
						btnPindan.setText("已结束");
					}
				}
			});
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops task from posting to the views of a destroyed activity; unregistering
		// pairs with the register in initView.
		if (timer != null) {
			timer.cancel();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Builds the dialog preview from each attribute's selected index. For example, a base of 99.0
	 * with choices priced "10" and "5" gives 114.0; the names become "红、L" and the ids "3,7" once
	 * the trailing separator is cut.
	 */
	public void setGoodsAttrByDiaolg() {
		StringBuffer temp = new StringBuffer();
		StringBuffer selectAttrId = new StringBuffer();
		double sum_price = groupLowPirce;
		TLog.e("价格", "1:" + sum_price);
		if (goodsAttrArrayList.size() > 0) {
			for (int i = 0; i < goodsAttrArrayList.size(); i++) {
				// Attributes without a value list are skipped.
				if (goodsAttrArrayList.get(i).attr_value == null) {
					continue;
				}
				// selected must be a valid index into attr_value, or get throws.
				temp.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_name + "、");
				selectAttrId.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_id + ",");
				TLog.e("选择的规格", ":" + goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_name +
						"价格:" + goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price);
				TLog.e("价格", "2:" + sum_price);
				// A null price adds nothing; a non-numeric one throws NumberFormatException.
				if (goodsAttrArrayList.get(i).attr_value != null && goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price != null) {
					sum_price = sum_price + Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price);
				}
			}
			TLog.e("价格", "3:" + sum_price);
			tv_new_price.setText(Utils.getMoeny(sum_price));
			// The checks guard the trim when every attribute was skipped and nothing was appended.
			if (temp.toString().length() > 0) {
				String str = temp.toString().substring(0, temp.toString().length() - 1);
				setDialogTextView(str);
			}
			TLog.e("selectAttrId", ":" + selectAttrId.toString());
			String selectAttrIdTemp = "";
			if (selectAttrId.length() > 0) {
				selectAttrIdTemp = selectAttrId.substring(0, selectAttrId.length() - 1);
			}
			TLog.e("selectAttrId", ":" + selectAttrIdTemp);
			// Stock and picture are fetched only when the list is non-empty; attributes without
			// values add no id.
			getGoodsAttrParam(goodsId, selectAttrIdTemp);
		}

	}

	/**
	 * Makes the same sums from selectedSure, then writes the page price as "¥" plus the raw double
	 * (114.0 gives "¥114.0") and sets goods_attr. If no attribute has values, goods_attr keeps its
	 * previous value.
	 */
	public void setGoodsAttrSelect() {
		StringBuffer temp = new StringBuffer();
		StringBuffer selectAttrId = new StringBuffer();
		double sum_price = groupLowPirce;
		if (goodsAttrArrayList.size() > 0) {
			for (int i = 0; i < goodsAttrArrayList.size(); i++) {
				if (goodsAttrArrayList.get(i).attr_value == null) {
					continue;
				}
				temp.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_name + "、");
				selectAttrId.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_id + ",");
				if (goodsAttrArrayList.get(i).attr_value != null && goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_price != null) {
					sum_price = sum_price + Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_price);
				}
			}
			tvGoodsPrice.setText("¥" + sum_price);
			if (selectAttrId.length() > 0) {
				goods_attr = selectAttrId.substring(0, selectAttrId.length() - 1);
			}
		}

	}

	private void setDialogTextView(String selectInfo) {
		// 更新dialog信息
		tv_dialog_select.setText(selectInfo);
	}


	/**
	 * Fetches stock and picture for the goods with the comma-joined attribute ids.
	 */
	private void getGoodsAttrParam(String goodsId, String selectAttrIdTemp) {
		try {
			JSONObject paramsJsonObj = new JSONObject();
			paramsJsonObj.put("goods_id", goodsId);
			paramsJsonObj.put("goods_attr", selectAttrIdTemp);
			loadingHud();
			ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Goods/attrprice", paramsJsonObj, new OkHttpCallBack() {
				@Override
				public void onFailure(Request request, ApiException e) {
					TLog.e("VersionInfo", "onFailure " + e.toString());
					hudDismiss();
					// The fallback picture is the first entry of pictureList, or an empty string
					// if the list is empty.
					String picture = "";
					if (pictureList != null && pictureList.size() > 0) {
						picture = pictureList.get(0);
					}
					ImageLoaderProxy.getInstance().loadImage(picture, imageDialogGoods);
				}

				@Override
				public void onResponse(String response) {
					hudDismiss();
					TLog.e("getGoodsAttrParam", "onResponse " + response);
					Result<GoodsAttrprice> result = JSON.parseObject(response, new TypeReference<Result<GoodsAttrprice>>() {
					}.getType());
					String picture = "";
					if (pictureList != null && pictureList.size() > 0) {
						picture = pictureList.get(0);
					}

					// On any other code the fallback picture still loads, and the stock label
					// keeps its previous text.
					if (result.code == 200) {
						if (result.data.goods_gallery != null && result.data.goods_gallery.size() > 0) {
							picture = result.data.goods_gallery.get(0).img_url;
						}

						tv_dialog_kucun.setText("库存：" + result.data.product_num + "件");
					} else {
						errorMsg(result);
					}
					ImageLoaderProxy.getInstance().loadImage(picture, imageDialogGoods);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Cancelling needs no cleanup: the browsed choices stay in selected, and selectedSure keeps
	 * the last confirmed ones.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
