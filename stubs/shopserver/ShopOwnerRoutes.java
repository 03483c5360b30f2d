// Stand-in of the shop's backend: endpoints for shop owner and cloud warehouse.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import shopserver.ShopServer.Req;

final class ShopOwnerRoutes {
    private final ShopStore s;
    private final JSONObject conf;
    /** bond records, shop ledger (kind income|frozen|sku|star|drawing), star beans (kind in|2|3), energy (type 1-5) */
    private final List<JSONObject> bondLog, ledger, stars, energy, months;
    /** user_id → goods_id → pieces held in the cloud warehouse */
    private final JSONObject cloudStock;

    ShopOwnerRoutes(ShopStore s) {
        this.s = s;
        conf = s.seed.getJSONObject("shop_owner");
        cloudStock = conf.getJSONObject("cloud_stock");
        bondLog = s.list("shop_bond_log");
        ledger = s.list("shop_ledger");
        stars = s.list("shop_stars");
        energy = s.list("shop_energy");
        months = s.list("shop_months");
        s.route("/Supplier/getSupplierInfo", this::supplierInfo);
        s.route("/Supplier/supplier_add", this::supplierAdd);
        s.route("/user_shop/shop_info", q -> ShopStore.ok(ShopStore.pick(bondState(shop(q)), "supplier_bond", "supplier_bond_type")));
        s.route("/user_shop/shop_detail_info", this::bondDetail);
        s.route("/user_shop/supplier_bond_insert", this::bondPay);
        s.route("/User_cloud_storage/goods_list", this::skuCategories);
        s.route("/User_cloud_storage/getCateGoods", this::categoryGoods);
        s.route("/User_cloud_storage/sale_list", q -> cloudGoods(q, g -> true));
        s.route("/Supplier/getSupplierCountByTime", this::report);
        s.route("/Supplier/getSupplierStar", q -> ShopStore.ok(ShopStore.pick(report(shop(q), null, null), "star_money")));
        s.route("/User_team/my_team_list", q -> members(q, false));
        s.route("/User_team/my_team_user", q -> members(q, true));
        s.route("/Account/getAccountMonth", q -> byDay(q, ledger, "income", "amount"));
        s.route("/Account/getAccountFrozen", q -> byDay(q, ledger, "frozen", "amount"));
        s.route("/Star/getStar", q -> byDay(q, stars, "in", "star_number"));
        s.route("/Account/getAccountDay", q -> ledgerList(q, "income", true));
        s.route("/Account/getAccountFrozenDay", q -> ledgerList(q, "frozen", true));
        s.route("/Account/getAccountOutList", q -> ledgerList(q, ShopStore.need(q, "type"), false));
        s.route("/Account/getAccountOut", this::accountOut);
        s.route("/Star/getStarNumber", this::starNumber);
        s.route("/Star/getStarOut", q -> starList(q, r -> r.getString("kind").equals(ShopStore.need(q, "type"))));
        s.route("/Star/getStarByDay", q -> starList(q, r -> r.getString("kind").equals("in") && day(r).equals(ShopStore.need(q, "date"))));
        s.route("/Supplier/getSupplierCheck", this::monthCheck);
        s.route("/Energy/getEnergyTotal", this::energyTotal);
        s.route("/Energy/getEnergyList", this::energyList);
        s.route("/Supplier/getSupplierFignerImgs", this::skins);
        s.route("/Supplier/editSupplierFigner", this::editSkin);
        s.route("/Supplier/getSupplierImg", q -> {
            open(q);
            return ShopStore.ok(ShopStore.url(conf.getString("upgrade_img")));
        });
        s.route("/supplier/getSupplierCode", this::shopCode);
    }

    // ---------------------------------------------------------------- shop status, opening a shop

    private JSONObject supplierOf(JSONObject u) {
        return ShopStore.find(s.suppliers, "user_id", u.getString("user_id"));
    }

    /** The user's shop in any state; 400 when the user has none. */
    private JSONObject shop(Req q) {
        JSONObject shop = supplierOf(s.user(q, true));
        if (shop == null) {
            throw new ShopStore.Fail(400, "您还没有开通店铺");
        }
        return shop;
    }

    /** The user's shop once the review passed. */
    JSONObject open(Req q) {
        JSONObject shop = shop(q);
        if ("0".equals(shop.getString("status"))) {
            throw new ShopStore.Fail(400, "店铺审核中");
        }
        return shop;
    }

    /** status: no shop 2, under review 0, open 1, cloud-warehouse supply 5. */
    private Object supplierInfo(Req q) {
        JSONObject shop = supplierOf(s.user(q, true));
        JSONObject d = new JSONObject(true);
        d.put("status", shop == null ? "2" : shop.getString("status"));
        d.put("id", shop == null ? "" : shop.getString("supplier_id"));
        return ShopStore.ok(d);
    }

    private Object supplierAdd(Req q) {
        JSONObject u = s.user(q, true);
        String name = ShopStore.need(q, "supplier_name");
        String front = ShopStore.need(q, "idcard_front");
        String back = ShopStore.need(q, "idcard_reverse");
        if (supplierOf(u) != null) {
            throw new ShopStore.Fail(400, "您已提交过开店申请");
        }
        if (ShopStore.find(s.suppliers, "supplier_name", name) != null) {
            throw new ShopStore.Fail(400, "店铺名称已被使用");
        }
        for (String path : new String[]{front, back}) {
            if (!s.uploads.containsKey(path)) {
                throw new ShopStore.Fail(400, "证件照片未上传");
            }
        }
        JSONObject shop = new JSONObject(true);
        shop.put("supplier_id", String.valueOf(s.suppliers.stream().mapToInt(x -> x.getIntValue("supplier_id")).max().orElse(0) + 1));
        shop.put("user_id", u.getString("user_id"));
        shop.put("supplier_name", name);
        shop.put("back_supplier_name", q.params.getOrDefault("back_supplier_name", ""));
        shop.put("mobile", q.params.getOrDefault("mobile", u.getString("mobile_phone")));
        shop.put("idcard_front", front);
        shop.put("idcard_reverse", back);
        shop.put("other_img", q.params.getOrDefault("other_img", ""));
        shop.put("status", "0");
        shop.put("supplier_bond", "0.00");
        shop.put("figner_type", "1");
        shop.put("figner_color", "orange");
        shop.put("bg_img", "data/upload/shop/code_bg.png");
        shop.put("add_time", s.now());
        s.suppliers.add(shop);
        return ShopStore.envelope(200, "提交成功，请等待审核", null, false);
    }

    // ---------------------------------------------------------------- margin deposit

    private JSONObject bondState(JSONObject shop) {
        JSONObject d = new JSONObject(true);
        d.put("supplier_bond", shop.getString("supplier_bond"));
        d.put("supplier_bond_type", new BigDecimal(shop.getString("supplier_bond")).compareTo(new BigDecimal(conf.getString("bond_need"))) < 0 ? 1 : 0);
        return d;
    }

    private Object bondDetail(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject shop = shop(q);
        List<JSONObject> log = of(bondLog, shop, null, null).stream().map(r -> {
            JSONObject j = ShopStore.pick(r, "change_desc", "supplier_bond", "biaoshi");
            j.put("add_time", Instant.ofEpochSecond(r.getLongValue("add_time")).atZone(ShopStore.ZONE).toLocalDateTime().toString().replace('T', ' '));
            return j;
        }).collect(Collectors.toList());
        JSONObject page = ShopStore.page(log, q, 10);
        JSONObject d = new JSONObject(true);
        d.put("supplier_id", shop.getString("supplier_id"));
        d.put("user_mobile", u.getString("mobile_phone"));
        d.put("is_surplus_open", u.getString("is_surplus_open"));
        d.put("dummy_money", u.getString("user_money"));
        d.put("bond_log", page.get("data"));
        d.put("has_more", page.get("hasmore"));
        return ShopStore.ok(d);
    }

    /** Pays into the deposit from the account balance, with the payment password. */
    private Object bondPay(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject shop = shop(q);
        String password = ShopStore.need(q, "password");
        if (!shop.getString("supplier_id").equals(ShopStore.need(q, "supplier_id"))) {
            throw new ShopStore.Fail(400, "店铺不存在");
        }
        BigDecimal amount = money(ShopStore.need(q, "supplier_bond"));
        if (amount.signum() <= 0) {
            throw new ShopStore.Fail(400, "请输入正确的金额");
        }
        if (!password.equals(u.getString("pay_password"))) {
            throw new ShopStore.Fail(600, "支付密码错误");
        }
        BigDecimal balance = new BigDecimal(u.getString("user_money"));
        if (balance.compareTo(amount) < 0) {
            throw new ShopStore.Fail(600, "余额不足");
        }
        u.put("user_money", balance.subtract(amount).toPlainString());
        shop.put("supplier_bond", new BigDecimal(shop.getString("supplier_bond")).add(amount).toPlainString());
        JSONObject r = new JSONObject(true);
        r.put("supplier_id", shop.getString("supplier_id"));
        r.put("change_desc", "缴纳保证金");
        r.put("supplier_bond", amount.toPlainString());
        r.put("biaoshi", 1);
        r.put("add_time", s.now());
        bondLog.add(r);
        return ShopStore.envelope(200, "缴纳成功", null, false);
    }

    private static BigDecimal money(String v) {
        try {
            return new BigDecimal(v).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            throw new ShopStore.Fail(400, "请输入正确的金额");
        }
    }

    // ---------------------------------------------------------------- cloud warehouse goods

    private JSONObject stockOf(String userId) {
        JSONObject stock = cloudStock.getJSONObject(userId);
        if (stock == null) {
            stock = new JSONObject();
            cloudStock.put(userId, stock);
        }
        return stock;
    }

    /** Adds pieces bought with "入库云仓" to the buyer's cloud stock. */
    void addCloudStock(String userId, String goodsId, int number) {
        JSONObject stock = stockOf(userId);
        stock.put(goodsId, stock.getIntValue(goodsId) + number);
    }

    /** The paid cloud-stock order's cost as the shop's SKU expense. */
    void addSkuExpense(JSONObject o) {
        JSONObject shop = supplierOf(s.userById(o.getString("user_id")));
        if (shop != null) {
            JSONObject r = new JSONObject(true);
            r.put("supplier_id", shop.getString("supplier_id"));
            r.put("kind", "sku");
            r.put("title", "SKU进货");
            r.put("amount", o.getBigDecimal("total_fee").toPlainString());
            r.put("order_id", o.getString("order_id"));
            r.put("goods", o.getJSONArray("goods_list"));
            r.put("add_time", s.now());
            ledger.add(r);
        }
    }

    private JSONObject cloudGood(JSONObject g, String userId) {
        JSONObject j = ShopStore.homeGood(g);
        j.put("sku_number", String.valueOf(stockOf(userId).getIntValue(g.getString("goods_id"))));
        return j;
    }

    private Object skuCategories(Req q) {
        String userId = ShopStore.need(q, "user_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.children("0")) {
            Set<String> cats = s.subtree(c.getString("cat_id"));
            JSONObject j = ShopStore.pick(c, "cat_id", "cat_name");
            j.put("goods_number", String.valueOf(s.onShelf(g -> cats.contains(g.getString("cat_id")))
                    .stream().mapToInt(g -> stockOf(userId).getIntValue(g.getString("goods_id"))).sum()));
            out.add(j);
        }
        return ShopStore.ok(out);
    }

    private Object categoryGoods(Req q) {
        JSONObject u = s.user(q, true);
        String catId = ShopStore.need(q, "cate_id");
        if (ShopStore.find(s.categories, "cat_id", catId) == null) {
            throw new ShopStore.Fail(400, "分类不存在");
        }
        Set<String> cats = s.subtree(catId);
        Comparator<JSONObject> price = Comparator.comparing(g -> new BigDecimal(g.getString("sku_price")));
        List<JSONObject> list = s.onShelf(g -> cats.contains(g.getString("cat_id"))).stream()
                .sorted("desc".equals(q.params.get("type")) ? price.reversed() : price)
                .map(g -> cloudGood(g, u.getString("user_id"))).collect(Collectors.toList());
        return ShopStore.page(list, q, 10);
    }

    /** Ranking (all goods) or best sellers (hot goods), by sales; the stock is the user_id's. */
    JSONObject cloudGoods(Req q, Predicate<JSONObject> filter) {
        String userId = ShopStore.need(q, "user_id");
        List<JSONObject> list = s.onShelf(filter).stream().sorted(Comparator.comparingInt(g -> -g.getIntValue("salenum")))
                .map(g -> cloudGood(g, userId)).collect(Collectors.toList());
        return ShopStore.page(list, q, 10);
    }

    /** The shop's orders (the shop screens send supplier_id): its members' orders; with type "cloud" the owner's own cloud-stock orders. */
    List<JSONObject> shopOrders(Req q) {
        JSONObject shop = open(q);
        Set<String> ids = members(shop).stream().map(m -> m.getString("user_id")).collect(Collectors.toSet());
        boolean cloud = "cloud".equals(q.params.get("type"));
        return s.orders.stream().filter(o -> cloud ? shop.getString("user_id").equals(o.getString("user_id")) && o.getIntValue("is_cloud") == 1
                : ids.contains(o.getString("user_id"))).collect(Collectors.toList());
    }

    JSONObject shopOrder(Req q) {
        String id = ShopStore.need(q, "order_id");
        JSONObject shop = open(q);
        JSONObject o = ShopStore.find(s.orders, "order_id", id);
        if (o == null || !shop.getString("user_id").equals(o.getString("user_id")) && members(shop).stream().noneMatch(m -> m.getString("user_id").equals(o.getString("user_id")))) {
            throw new ShopStore.Fail(400, "订单不存在");
        }
        return o;
    }

    // ---------------------------------------------------------------- shop report and money

    private static String day(JSONObject r) {
        return Instant.ofEpochSecond(r.getLongValue("add_time")).atZone(ShopStore.ZONE).toLocalDate().toString();
    }

    private static LocalDate date(String v) {
        try {
            return LocalDate.parse(v);
        } catch (RuntimeException e) {
            throw new ShopStore.Fail(400, "日期格式错误");
        }
    }

    private static BigDecimal sum(List<JSONObject> list, String field) {
        return list.stream().map(r -> new BigDecimal(r.getString(field))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private List<JSONObject> of(List<JSONObject> list, JSONObject shop, String field, String value) {
        return list.stream().filter(r -> r.getString("supplier_id").equals(shop.getString("supplier_id"))
                && (value == null || value.equals(r.getString(field))))
                .sorted(Comparator.comparingLong(r -> -r.getLongValue("add_time"))).collect(Collectors.toList());
    }

    /** Users who joined the shop (user field shop_id), newest first; add_time is when they registered. */
    private List<JSONObject> members(JSONObject shop) {
        return s.users.stream().filter(m -> shop.getString("supplier_id").equals(m.getString("shop_id")))
                .sorted(Comparator.comparingLong(m -> -m.getLongValue("add_time"))).collect(Collectors.toList());
    }

    private String balance(JSONObject shop) {
        BigDecimal out = BigDecimal.ZERO;
        for (String kind : new String[]{"sku", "star", "drawing"}) {
            out = out.add(sum(of(ledger, shop, "kind", kind), "amount"));
        }
        return sum(of(ledger, shop, "kind", "income"), "amount").subtract(out).toPlainString();
    }

    private String starBalance(JSONObject shop) {
        List<JSONObject> all = of(stars, shop, null, null);
        BigDecimal in = sum(all.stream().filter(r -> r.getString("kind").equals("in")).collect(Collectors.toList()), "star_number");
        return in.subtract(sum(all.stream().filter(r -> !r.getString("kind").equals("in")).collect(Collectors.toList()), "star_number")).toPlainString();
    }

    /** ShopFormBean: balances now; orders of the shop's members and new members between the two days (null: all time). */
    private JSONObject report(JSONObject shop, LocalDate from, LocalDate to) {
        Predicate<Long> inRange = t -> {
            LocalDate d = Instant.ofEpochSecond(t).atZone(ShopStore.ZONE).toLocalDate();
            return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
        };
        List<JSONObject> members = members(shop);
        Set<String> ids = members.stream().map(m -> m.getString("user_id")).collect(Collectors.toSet());
        JSONObject d = new JSONObject(true);
        d.put("user_money", balance(shop));
        d.put("frozen_money", sum(of(ledger, shop, "kind", "frozen"), "amount").toPlainString());
        d.put("star_money", starBalance(shop));
        d.put("order_number", String.valueOf(s.orders.stream().filter(o -> ids.contains(o.getString("user_id")) && inRange.test(o.getLongValue("add_time"))).count()));
        d.put("sub_user_number", String.valueOf(members.stream().filter(m -> inRange.test(m.getLongValue("add_time"))).count()));
        d.put("all_use_number", String.valueOf(members.size()));
        return d;
    }

    private Object report(Req q) {
        LocalDate from = date(ShopStore.need(q, "start_time"));
        LocalDate to = date(ShopStore.need(q, "end_time"));
        if (from.isAfter(to)) {
            throw new ShopStore.Fail(400, "开始时间不能大于截止时间");
        }
        return ShopStore.ok(report(open(q), from, to));
    }

    private Object members(Req q, boolean inRange) {
        JSONObject shop = open(q);
        LocalDate from = inRange ? date(ShopStore.need(q, "start_time")) : null;
        LocalDate to = inRange ? date(ShopStore.need(q, "end_time")) : null;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : members(shop)) {
            LocalDate d = Instant.ofEpochSecond(m.getLongValue("add_time")).atZone(ShopStore.ZONE).toLocalDate();
            if (!inRange || !d.isBefore(from) && !d.isAfter(to)) {
                JSONObject j = ShopStore.pick(m, "user_name");
                j.put("headimg_url", ShopStore.url(m.getString("headimg")));
                j.put("reg_time", m.getLongValue("add_time"));
                list.add(j);
            }
        }
        return ShopStore.inData("list", ShopStore.page(list, q, 10));
    }

    /** Daily sums, newest first: {change_time, day, day_money}. */
    private Object byDay(Req q, List<JSONObject> source, String kind, String field) {
        Map<String, List<JSONObject>> days = of(source, open(q), "kind", kind).stream()
                .collect(Collectors.groupingBy(ShopOwnerRoutes::day, LinkedHashMap::new, Collectors.toList()));
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : days.entrySet()) {
            JSONObject j = new JSONObject(true);
            j.put("change_time", e.getValue().get(0).getLongValue("add_time"));
            j.put("day", e.getKey());
            j.put("day_money", sum(e.getValue(), field).toPlainString());
            list.add(j);
        }
        return ShopStore.inData("list", ShopStore.page(list, q, 20));
    }

    private JSONArray goodsList(JSONObject r) {
        JSONArray out = new JSONArray();
        for (Object o : r.getJSONArray("goods")) {
            JSONObject line = (JSONObject) o;
            JSONObject g = ShopStore.find(s.goods, "goods_id", line.getString("goods_id"));
            JSONObject j = new JSONObject(true);
            j.put("goods_img", ShopStore.url(g.getString("goods_thumb")));
            j.put("goods_name", g.getString("goods_name"));
            j.put("goods_number", line.getString("goods_number"));
            j.put("goods_price", new BigDecimal(g.getString("shop_price")).multiply(new BigDecimal(line.getString("goods_number"))).toPlainString());
            j.put("mobile_phone", r.getString("mobile_phone"));
            j.put("surplus", r.getString("surplus"));
            j.put("money_paid", r.getString("money_paid"));
            out.add(j);
        }
        return out;
    }

    /** Ledger records of a kind (one day's with date): {change_time, type, amount, user_money, order_id, goods_list}. */
    private Object ledgerList(Req q, String kind, boolean oneDay) {
        String date = oneDay ? date(ShopStore.need(q, "date")).toString() : null;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : of(ledger, open(q), "kind", kind)) {
            if (date == null || date.equals(day(r))) {
                JSONObject j = new JSONObject(true);
                j.put("change_time", r.getLongValue("add_time"));
                j.put("type", r.getString("title"));
                j.put("amount", r.getString("amount"));
                j.put("user_money", r.getString("amount"));
                j.put("order_id", r.getString("order_id"));
                j.put("goods_list", goodsList(r));
                list.add(j);
            }
        }
        return ShopStore.inData("list", ShopStore.page(list, q, 10));
    }

    private Object accountOut(Req q) {
        JSONObject shop = open(q);
        JSONObject list = new JSONObject(true);
        BigDecimal total = BigDecimal.ZERO;
        for (String kind : new String[]{"star", "drawing", "sku"}) {
            BigDecimal v = sum(of(ledger, shop, "kind", kind), "amount");
            list.put(kind + "_money", v.toPlainString());
            total = total.add(v);
        }
        JSONObject d = new JSONObject(true);
        d.put("total", total.toPlainString());
        d.put("list", list);
        return ShopStore.ok(d);
    }

    /** A paid star-bean order (MoneyRoutes): one bean a yuan into its shop's star beans, in the income list. */
    void addStars(JSONObject o) {
        JSONObject r = new JSONObject(true);
        r.put("supplier_id", o.getString("bean_shop"));
        r.put("kind", "in");
        r.put("star_number", o.getBigDecimal("order_amount").stripTrailingZeros().toPlainString());
        r.put("order_id", o.getString("order_id"));
        r.put("goods", new JSONArray());
        r.put("add_time", s.now());
        stars.add(r);
    }

    private Object starNumber(Req q) {
        JSONObject shop = open(q);
        JSONObject list = new JSONObject(true);
        list.put("total", one("total", starBalance(shop)));
        list.put("sku_total", one("sku_total", sum(of(stars, shop, "kind", "2"), "star_number").toPlainString()));
        list.put("discount_total", one("discount_total", sum(of(stars, shop, "kind", "3"), "star_number").toPlainString()));
        JSONObject d = new JSONObject();
        d.put("list", list);
        return ShopStore.ok(d);
    }

    private static JSONObject one(String name, Object value) {
        JSONObject j = new JSONObject();
        j.put(name, value);
        return j;
    }

    /** Records as ShopEnergyItemBean.EnergyItemBean. */
    private JSONObject item(JSONObject r) {
        JSONObject j = ShopStore.pick(r, "add_time", "energy_number", "star_number", "mobile_phone", "order_id");
        j.put("goods_list", goodsList(r));
        return j;
    }

    private Object starList(Req q, Predicate<JSONObject> filter) {
        List<JSONObject> list = of(stars, open(q), null, null).stream().filter(filter).map(this::item).collect(Collectors.toList());
        return ShopStore.inData("list", ShopStore.page(list, q, 10));
    }

    /** The months up to "month" (yyyy-MM), newest first, at most "number" of them. */
    private Object monthCheck(Req q) {
        JSONObject shop = open(q);
        YearMonth last;
        try {
            last = YearMonth.parse(ShopStore.need(q, "month"));
        } catch (RuntimeException e) {
            throw new ShopStore.Fail(400, "月份格式错误");
        }
        YearMonth first = last.minusMonths(ShopStore.number(q, "number", 12) - 1);
        YearMonth now = YearMonth.now(ShopStore.ZONE);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : of(months, shop, null, null).stream().sorted(Comparator.comparingInt(m -> m.getIntValue("months_ago")))
                .collect(Collectors.toList())) {
            YearMonth month = now.minusMonths(m.getIntValue("months_ago"));
            if (month.isBefore(first) || month.isAfter(last)) {
                continue;
            }
            BigDecimal rule = new BigDecimal(m.getString("my_rule")).movePointLeft(2);
            JSONObject j = ShopStore.pick(m, "my_sale", "my_sub_sale", "my_rule");
            j.put("month", month.toString());
            j.put("status", "已结算");
            j.put("my_profits", new BigDecimal(m.getString("my_sale")).multiply(rule).setScale(2, RoundingMode.HALF_UP).toPlainString());
            j.put("my_sub_profits", new BigDecimal(m.getString("my_sub_sale")).multiply(rule).setScale(2, RoundingMode.HALF_UP).toPlainString());
            out.add(j);
        }
        return ShopStore.ok(out);
    }

    // ---------------------------------------------------------------- energy

    private Object energyTotal(Req q) {
        JSONObject shop = open(q);
        List<JSONObject> all = of(energy, shop, null, null);
        int total = all.stream().mapToInt(r -> r.getIntValue("energy_number")).sum();
        JSONObject supplier = new JSONObject(true);
        List<JSONObject> next = new ArrayList<>();
        for (Object o : conf.getJSONArray("grades")) {
            JSONObject g = (JSONObject) o;
            if (g.getIntValue("level_energy") <= total) {
                supplier.put("grade_name", g.getString("grade_name"));
            } else {
                next.add(ShopStore.pick(g, "grade_name", "level_energy"));
            }
        }
        supplier.put("enery", String.valueOf(total));
        supplier.put("next_level", next);
        List<JSONObject> list = new ArrayList<>();
        for (String type : new String[]{"1", "2", "3", "4", "5"}) {
            JSONObject j = new JSONObject(true);
            j.put("type", type);
            j.put("number", String.valueOf(all.stream().filter(r -> type.equals(r.getString("type"))).mapToInt(r -> r.getIntValue("energy_number")).sum()));
            list.add(j);
        }
        JSONObject d = new JSONObject(true);
        d.put("supplier", supplier);
        d.put("list", list);
        return ShopStore.ok(d);
    }

    private Object energyList(Req q) {
        String type = ShopStore.need(q, "type");
        List<JSONObject> list = of(energy, open(q), "type", type).stream().map(this::item).collect(Collectors.toList());
        return ShopStore.inData("list", ShopStore.page(list, q, 10));
    }

    // ---------------------------------------------------------------- skin and QR code

    private Object skins(Req q) {
        JSONObject shop = open(q);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : conf.getJSONArray("skins")) {
            JSONObject k = (JSONObject) o;
            JSONObject j = ShopStore.pick(k, "type", "color");
            j.put("img", ShopStore.url(k.getString("img")));
            j.put("is_default", k.getString("type").equals(shop.getString("figner_type")) && k.getString("color").equals(shop.getString("figner_color")) ? 1 : 0);
            out.add(j);
        }
        return ShopStore.ok(out);
    }

    private Object editSkin(Req q) {
        JSONObject shop = open(q);
        String type = ShopStore.need(q, "type");
        String color = ShopStore.need(q, "color");
        boolean known = conf.getJSONArray("skins").stream()
                .anyMatch(o -> type.equals(((JSONObject) o).getString("type")) && color.equals(((JSONObject) o).getString("color")));
        if (!known) {
            throw new ShopStore.Fail(400, "皮肤不存在");
        }
        shop.put("figner_type", type);
        shop.put("figner_color", color);
        return ShopStore.envelope(200, "设置成功", null, false);
    }

    private Object shopCode(Req q) {
        JSONObject shop = open(q);
        JSONObject d = new JSONObject(true);
        d.put("bg_url", ShopStore.url(shop.getString("bg_img")));
        String code = "data/upload/shop/code_" + shop.getString("supplier_id") + ".png";
        s.uploads.put(code, Png.qrCode(ShopStore.url("mobile/supplier.php?suppId=" + shop.getString("supplier_id"))));
        d.put("code_url", ShopStore.url(code));
        return ShopStore.ok(d);
    }
}
