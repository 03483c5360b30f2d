// Stand-in of the shop's backend: endpoints for money and membership: balance, withdraw, top up, stored value, VIP, invite, team, earnings, grades, gifts.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import shopserver.ShopServer.Req;

final class MoneyRoutes {
    private final ShopStore s;
    private final JSONObject m;
    private final List<JSONObject> accountLog, withdrawals, valuecardLog, grades, teamOrders, rebates,
            operationRebates, supplierRebates, giftOrders, grants = new ArrayList<>();

    private int recharges, withdrawalIds;

    MoneyRoutes(ShopStore s) {
        this.s = s;
        m = s.seed.getJSONObject("money");
        s.users.addAll(list("team_users"));
        accountLog = list("account_log");
        withdrawals = list("withdrawals");
        withdrawalIds = withdrawals.size();
        valuecardLog = list("valuecard_log");
        grades = list("grades");
        teamOrders = list("team_orders");
        rebates = list("rebates");
        operationRebates = list("operation_rebates");
        supplierRebates = list("supplier_rebates");
        giftOrders = list("gift_orders");
        s.route("/Account/getAccountDetail", this::accountDetail);
        s.route("/account/withdrawView", this::withdrawView);
        s.route("/Account/addAccountLog", this::addAccountLog);
        s.route("/Account/getWithdrawLog", this::withdrawLog);
        s.route("/account/cancelWithdraw", this::cancelWithdraw);
        s.route("/User_money_log/creat_order", this::rechargeOrder);
        s.route("/Valuecard/getValuecardlog", this::valuecardLog);
        s.route("/User_grade/grade_buy", this::gradeBuy);
        s.route("/User_grade/business_center", this::businessCenter);
        s.route("/User_grade/pay", this::gradePay);
        s.route("/User_team/business_reward", q -> ShopStore.ok(m.getJSONArray("business_reward")));
        s.route("/user/share_register", this::shareRegister);
        s.route("/User_team/my_team", this::myTeam);
        s.route("/User_team/my_team_detail", q -> teamList(q, false));
        s.route("/User_team/my_team_details", q -> teamList(q, true));
        s.route("/user_team/user_grders", this::userGrades);
        s.route("/order/order_detail", this::orderDetail);
        s.route("/user_team/Operation_rebate", this::operationRebate);
        s.route("/Account/getVipAccountDetail", this::vipAccountDetail);
        s.route("/user_supplier_recommend/recommend_list", this::recommendList);
        s.route("/User_three_rebate/user_rebate_order", this::rebateOrders);
        s.route("/User_team/set_urisdiction", this::grantList);
        s.route("/User_team/endow_grade", this::endowGrade);
        s.route("/User_vip_gift/gift_info", this::giftInfo);
        s.route("/User_vip_gift/gift_buy", this::giftBuy);
        s.route("/User_vip_gift/gift_purchase", this::giftPurchase);
    }

    /** A list under "money" in the seed; add_time and end_time become absolute, month_ago the 15th of that month. */
    private List<JSONObject> list(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : m.getJSONArray(name)) {
            JSONObject j = (JSONObject) o;
            for (String k : new String[]{"add_time", "end_time", "shipping_time"}) {
                if (j.containsKey(k)) {
                    j.put(k, s.started + j.getLongValue(k));
                }
            }
            if (j.containsKey("month_ago")) {
                j.put("add_time", YearMonth.now(ShopStore.ZONE).minusMonths(j.getIntValue("month_ago")).atDay(15).atStartOfDay(ShopStore.ZONE).toEpochSecond());
            }
            out.add(j);
        }
        return out;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal amount(String v) {
        try {
            return new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw new ShopStore.Fail(400, "金额格式不正确");
        }
    }

    private static BigDecimal sum(List<JSONObject> l, String field) {
        return l.stream().map(j -> new BigDecimal(j.getString(field))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static List<JSONObject> of(List<JSONObject> l, JSONObject u) {
        return l.stream().filter(j -> u.getString("user_id").equals(j.getString("user_id")))
                .sorted(Comparator.comparingLong(j -> -j.getLongValue("add_time"))).collect(Collectors.toList());
    }

    private void log(JSONObject u, BigDecimal change, String desc) {
        u.put("user_money", money(new BigDecimal(u.getString("user_money")).add(change)));
        JSONObject e = new JSONObject(true);
        e.put("user_id", u.getString("user_id"));
        e.put("user_money", money(change));
        e.put("change_desc", desc);
        e.put("add_time", s.now());
        accountLog.add(e);
    }

    private static JSONObject ledger(JSONObject e) {
        JSONObject j = ShopStore.pick(e, "user_id", "user_money", "change_desc", "level");
        j.put("change_time", e.getLongValue("add_time"));
        return j;
    }

    // ---------------------------------------------------------------- balance and withdrawals

    /** Money: total (balance), accumulated_amount (all income), list (ledger page). */
    Object accountDetail(Req q) {
        JSONObject u = s.user(q, true);
        List<JSONObject> mine = of(accountLog, u);
        JSONObject page = ShopStore.page(mine.stream().map(MoneyRoutes::ledger).collect(Collectors.toList()), q, 20);
        JSONObject d = new JSONObject(true);
        d.put("total", u.getString("user_money"));
        d.put("accumulated_amount", money(sum(mine.stream().filter(e -> !e.getString("user_money").startsWith("-")).collect(Collectors.toList()), "user_money")));
        d.put("list", page.get("data"));
        page.put("data", d);
        return page;
    }

    Object withdrawView(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject w = new JSONObject(true);
        w.putAll(m.getJSONObject("withdraw"));
        w.put("user_money", u.getString("user_money"));
        w.put("mobile_phone", u.getString("mobile_phone"));
        w.put("is_surplus_open", u.getIntValue("is_surplus_open"));
        return ShopStore.ok("withdraw_info", w);
    }

    Object addAccountLog(Req q) {
        JSONObject u = s.user(q, true);
        BigDecimal apply = amount(ShopStore.need(q, "amount"));
        String bank = ShopStore.need(q, "payment");
        String account = ShopStore.need(q, "bank_account");
        String name = ShopStore.need(q, "bank_user_name");
        JSONObject rule = m.getJSONObject("withdraw");
        if (u.getIntValue("is_surplus_open") != 1) {
            throw new ShopStore.Fail(400, "请先开启支付密码");
        }
        if (!ShopStore.need(q, "payword").equals(u.getString("pay_password"))) {
            throw new ShopStore.Fail(400, "支付密码错误");
        }
        if (apply.compareTo(new BigDecimal(rule.getString("min_withdraw_amount"))) < 0) {
            throw new ShopStore.Fail(400, "最低提现额度为" + rule.getString("min_withdraw_amount"));
        }
        if (apply.compareTo(new BigDecimal(u.getString("user_money"))) > 0) {
            throw new ShopStore.Fail(400, "余额不足");
        }
        log(u, apply.negate(), "提现申请");
        JSONObject w = new JSONObject(true);
        w.put("id", String.valueOf(++withdrawalIds));
        w.put("user_id", u.getString("user_id"));
        w.put("apply_amount", money(apply));
        w.put("payment", bank);
        w.put("bank_account", account);
        w.put("bank_user_name", name);
        w.put("is_paid", 0);
        w.put("add_time", s.now());
        withdrawals.add(w);
        return ShopStore.envelope(200, "提现申请已提交", null, false);
    }

    /** TianXianMx: the fee and fund shares of the applied amount; amount is what arrives. */
    JSONObject withdrawal(JSONObject w) {
        JSONObject rule = m.getJSONObject("withdraw");
        BigDecimal apply = new BigDecimal(w.getString("apply_amount"));
        BigDecimal fee = apply.multiply(rule.getBigDecimal("withdraw_fee_rate")).movePointLeft(2);
        JSONObject j = ShopStore.pick(w, "id", "user_id", "apply_amount", "payment", "bank_account", "bank_user_name", "is_paid", "add_time");
        j.put("fee_amount", money(fee));
        j.put("fund_amount", money(apply.multiply(rule.getBigDecimal("withdraw_fund_rate")).movePointLeft(2)));
        j.put("amount", money(apply.subtract(fee)));
        j.put("status_name", w.getIntValue("is_paid") == 1 ? "已到账" : "审核中");
        return j;
    }

    Object withdrawLog(Req q) {
        JSONObject u = s.user(q, true);
        return ShopStore.page(of(withdrawals, u).stream().map(this::withdrawal).collect(Collectors.toList()), q, 20);
    }

    Object cancelWithdraw(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject w = ShopStore.find(of(withdrawals, u), "id", ShopStore.need(q, "id"));
        if (w == null) {
            throw new ShopStore.Fail(400, "提现记录不存在");
        }
        if (w.getIntValue("is_paid") != 0) {
            throw new ShopStore.Fail(400, "该提现已处理，不能取消");
        }
        withdrawals.remove(w);
        log(u, new BigDecimal(w.getString("apply_amount")), "取消提现");
        return ShopStore.envelope(200, "已取消提现", null, false);
    }

    // ---------------------------------------------------------------- top up and payment

    Object rechargeOrder(Req q) {
        JSONObject u = s.user(q, true);
        BigDecimal value = amount(ShopStore.need(q, "supplier_bond"));
        if (value.signum() <= 0) {
            throw new ShopStore.Fail(400, "充值金额须大于0");
        }
        // 9 (WeChat) and 12 (Alipay) are the ids the star-bean screen sends: the order buys star beans for the user's shop
        String beanShop = Arrays.asList("9", "12").contains(ShopStore.need(q, "payment")) ? s.shopOwner.open(q).getString("supplier_id") : null;
        if (beanShop == null && ShopStore.find(s.seed.getJSONArray("payment").toJavaList(JSONObject.class), "pay_id", ShopStore.need(q, "payment")) == null) {
            throw new ShopStore.Fail(400, "支付方式不存在");
        }
        String logId = payLog(u, value);
        ShopStore.find(s.orders, "log_id", logId).put("bean_shop", beanShop);
        return ShopStore.ok("log_id", logId);
    }

    /** A claimed gift as BuyRoutes' /order/order_delivery reads an order (type 2). */
    JSONObject giftDelivery(Req q) {
        JSONObject g = ShopStore.find(of(giftOrders, s.user(q, true)), "order_id", ShopStore.need(q, "order_id"));
        if (g == null) {
            throw new ShopStore.Fail(400, "订单不存在");
        }
        JSONObject o = ShopStore.pick(g, "shipping_name", "shipping_time", "delivery");
        o.put("invoice_no", g.getString("shipping_num"));
        o.put("state", "await_receipt");
        return o;
    }

    /** Once the payment service has paid the log (BuyRoutes' notify): the grade is raised, the star beans added, or the top-up credited. */
    void paid(JSONObject o) {
        JSONObject u = s.userById(o.getString("user_id"));
        if (o.containsKey("grade_id")) {
            setGrade(u, o.getIntValue("grade_id"));
        } else if (o.getString("bean_shop") != null) {
            s.shopOwner.addStars(o);
        } else {
            log(u, o.getBigDecimal("order_amount"), "余额充值");
        }
    }

    /** A top-up or grade payment waits in ShopStore.orders as an unpaid log for /payment/pay (BuyRoutes). */
    private String payLog(JSONObject u, BigDecimal value) {
        JSONObject o = new JSONObject(true);
        o.put("log_id", "R" + (++recharges));
        o.put("order_id", o.getString("log_id"));
        o.put("order_sn", "CZ" + s.now() + recharges);
        o.put("user_id", u.getString("user_id"));
        o.put("is_recharge", true);
        o.put("state", "await_pay");
        o.put("goods_list", new ArrayList<>());
        o.put("order_amount", value.setScale(2, RoundingMode.HALF_UP));
        o.put("add_time", s.now());
        s.orders.add(o);
        return o.getString("log_id");
    }

    // ---------------------------------------------------------------- stored value

    Object valuecardLog(Req q) {
        JSONObject u = s.user(q, true);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : of(valuecardLog, u)) {
            JSONObject j = ShopStore.pick(e, "user_id", "valuecard_money", "change_desc", "change_type");
            j.put("change_time", e.getLongValue("add_time"));
            list.add(j);
        }
        JSONObject page = ShopStore.page(list, q, 20);
        JSONObject d = new JSONObject(true);
        d.put("total", u.getString("valuecard_money"));
        d.put("list", page.get("data"));
        page.put("data", d);
        return page;
    }

    // ---------------------------------------------------------------- grades and VIP

    private JSONObject grade(int id) {
        return ShopStore.find(grades, "grade_id", String.valueOf(id));
    }

    private void setGrade(JSONObject u, int id) {
        u.put("user_grade", id);
        u.put("grade_name", grade(id).getString("grade_name"));
    }

    /** Commission earned by promoting VIP members (the ledger's vip entries). */
    private BigDecimal vipMoney(JSONObject u) {
        return sum(of(accountLog, u).stream().filter(e -> "vip".equals(e.getString("kind"))).collect(Collectors.toList()), "user_money");
    }

    /** The whole body is VipBuy: code, msg, data{check_status, vip_money, user_info, grade_list (from grade 0)}. */
    Object gradeBuy(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject info = ShopStore.pick(u, "user_name", "grade_name");
        info.put("headimg", ShopStore.url(u.getString("headimg")));
        info.put("user_grade", u.getString("user_grade"));
        JSONObject d = new JSONObject(true);
        d.put("check_status", "0");
        d.put("vip_money", money(vipMoney(u)));
        d.put("user_info", info);
        d.put("grade_list", grades.stream().filter(g -> g.getIntValue("grade_id") >= 0)
                .map(g -> ShopStore.pick(g, "grade_id", "grade_name", "desc", "phone", "vip_money", "recharge_amount")).collect(Collectors.toList()));
        return ShopStore.ok(d);
    }

    Object businessCenter(Req q) {
        JSONObject d = new JSONObject(true);
        d.put("business_list", m.getJSONArray("business_centers"));
        d.put("payment", s.seed.getJSONArray("payment"));
        return ShopStore.ok(d);
    }

    /** Opens or renews a grade from 0 up with a business centre: the grade's price waits for the payment service. */
    Object gradePay(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject g = grade(ShopStore.number(q, "grade_id", -1));
        if (g == null || g.getIntValue("grade_id") < 0 || g.getIntValue("grade_id") < u.getIntValue("user_grade")) {
            throw new ShopStore.Fail(400, "不能开通该等级");
        }
        if (ShopStore.find(m.getJSONArray("business_centers").toJavaList(JSONObject.class), "center_id", ShopStore.need(q, "business_id")) == null) {
            throw new ShopStore.Fail(400, "请选择商务中心");
        }
        String logId = payLog(u, new BigDecimal(g.getString("recharge_amount")));
        ShopStore.find(s.orders, "log_id", logId).put("grade_id", g.getIntValue("grade_id"));
        return ShopStore.envelope(200, "成功", logId, false);
    }

    // ---------------------------------------------------------------- invitation

    Object shareRegister(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject share = m.getJSONObject("share");
        JSONObject d = ShopStore.pick(u, "user_name", "invitation_code");
        d.put("headimg_url", ShopStore.url(u.getString("headimg")));
        d.put("share_register_url", ShopStore.BASE + "register.html?invitation_code=" + u.getString("invitation_code"));
        d.put("share_image", ShopStore.url(share.getString("image")));
        d.put("share_title", share.getString("title"));
        d.put("share_intro", share.getString("intro"));
        return ShopStore.ok(d);
    }

    // ---------------------------------------------------------------- team

    /** 1 to 3 when the user is that many invitations below "me", else 0. */
    private int level(JSONObject member, String me) {
        JSONObject up = member;
        for (int level = 1; level <= 3; level++) {
            up = s.userById(up.getString("parent_id"));
            if (up == null) {
                return 0;
            }
            if (me.equals(up.getString("user_id"))) {
                return level;
            }
        }
        return 0;
    }

    private List<JSONObject> team(JSONObject u, int level) {
        String me = u.getString("user_id");
        return s.users.stream().filter(x -> level == 0 ? level(x, me) > 0 : level(x, me) == level).collect(Collectors.toList());
    }

    Object myTeam(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject parent = s.userById(u.getString("parent_id"));
        JSONObject user = new JSONObject(true);
        user.put("first", String.valueOf(team(u, 1).size()));
        user.put("second", String.valueOf(team(u, 2).size()));
        user.put("third", String.valueOf(team(u, 3).size()));
        user.put("total_user", String.valueOf(team(u, 0).size()));
        user.put("parent_user_name", parent == null ? "无" : parent.getString("user_name"));
        JSONObject d = new JSONObject(true);
        d.put("user", user);
        JSONObject mine = m.getJSONObject("my_business").getJSONObject(u.getString("user_id"));
        if (mine != null) {
            JSONObject center = ShopStore.find(m.getJSONArray("business_centers").toJavaList(JSONObject.class), "center_id", mine.getString("center_id"));
            JSONObject b = ShopStore.pick(center, "center_name", "first_limit_num", "third_need_num");
            int first = team(u, 1).size();
            int third = team(u, 3).size();
            b.put("add_time", s.started + mine.getLongValue("add_time"));
            b.put("end_time", s.started + mine.getLongValue("end_time"));
            b.put("time", s.now());
            b.put("first", first);
            b.put("third", third);
            b.put("total_user", String.valueOf(team(u, 0).size()));
            b.put("is_limit", first >= center.getIntValue("first_limit_num") ? 1 : 0);
            b.put("is_done", third >= center.getIntValue("third_need_num") ? 1 : 0);
            d.put("business", b);
        }
        return ShopStore.ok(d);
    }

    private JSONObject member(JSONObject x, JSONObject u) {
        JSONObject j = ShopStore.pick(x, "user_id", "user_name", "user_grade", "grade_name", "mobile_phone", "headimg", "parent_id");
        j.put("headimg_url", ShopStore.url(x.getString("headimg")));
        j.put("reg_time", x.getLongValue("add_time"));
        j.put("level", level(x, u.getString("user_id")));
        JSONObject parent = s.userById(x.getString("parent_id"));
        j.put("parent_name", parent == null ? "" : parent.getString("user_name"));
        return j;
    }

    /** Team members (or, with orders, their orders) by level (type 1-3, 4 all), grade, period and time order. */
    Object teamList(Req q, boolean orders) {
        JSONObject u = s.user(q, true);
        int type = ShopStore.number(q, "type", 4);
        String grade = q.params.getOrDefault("grade_id", "");
        String period = q.params.getOrDefault("data", "");
        LocalDate today = LocalDate.now(ShopStore.ZONE);
        Predicate<Long> inPeriod = t -> {
            LocalDate day = Instant.ofEpochSecond(t).atZone(ShopStore.ZONE).toLocalDate();
            return period.equals("today") ? day.equals(today) : !period.equals("month") || YearMonth.from(day).equals(YearMonth.from(today));
        };
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject x : team(u, type >= 1 && type <= 3 ? type : 0)) {
            if (!grade.isEmpty() && !grade.equals(x.getString("user_grade"))) {
                continue;
            }
            if (!orders) {
                if (inPeriod.test(x.getLongValue("add_time"))) {
                    list.add(member(x, u));
                }
                continue;
            }
            for (JSONObject o : teamOrders) {
                if (o.getString("user_id").equals(x.getString("user_id")) && inPeriod.test(o.getLongValue("add_time"))) {
                    JSONObject j = member(x, u);
                    j.putAll(ShopStore.pick(o, "order_id", "order_sn"));
                    j.put("price", o.getString("order_amount"));
                    j.put("add_time", o.getLongValue("add_time"));
                    list.add(j);
                }
            }
        }
        String timeField = orders ? "add_time" : "reg_time";
        Comparator<JSONObject> byTime = Comparator.comparingLong(j -> j.getLongValue(timeField));
        list.sort("asc".equals(q.params.get("order")) ? byTime : byTime.reversed());
        JSONObject page = ShopStore.page(list, q, 20);
        JSONObject d = new JSONObject(true);
        d.put("first", String.valueOf(team(u, 1).size()));
        d.put("second", String.valueOf(team(u, 2).size()));
        d.put("third", String.valueOf(team(u, 3).size()));
        d.put("list", page.get("data"));
        page.put("data", d);
        return page;
    }

    /** Not in the envelope: {code, data[{grade_id, grade_name}]}. */
    Object userGrades(Req q) {
        JSONObject d = new JSONObject(true);
        d.put("code", 200);
        d.put("data", grades.stream().map(g -> ShopStore.pick(g, "grade_id", "grade_name")).collect(Collectors.toList()));
        return d;
    }

    /** TeamOrderResult of an order of the user or of a member of the user's team. */
    Object orderDetail(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject o = ShopStore.find(teamOrders, "order_id", ShopStore.need(q, "order_id"));
        JSONObject buyer = o == null ? null : s.userById(o.getString("user_id"));
        if (buyer == null || !buyer.getString("user_id").equals(u.getString("user_id")) && level(buyer, u.getString("user_id")) == 0) {
            throw new ShopStore.Fail(400, "订单不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object line : o.getJSONArray("goods")) {
            JSONObject l = (JSONObject) line;
            JSONObject g = ShopStore.find(s.goods, "goods_id", l.getString("goods_id"));
            JSONObject j = ShopStore.pick(l, "goods_id", "goods_number", "goods_price", "goods_attr");
            j.putAll(ShopStore.pick(g, "goods_name", "market_price"));
            j.put("goods_thumb", ShopStore.url(g.getString("goods_thumb")));
            list.add(j);
        }
        JSONObject d = new JSONObject(true);
        d.put("date", Instant.ofEpochSecond(o.getLongValue("add_time")).atZone(ShopStore.ZONE).toLocalDate().toString());
        d.put("order_all_price", o.getString("order_amount"));
        d.put("list", list);
        return ShopStore.ok(d);
    }

    private JSONObject teamOrder(String id) {
        return ShopStore.find(teamOrders, "order_id", id);
    }

    /** MeTeamProfitResult: operating profit of the team's orders. */
    Object operationRebate(Req q) {
        JSONObject u = s.user(q, true);
        List<JSONObject> mine = of(operationRebates, u);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : mine) {
            JSONObject o = teamOrder(r.getString("order_id"));
            JSONObject j = ShopStore.pick(r, "order_id", "rebate_amount", "grade_id", "order_type");
            j.put("order_sn", o.getString("order_sn"));
            j.put("order_amount", o.getString("order_amount"));
            j.put("order_end_time", r.getLongValue("add_time"));
            list.add(j);
        }
        JSONObject page = ShopStore.page(list, q, 20);
        JSONObject d = new JSONObject(true);
        d.put("money", money(sum(mine, "rebate_amount")));
        d.put("list", page.get("data"));
        page.put("data", d);
        return page;
    }

    /** Money of the commissions for promoted VIP members. */
    Object vipAccountDetail(Req q) {
        JSONObject u = s.user(q, true);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : of(accountLog, u)) {
            if ("vip".equals(e.getString("kind"))) {
                JSONObject j = ledger(e);
                JSONObject from = s.userById(e.getString("from_user"));
                j.put("user_name", from == null ? null : from.getString("user_name"));
                list.add(j);
            }
        }
        JSONObject page = ShopStore.page(list, q, 10);
        JSONObject d = new JSONObject(true);
        d.put("total", money(vipMoney(u)));
        d.put("list", page.get("data"));
        page.put("data", d);
        return page;
    }

    /** ZhiJianJiangSupplier: commissions on the orders of recommended shops. */
    Object recommendList(Req q) {
        JSONObject u = s.user(q, true);
        List<JSONObject> mine = of(supplierRebates, u);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : mine) {
            JSONObject j = ShopStore.pick(r, "user_id", "supplier_id", "order_sn", "order_type_name", "real_amount", "rebate_amount", "add_time");
            j.put("supplier_name", ShopStore.find(s.suppliers, "supplier_id", r.getString("supplier_id")).getString("supplier_name"));
            list.add(j);
        }
        JSONObject page = ShopStore.page(list, q, 10);
        BigDecimal total = sum(mine, "rebate_amount");
        JSONObject d = new JSONObject(true);
        d.put("user_total", 0);
        d.put("supplier_total", total);
        d.put("total", money(total));
        d.put("list", page.get("data"));
        page.put("data", d);
        return page;
    }

    // ---------------------------------------------------------------- earnings

    /** ThreeList of rebate_type 0 (normal) or 1 (repeat purchase): price is the rebate, real_amount the order's amount. */
    Object rebateOrders(Req q) {
        JSONObject u = s.user(q, true);
        int type = ShopStore.number(q, "rebate_type", 0);
        List<JSONObject> mine = of(rebates, u).stream().filter(r -> r.getIntValue("rebate_type") == type).collect(Collectors.toList());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : mine) {
            JSONObject j = ShopStore.pick(r, "user_id", "order_id", "real_amount", "price", "parent_level", "order_type", "add_time");
            j.put("order_sn", teamOrder(r.getString("order_id")).getString("order_sn"));
            list.add(j);
        }
        JSONObject page = ShopStore.page(list, q, 20);
        JSONObject d = new JSONObject(true);
        d.put("rebate_total", sum(mine, "price"));
        d.put("rebate_detail", page.get("data"));
        page.put("data", d);
        return page;
    }

    // ---------------------------------------------------------------- granting grades

    /**
     * Users the user may grant a grade: type 1 member (grade 0) and 2 agent (grade 1) list the team or the user of
     * "phone"; 3 and 4 list those granted. The app sends the page number as per_page and the page size as cur_page.
     */
    Object grantList(Req q) {
        JSONObject u = s.user(q, true);
        int type = ShopStore.number(q, "type", 1);
        String kind = type == 1 || type == 3 ? "member" : "agent";
        int target = kind.equals("member") ? 0 : 1;
        String phone = q.params.getOrDefault("phone", "");
        List<JSONObject> users = new ArrayList<>();
        if (type >= 3) {
            for (JSONObject g : grants) {
                if (g.getString("by").equals(u.getString("user_id")) && g.getString("kind").equals(kind)) {
                    JSONObject j = grantee(s.userById(g.getString("user_id")));
                    j.put("times", g.getString("time"));
                    j.put("status", 2);
                    users.add(j);
                }
            }
        } else {
            List<JSONObject> found = phone.isEmpty() ? team(u, 0)
                    : s.users.stream().filter(x -> phone.equals(x.getString("mobile_phone")) && x != u).collect(Collectors.toList());
            for (JSONObject x : found) {
                JSONObject j = grantee(x);
                j.put("status", level(x, u.getString("user_id")) != 1 ? 1 : x.getIntValue("user_grade") >= target ? 2 : type == 1 ? 3 : 4);
                users.add(j);
            }
        }
        int page = Math.max(1, ShopStore.number(q, "per_page", 1));
        int size = Math.max(1, ShopStore.number(q, "cur_page", 20));
        int from = Math.min(users.size(), (page - 1) * size);
        JSONObject sum = new JSONObject(true);
        sum.put("total_quantity", String.valueOf(quota(u, kind)));
        sum.put("use_sum", String.valueOf(used(u, kind)));
        JSONObject d = new JSONObject(true);
        d.put("users", users.subList(from, Math.min(users.size(), from + size)));
        d.put("sum", sum);
        return ShopStore.envelope(200, "成功", d, from + size < users.size());
    }

    private static JSONObject grantee(JSONObject x) {
        return ShopStore.pick(x, "user_id", "user_name", "mobile_phone", "headimg", "user_grade");
    }

    private int quota(JSONObject u, String kind) {
        JSONObject q = m.getJSONObject("grant_quota").getJSONObject(u.getString("user_id"));
        return q == null ? 0 : q.getIntValue(kind);
    }

    private long used(JSONObject u, String kind) {
        return grants.stream().filter(g -> g.getString("by").equals(u.getString("user_id")) && g.getString("kind").equals(kind)).count();
    }

    /** type 2 grants the member grade (0), 3 the agent grade (1), to a direct invitee below it, within the quota. */
    Object endowGrade(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject x = s.userById(ShopStore.need(q, "user_id"));
        int type = ShopStore.number(q, "type", 0);
        if (type != 2 && type != 3) {
            throw new ShopStore.Fail(400, "type 参数错误");
        }
        String kind = type == 2 ? "member" : "agent";
        int target = type == 2 ? 0 : 1;
        if (x == null || level(x, u.getString("user_id")) != 1) {
            throw new ShopStore.Fail(400, "只能为直属会员开通");
        }
        if (x.getIntValue("user_grade") >= target) {
            throw new ShopStore.Fail(400, "该用户已有此身份");
        }
        if (used(u, kind) >= quota(u, kind)) {
            throw new ShopStore.Fail(400, "可开通名额已用完");
        }
        setGrade(x, target);
        JSONObject g = new JSONObject(true);
        g.put("by", u.getString("user_id"));
        g.put("user_id", x.getString("user_id"));
        g.put("kind", kind);
        g.put("time", String.valueOf(s.now()));
        grants.add(g);
        return ShopStore.envelope(200, "已为" + x.getString("user_name") + "开通" + grade(target).getString("grade_name"), null, false);
    }

    // ---------------------------------------------------------------- monthly gift

    /** The user's spending in a month: the seeded team orders, and the shop's paid orders (their total_fee). */
    private BigDecimal spent(JSONObject u, YearMonth month) {
        Predicate<JSONObject> in = o -> u.getString("user_id").equals(o.getString("user_id"))
                && YearMonth.from(Instant.ofEpochSecond(o.getLongValue("add_time")).atZone(ShopStore.ZONE)).equals(month);
        BigDecimal total = sum(teamOrders.stream().filter(in).collect(Collectors.toList()), "order_amount");
        return total.add(sum(s.orders.stream().filter(in.and(o -> !Arrays.asList("await_pay", "cancelled").contains(o.getString("state")) && !o.getBooleanValue("is_recharge")))
                .collect(Collectors.toList()), "total_fee"));
    }

    private boolean claimed(JSONObject u) {
        YearMonth now = YearMonth.now(ShopStore.ZONE);
        return of(giftOrders, u).stream().anyMatch(o -> YearMonth.from(Instant.ofEpochSecond(o.getLongValue("add_time")).atZone(ShopStore.ZONE)).equals(now));
    }

    Object giftInfo(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject gift = m.getJSONObject("gift");
        BigDecimal min = new BigDecimal(gift.getString("min_active_amount"));
        YearMonth now = YearMonth.now(ShopStore.ZONE);
        BigDecimal last = spent(u, now.minusMonths(1));
        JSONObject info = ShopStore.pick(gift, "id", "gift_name", "goods_id", "content");
        info.put("image_url", ShopStore.url(gift.getString("image_url")));
        JSONObject d = new JSONObject(true);
        d.put("gift_info", info);
        d.put("is_vip", u.getIntValue("user_grade") >= 0 ? 1 : 0);
        d.put("is_purchase", claimed(u) ? 1 : 0);
        d.put("last_allow", last.compareTo(min) >= 0 ? 1 : 0);
        d.put("last_month", money(last));
        d.put("min_active_amount", money(min));
        d.put("last_message", last.compareTo(min) >= 0 ? "上月消费已达标，本月可领取礼物" : "上月消费未达标");
        d.put("this_message", "本月已消费¥" + money(spent(u, now)) + "，满¥" + money(min) + "下月可领取");
        return ShopStore.ok(d);
    }

    Object giftBuy(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject gift = m.getJSONObject("gift");
        if (!gift.getString("id").equals(ShopStore.need(q, "gift_id"))) {
            throw new ShopStore.Fail(400, "礼物不存在");
        }
        if (u.getIntValue("user_grade") < 0) {
            throw new ShopStore.Fail(400, "请先开通会员");
        }
        if (claimed(u)) {
            throw new ShopStore.Fail(400, "本月礼物已领取");
        }
        if (spent(u, YearMonth.now(ShopStore.ZONE).minusMonths(1)).compareTo(new BigDecimal(gift.getString("min_active_amount"))) < 0) {
            throw new ShopStore.Fail(400, "上月消费未达标");
        }
        JSONObject o = new JSONObject(true);
        o.put("order_id", String.valueOf(8001 + giftOrders.size()));
        o.put("order_sn", "G" + s.now());
        o.put("user_id", u.getString("user_id"));
        o.put("status", 1);
        for (String f : new String[]{"consignee", "mobile", "province", "city", "district", "township", "address"}) {
            o.put(f, ShopStore.need(q, f));
        }
        o.put("message", q.params.getOrDefault("message", ""));
        o.put("add_time", s.now());
        giftOrders.add(o);
        return ShopStore.envelope(200, "领取成功，请等待发货", null, false);
    }

    Object giftPurchase(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject gift = m.getJSONObject("gift");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : of(giftOrders, u)) {
            JSONObject j = new JSONObject(true);
            j.putAll(o);
            j.put("add_time", o.getString("add_time"));
            j.put("gift_id", gift.getString("id"));
            j.put("goods_id", gift.getString("goods_id"));
            j.put("gift_name", gift.getString("gift_name"));
            j.put("image_url", ShopStore.url(gift.getString("image_url")));
            list.add(j);
        }
        return ShopStore.page(list, q, 10);
    }
}
