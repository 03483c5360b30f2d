// Stand-in of the shop's backend: endpoints for buying and orders: cart, checkout, buy now, pay, addresses, orders, refunds, after-sales, reviews.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Req;

/**
 * Orders (ShopStore.orders): order_id, order_sn, log_id, user_id, supplier_id, state (await_pay, await_ship,
 * await_receipt, await_comment, done, cancelled), goods_list[{goods_id, goods_name, goods_attr, goods_thumb, goods_price,
 * goods_number}], goods_amount, shipping_id, shipping_name, shipping_fee, is_cloud, bonus, tax, valuecard, surplus,
 * order_amount (still to pay), total_fee, address (the address record), invoice, message, add_time, pay_time, shipping_time,
 * express (kuaidi100's code), invoice_no (parcel number), delivery[{after (seconds after shipping), context}].
 * After-sales (backs): back_id, order_id, goods_id, back_type (0 order refund, 4 refund only, 1 return and refund, 3 repair),
 * status (0 asked, 1 to send back, 2 sent back, 3 done, 4 cancelled), money, goods, log[{back_time, back_title, back_message, action_user}].
 */
final class BuyRoutes {
    private final ShopStore s;
    private final List<JSONObject> addresses, regions, shipping, backs;
    private static final Map<String, String> STATES = new LinkedHashMap<>();

    static {
        String[] names = {"await_pay", "待付款", "await_ship", "待发货", "await_receipt", "待收货", "await_comment", "待评价", "done", "已完成",
                "cancelled", "已取消", "refunding", "退款中", "refunded", "已退款"};
        for (int i = 0; i < names.length; i += 2) {
            STATES.put(names[i], names[i + 1]);
        }
    }
    private int lastId = 1000;

    BuyRoutes(ShopStore s) {
        this.s = s;
        addresses = s.list("addresses");
        regions = s.list("regions");
        shipping = s.list("shipping");
        backs = s.list("backs");
        backs.forEach(b -> b.getJSONArray("log").forEach(e -> ((JSONObject) e).put("back_time", s.started + ((JSONObject) e).getLongValue("back_time"))));
        s.route("/Cart/cart_add", this::cartAdd);
        s.route("/Cart/cart_list", this::cartList);
        s.route("/Cart/charnum", this::charNum);
        s.route("/Cart/cart_del", this::cartDel);
        s.route("/buy/confirm_order", q -> confirm(q, cartRows(q), null));
        s.route("/Buy/confirm_purchase_order", q -> confirm(q, Collections.singletonList(buyNowRow(q)), null));
        s.route("/buy/change_address", q -> confirm(q, new ArrayList<>(), q.params.get("address_id")));
        s.route("/order/order_shipping", q -> ShopStore.ok("shippIng_list", shipping));
        s.route("/buy/create_order", q -> create(q, cartRows(q)));
        s.route("/Buy/create_purchase_order", q -> create(q, Collections.singletonList(buyNowRow(q))));
        s.route("/payment/get_enable_payment", q -> ShopStore.ok("payment_list", s.seed.getJSONArray("payment")));
        s.route("/payment/pay", this::pay);
        s.route("/payment/notify", this::payNotify);
        s.route("/User_address/address", q -> ShopStore.ok(mine(addresses, q).stream().map(this::view).collect(Collectors.toList())));
        s.route("/User_address/address_default", this::addressDefault);
        s.route("/User_address/address_del", this::addressDel);
        s.route("/User_address/address_insert", q -> addressSave(q, null));
        s.route("/User_address/address_update", q -> addressSave(q, address(q, ShopStore.need(q, "address_id"))));
        s.kuaidi100 = this::kuaidi100;
        for (JSONObject o : s.orders) {
            for (String f : new String[]{"pay_time", "shipping_time"}) {
                o.put(f, o.getLongValue(f) == 0 ? 0 : s.started + o.getLongValue(f));
            }
        }
        s.route("/order/order_list", this::orderList);
        s.route("/order/order_info", q -> detail(order(q)));
        s.route("/order/shop_order_info", q -> detail(s.shopOwner.shopOrder(q)));
        s.route("/order/cancel_order", q -> detail(move(order(q), "await_pay", "cancelled")));
        s.route("/order/received", this::received);
        s.route("/order/order_delivery", this::orderDelivery);
        s.route("/back/back_order_detail", this::backOrderDetail);
        s.route("/back/back_order_add", this::backOrderAdd);
        s.route("/back/back_goods_detail", q -> backGoodsDetail(q, false));
        s.route("/back/back_repair_detail", q -> backGoodsDetail(q, true));
        s.route("/back/back_goods_add", this::backGoodsAdd);
        s.route("/back/back_list", q -> ShopStore.page(mine(backs, q).stream().sorted((a, b) -> b.getIntValue("back_id") - a.getIntValue("back_id"))
                .map(this::backView).collect(Collectors.toList()), q, 10));
        s.route("/back/cancel_back_order", this::cancelBack);
        s.route("/back/back_info", this::backInfo);
        s.route("/back/get_delivery_list", q -> ShopStore.ok(s.seed.getJSONArray("express").stream()
                .map(e -> ShopStore.pick((JSONObject) e, "shipping_id", "shipping_name")).collect(Collectors.toList())));
        s.route("/back/back_delivery_add", this::backDeliveryAdd);
        s.route("/comment/order_comment_detail", this::commentDetail);
        s.route("/comment/order_comment_add", this::commentAdd);
        s.route("/User_address/select_area", q -> ShopStore.ok(regions.stream().filter(r -> q.params.getOrDefault("region_id", "0")
                .equals(r.getString("parent_id"))).map(r -> ShopStore.pick(r, "region_id", "region_name")).collect(Collectors.toList())));
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private List<JSONObject> mine(List<JSONObject> list, Req q) {
        String id = s.user(q, true).getString("user_id");
        return list.stream().filter(j -> id.equals(j.getString("user_id"))).collect(Collectors.toList());
    }

    private static BigDecimal money(Object v) {
        return new BigDecimal(String.valueOf(v)).setScale(2, RoundingMode.HALF_UP);
    }

    // ---------------------------------------------------------------- cart

    private JSONObject goods(String id) {
        JSONObject g = ShopStore.find(s.goods, "goods_id", id);
        if (g == null || !"1".equals(g.getString("shelf"))) {
            throw new ShopStore.Fail(400, "商品不存在或已下架");
        }
        return g;
    }

    /** "name:value" of each chosen spec value (attrvalue_id is a comma list of attr_value_id). */
    private static String specs(JSONObject g, String attrvalueId) {
        List<String> ids = ShopStore.attrIds(attrvalueId), out = new ArrayList<>();
        for (Object a : g.getJSONArray("attrs")) {
            for (Object v : ((JSONObject) a).getJSONArray("values")) {
                if (ids.contains(((JSONObject) v).getString("attr_value_id"))) {
                    out.add(((JSONObject) a).getString("attr_name") + ":" + ((JSONObject) v).getString("attr_value_name"));
                }
            }
        }
        return String.join("\n", out);
    }

    /** The user's price of one piece: the row's own price (group, exchange) or the grade (or running promotion) price, plus the chosen specs' prices. */
    private BigDecimal price(JSONObject g, String attrvalueId, JSONObject u, String own) {
        long now = s.now();
        String base = own != null ? own : g.containsKey("promote_price") && g.getLongValue("promote_start_date") <= now && now < g.getLongValue("promote_end_date")
                ? ShopStore.myPrice(g.getString("promote_price"), g, u) : ShopStore.tierPrice(g, u);
        return money(base).add(ShopStore.specPrice(g, attrvalueId));
    }

    /** A cart row as the cart and checkout show it. */
    private JSONObject line(JSONObject row, JSONObject u) {
        JSONObject g = ShopStore.find(s.goods, "goods_id", row.getString("goods_id"));
        JSONObject j = ShopStore.pick(g, "goods_id", "goods_name", "supplier_id");
        j.put("rec_id", row.getString("rec_id"));
        j.put("goods_attr", specs(g, row.getString("attrvalue_id")));
        j.put("goods_attr_id", row.getString("attrvalue_id"));
        j.put("attrvalue_id", row.getString("attrvalue_id"));
        j.put("goods_thumb", ShopStore.url(g.getString("goods_thumb")));
        j.put("goods_price", price(g, row.getString("attrvalue_id"), u, row.getString("price")).toPlainString());
        j.put("promote_start_date", s.seed.getJSONArray("freebuy").contains(g.getString("goods_id")) ? "2" : "");
        j.put("goods_number", row.getIntValue("goods_number"));
        j.put("if_can_buy", "1".equals(g.getString("shelf")) && s.stock(g, row.getString("attrvalue_id")) >= row.getIntValue("goods_number"));
        j.put("goods_msg", j.getBooleanValue("if_can_buy") ? "" : "库存不足");
        j.put("sku_price", g.getString("sku_price"));
        return j;
    }

    private BigDecimal total(List<JSONObject> lines) {
        return lines.stream().map(l -> money(l.getString("goods_price")).multiply(new BigDecimal(l.getIntValue("goods_number"))))
                .reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
    }

    /** Lines grouped by shop: supplier_id, shop_name, goods_list. */
    private List<JSONObject> byShop(List<JSONObject> lines) {
        Map<String, JSONObject> shops = new LinkedHashMap<>();
        for (JSONObject l : lines) {
            JSONObject shop = shops.computeIfAbsent(l.getString("supplier_id"), id -> {
                JSONObject j = new JSONObject(true);
                j.put("supplier_id", id);
                j.put("shop_name", ShopStore.find(s.suppliers, "supplier_id", id).getString("supplier_name"));
                j.put("type", 0);
                j.put("goods_list", new JSONArray());
                return j;
            });
            shop.getJSONArray("goods_list").add(l);
        }
        return new ArrayList<>(shops.values());
    }

    private Object cartAdd(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject g = goods(ShopStore.need(q, "goods_id"));
        String attr = q.params.getOrDefault("attrvalue_id", "");
        ShopStore.product(g, attr);
        int num = ShopStore.number(q, "num", 1);
        if (num < 1) {
            throw new ShopStore.Fail(400, "购买数量不能小于1");
        }
        JSONObject row = s.cart.stream().filter(r -> r.getString("user_id").equals(u.getString("user_id"))
                && r.getString("goods_id").equals(g.getString("goods_id")) && ShopStore.attrIds(r.getString("attrvalue_id")).equals(ShopStore.attrIds(attr))).findFirst().orElse(null);
        int want = num + (row == null ? 0 : row.getIntValue("goods_number"));
        if (want > s.stock(g, attr)) {
            throw new ShopStore.Fail(400, "库存不足，最多可购买" + s.stock(g, attr) + "件");
        }
        if (row == null) {
            row = new JSONObject();
            row.put("rec_id", nextId());
            row.put("user_id", u.getString("user_id"));
            row.put("goods_id", g.getString("goods_id"));
            row.put("attrvalue_id", attr);
            s.cart.add(row);
        }
        row.put("goods_number", want);
        return ShopStore.envelope(200, "加入购物车成功", null, false);
    }

    private Object cartList(Req q) {
        JSONObject u = s.user(q, true);
        List<JSONObject> lines = mine(s.cart, q).stream().map(r -> line(r, u)).collect(Collectors.toList());
        JSONObject d = new JSONObject(true);
        d.put("total_price", total(lines).toPlainString());
        d.put("notice", "");
        d.put("cart_list", byShop(lines));
        return ShopStore.ok(d);
    }

    private JSONObject row(Req q, String recId) {
        JSONObject row = ShopStore.find(mine(s.cart, q), "rec_id", recId);
        if (row == null) {
            throw new ShopStore.Fail(400, "购物车中没有该商品");
        }
        return row;
    }

    /** New quantity; above the stock the row is capped at the stock and the answer is 600 with data.num and data.msg. */
    private Object charNum(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject row = row(q, ShopStore.need(q, "rec_id"));
        int num = ShopStore.number(q, "num", 0);
        if (num < 1) {
            throw new ShopStore.Fail(400, "购买数量不能小于1");
        }
        int stock = s.stock(ShopStore.find(s.goods, "goods_id", row.getString("goods_id")), row.getString("attrvalue_id"));
        row.put("goods_number", Math.min(num, Math.max(stock, 1)));
        JSONObject d = new JSONObject(true);
        d.put("num", stock == 0 ? 0 : row.getIntValue("goods_number"));
        d.put("total_price", total(mine(s.cart, q).stream().map(r -> line(r, u)).collect(Collectors.toList())).toPlainString());
        if (num > stock) {
            d.put("msg", "库存不足");
            return ShopStore.envelope(600, "库存不足，最多可购买" + stock + "件", d, false);
        }
        return ShopStore.ok(d);
    }

    private Object cartDel(Req q) {
        s.cart.remove(row(q, ShopStore.need(q, "rec_id")));
        return ShopStore.envelope(200, "删除成功", null, false);
    }

    // ---------------------------------------------------------------- checkout

    /** The cart rows named in rec_id; 600 when one is gone (the app reloads the cart). */
    private List<JSONObject> cartRows(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (String id : ShopStore.need(q, "rec_id").split(",")) {
            JSONObject row = ShopStore.find(mine(s.cart, q), "rec_id", id.trim());
            if (row == null) {
                throw new ShopStore.Fail(600, "购物车商品已变化，请重新选择");
            }
            rows.add(row);
        }
        return rows;
    }

    /** Buy now: one unsaved row. */
    private JSONObject buyNowRow(Req q) {
        s.user(q, true);
        JSONObject g = goods(ShopStore.need(q, "goods_id"));
        JSONObject row = new JSONObject();
        row.put("goods_id", g.getString("goods_id"));
        row.put("attrvalue_id", q.params.getOrDefault("attrvalue_id", ""));
        row.put("goods_number", ShopStore.number(q, "num", 1));
        ShopStore.product(g, row.getString("attrvalue_id"));
        int stock = s.stock(g, row.getString("attrvalue_id"));
        if (row.getIntValue("goods_number") < 1 || row.getIntValue("goods_number") > stock) {
            throw new ShopStore.Fail(400, "库存不足，最多可购买" + stock + "件");
        }
        return row;
    }

    private JSONObject address(Req q, String id) {
        JSONObject a = ShopStore.find(mine(addresses, q), "address_id", id);
        if (a == null) {
            throw new ShopStore.Fail(400, "收货地址不存在");
        }
        return a;
    }

    /** The express fee of a shop's goods: free from the seed's free_shipping amount. */
    private BigDecimal expressFee(BigDecimal goodsAmount, JSONObject ship) {
        return goodsAmount.compareTo(money(s.seed.getString("free_shipping"))) >= 0 ? money(0) : money(ship.getString("shipping_fee"));
    }

    private List<JSONObject> bonuses(JSONObject u, String supplierId, BigDecimal amount) {
        long now = s.now();
        return s.bonuses.stream().filter(b -> u.getString("user_id").equals(b.getString("user_id")) && supplierId.equals(b.getString("supplier_id"))
                && b.getIntValue("is_use") == 0 && b.getLongValue("use_end_date") > now && amount.compareTo(money(b.getString("min_goods_amount"))) >= 0)
                .collect(Collectors.toList());
    }

    /** OrderConfirm for the rows; the address asked for, else the default (or first) one. */
    Object confirm(Req q, List<JSONObject> rows, String addressId) {
        JSONObject u = s.user(q, true);
        List<JSONObject> lines = rows.stream().map(r -> line(r, u)).collect(Collectors.toList());
        List<JSONObject> shops = byShop(lines);
        JSONObject express = shipping.get(0);
        BigDecimal fees = money(0);
        for (JSONObject shop : shops) {
            BigDecimal amount = total(shop.getJSONArray("goods_list").toJavaList(JSONObject.class));
            BigDecimal fee = expressFee(amount, express);
            fees = fees.add(fee);
            shop.put("shipping_fee", fee);
            shop.put("shipping", express);
            shop.put("bonus", bonuses(u, shop.getString("supplier_id"), amount));
            shop.put("shipping_tpl_arr", "");
            shop.put("shipping_freight_arr", "");
            shop.put("shipping_area_arr", "");
        }
        List<JSONObject> mine = mine(addresses, q);
        JSONObject address = addressId != null && !addressId.isEmpty() ? address(q, addressId)
                : mine.stream().filter(a -> a.getIntValue("is_default") == 1).findFirst().orElse(mine.isEmpty() ? null : mine.get(0));
        JSONObject money = new JSONObject(true);
        money.put("total_goods_price", total(lines));
        money.put("total_shipping_fee", fees);
        money.put("total_num", lines.stream().mapToInt(l -> l.getIntValue("goods_number")).sum());
        JSONObject surplus = ShopStore.pick(u, "is_surplus_open", "user_money", "mobile_phone");
        JSONObject valuecard = ShopStore.pick(u, "is_surplus_open", "valuecard_money", "mobile_phone");
        JSONObject d = new JSONObject(true);
        d.put("address", address == null ? null : view(address));
        d.put("cart_list", shops);
        d.put("payment", s.seed.getJSONArray("payment"));
        d.put("money", money);
        d.put("surplus", surplus);
        d.put("valuecard", valuecard);
        d.put("invoice", s.seed.getJSONObject("invoice"));
        d.put("error", lines.stream().filter(l -> !l.getBooleanValue("if_can_buy"))
                .map(l -> new JSONObject(Collections.singletonMap("error_msg", l.getString("goods_name") + " 库存不足"))).collect(Collectors.toList()));
        return ShopStore.ok(d);
    }

    /** Turns the rows into one order per shop (one log_id), pays what the card and balance cover, empties the cart rows. */
    Object create(Req q, List<JSONObject> rows) {
        JSONObject u = s.user(q, true);
        JSONObject address = address(q, ShopStore.need(q, "address_id"));
        for (JSONObject row : rows) {
            JSONObject l = line(row, u);
            if (!l.getBooleanValue("if_can_buy")) {
                throw new ShopStore.Fail(400, l.getString("goods_name") + " 库存不足");
            }
        }
        boolean card = "1".equals(q.params.get("valuecard")), balance = "1".equals(q.params.get("surplus"));
        if ((card || balance) && u.getIntValue("is_surplus_open") == 1
                && !q.params.getOrDefault("password", "").equals(u.getString("pay_password"))) {
            throw new ShopStore.Fail(400, "支付密码错误");
        }
        JSONArray shipChoice = JSON.parseArray(ShopStore.need(q, "shipping"));
        JSONArray bonusChoice = q.params.containsKey("bonus") ? JSON.parseArray(q.params.get("bonus")) : new JSONArray();
        JSONObject invoice = q.params.containsKey("invoice") ? JSON.parseObject(q.params.get("invoice")) : null;
        String logId = nextId();
        BigDecimal due = money(0);
        List<JSONObject> made = new ArrayList<>();
        for (JSONObject shop : byShop(rows.stream().map(r -> line(r, u)).collect(Collectors.toList()))) {
            String supplier = shop.getString("supplier_id");
            List<JSONObject> lines = shop.getJSONArray("goods_list").toJavaList(JSONObject.class);
            BigDecimal amount = total(lines);
            JSONObject ship = shipChoice.toJavaList(JSONObject.class).stream().filter(c -> supplier.equals(c.getString("supplier_id")))
                    .map(c -> ShopStore.find(shipping, "shipping_id", c.getString("shipping_id"))).findFirst().orElse(null);
            if (ship == null) {
                throw new ShopStore.Fail(400, "请选择配送方式");
            }
            JSONObject bonus = bonusChoice.toJavaList(JSONObject.class).stream().filter(c -> supplier.equals(c.getString("supplier_id")))
                    .map(c -> ShopStore.find(bonuses(u, supplier, amount), "bonus_id", c.getString("bonus_id"))).findFirst().orElse(null);
            JSONObject o = new JSONObject(true);
            o.put("order_id", nextId());
            o.put("order_sn", "DD" + s.now() + o.getString("order_id"));
            o.put("log_id", logId);
            o.put("user_id", u.getString("user_id"));
            o.put("supplier_id", supplier);
            o.put("state", "await_pay");
            o.put("goods_list", lines.stream().map(l -> ShopStore.pick(l, "goods_id", "goods_name", "goods_attr", "goods_thumb", "goods_price",
                    "goods_number", "attrvalue_id")).collect(Collectors.toList()));
            o.put("goods_amount", amount);
            o.put("shipping_id", ship.getString("shipping_id"));
            o.put("shipping_name", ship.getString("shipping_name"));
            o.put("shipping_fee", expressFee(amount, shipping.get(0)));
            o.put("is_cloud", "1".equals(q.params.get("is_cloud")) ? 1 : 0);
            o.put("bonus", bonus == null ? money(0) : money(bonus.getString("type_money")));
            o.put("bonus_id", bonus == null ? null : bonus.getString("bonus_id"));
            o.put("tax", invoice == null ? money(0) : amount.multiply(money(s.seed.getJSONObject("invoice").getString("rate"))).movePointLeft(2)
                    .setScale(2, RoundingMode.HALF_UP));
            o.put("invoice", invoice);
            o.put("total_fee", amount.add(o.getBigDecimal("shipping_fee")).add(o.getBigDecimal("tax")).subtract(o.getBigDecimal("bonus")).max(money(0)));
            o.put("valuecard", money(0));
            o.put("surplus", money(0));
            o.put("order_amount", o.getBigDecimal("total_fee"));
            o.put("address", address.clone());
            o.put("message", q.params.getOrDefault("message", ""));
            o.put("add_time", s.now());
            o.put("pay_time", 0);
            o.put("express", ship.getString("shipping_id").equals("1") ? "shunfeng" : "");
            o.put("delivery", new JSONArray());
            made.add(o);
        }
        for (JSONObject o : made) {
            if (card) {
                take(o, u, "valuecard_money", "valuecard");
            }
            if (balance) {
                take(o, u, "user_money", "surplus");
            }
            if (o.getBigDecimal("order_amount").signum() == 0) {
                paid(o);
            }
            due = due.add(o.getBigDecimal("order_amount"));
            if (o.getString("bonus_id") != null) {
                ShopStore.find(s.bonuses, "bonus_id", o.getString("bonus_id")).put("is_use", 1);
            }
            s.orders.add(o);
        }
        s.cart.removeAll(rows);
        JSONObject d = new JSONObject(true);
        d.put("log_id", logId);
        d.put("order_amount", due.toPlainString());
        d.put("if_pay", due.signum() > 0);
        return ShopStore.envelope(200, "下单成功", d, false);
    }

    /** Pays what it can of the order from the user's account (user_money or valuecard_money). */
    private static void take(JSONObject o, JSONObject u, String account, String field) {
        BigDecimal part = money(u.getString(account)).min(o.getBigDecimal("order_amount"));
        u.put(account, money(u.getString(account)).subtract(part).toPlainString());
        o.put(field, part);
        o.put("order_amount", o.getBigDecimal("order_amount").subtract(part));
    }

    private void paid(JSONObject o) {
        if (o.getBooleanValue("is_recharge")) {
            s.money.paid(o);
        }
        o.put("state", "await_ship");
        o.put("pay_time", s.now());
        o.put("order_amount", money(0));
        if (o.getIntValue("is_cloud") == 1) {
            s.shopOwner.addSkuExpense(o);
            for (JSONObject l : o.getJSONArray("goods_list").toJavaList(JSONObject.class)) {
                s.shopOwner.addCloudStock(o.getString("user_id"), l.getString("goods_id"), l.getIntValue("goods_number"));
            }
        }
    }

    // ---------------------------------------------------------------- pay

    private List<JSONObject> unpaid(String logId, String userId) {
        List<JSONObject> list = s.orders.stream().filter(o -> logId.equals(o.getString("log_id")) && "await_pay".equals(o.getString("state"))
                && (userId == null || userId.equals(o.getString("user_id")))).collect(Collectors.toList());
        if (list.isEmpty()) {
            throw new ShopStore.Fail(400, "订单不存在或已支付");
        }
        return list;
    }

    /** The payment service's parameters for the log; Alipay's order string carries the notify URL the service calls once paid. */
    private Object pay(Req q) {
        String logId = ShopStore.need(q, "log_id");
        BigDecimal amount = unpaid(logId, s.user(q, true).getString("user_id")).stream().map(o -> o.getBigDecimal("order_amount"))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        String code = ShopStore.need(q, "pay_code");
        JSONObject info = new JSONObject(true);
        if (code.equals("alipay_new")) {
            // Unlike Alipay, whose app order string is signed with the merchant's RSA key over its
            // sorted parameters, this stub signs only the log id joined to the amount with MD5.
            // payNotify checks that same value.
            info.put("order_string", "out_trade_no=" + logId + "&total_amount=" + amount + "&notify_url=" + ShopStore.BASE
                    + "shopapi/index.php/payment/notify&sign=" + ShopStore.md5(logId + amount));
        } else if (code.equals("wxapp")) {
            // Unlike WeChat Pay, where prepayid comes from its unified-order call and sign covers
            // every field with the merchant's key, this stub builds prepayid from the log id and
            // signs only the log id joined to the amount with MD5. appid and partnerid are fixed
            // values here.
            info.put("appid", "YOUR_WX_APP_ID");
            info.put("partnerid", "1900000109");
            info.put("prepayid", "wx" + logId);
            info.put("package_value", "Sign=WXPay");
            info.put("noncestr", s.token());
            info.put("timestamp", String.valueOf(s.now()));
            info.put("sign", ShopStore.md5(logId + amount));
        } else {
            throw new ShopStore.Fail(400, "不支持的支付方式");
        }
        JSONObject d = new JSONObject(true);
        d.put("pay_code", code);
        d.put("pay_info", info);
        return ShopStore.ok(d);
    }

    /** Called by the payment service (out_trade_no = log_id): the log's orders are paid and move to "to ship". */
    private Object payNotify(Req q) {
        String logId = ShopStore.need(q, "out_trade_no");
        BigDecimal amount = unpaid(logId, null).stream().map(o -> o.getBigDecimal("order_amount")).reduce(BigDecimal.ZERO, BigDecimal::add);
        if (!ShopStore.md5(logId + amount).equals(q.params.get("sign"))) {
            throw new ShopStore.Fail(400, "签名错误");
        }
        unpaid(logId, null).forEach(this::paid);
        return new Reply(200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- addresses

    /** The address with region names and the full text. */
    private JSONObject view(JSONObject a) {
        JSONObject j = a.clone();
        StringBuilder full = new StringBuilder();
        for (String part : new String[]{"province", "city", "district", "township"}) {
            JSONObject r = ShopStore.find(regions, "region_id", a.getString(part));
            j.put(part + "_zh", r == null ? "" : r.getString("region_name"));
            full.append(j.getString(part + "_zh"));
        }
        j.put("address_detail", full + a.getString("address"));
        return j;
    }

    private Object addressSave(Req q, JSONObject a) {
        JSONObject u = s.user(q, true);
        for (String f : new String[]{"consignee", "mobile", "province", "city", "district", "address"}) {
            ShopStore.need(q, f);
        }
        if (ShopStore.find(regions, "region_id", q.params.get("district")) == null) {
            throw new ShopStore.Fail(400, "地区不存在");
        }
        if (a == null) {
            a = new JSONObject(true);
            a.put("address_id", nextId());
            a.put("user_id", u.getString("user_id"));
            addresses.add(a);
        }
        for (String f : new String[]{"consignee", "mobile", "province", "city", "district", "township", "address"}) {
            a.put(f, q.params.getOrDefault(f, ""));
        }
        a.put("is_default", 0);
        if (ShopStore.number(q, "is_default", 0) == 1 || mine(addresses, q).size() == 1) {
            makeDefault(q, a);
        }
        return ShopStore.envelope(200, "保存成功", null, false);
    }

    private void makeDefault(Req q, JSONObject a) {
        mine(addresses, q).forEach(x -> x.put("is_default", x == a ? 1 : 0));
    }

    private Object addressDefault(Req q) {
        makeDefault(q, address(q, ShopStore.need(q, "address_id")));
        return ShopStore.envelope(200, "设置成功", 1, false);
    }

    private Object addressDel(Req q) {
        addresses.remove(address(q, ShopStore.need(q, "address_id")));
        return ShopStore.envelope(200, "删除成功", 1, false);
    }

    // ---------------------------------------------------------------- orders

    private JSONObject order(Req q) {
        JSONObject o = ShopStore.find(mine(s.orders, q), "order_id", ShopStore.need(q, "order_id"));
        if (o == null) {
            throw new ShopStore.Fail(400, "订单不存在");
        }
        return o;
    }

    private JSONObject move(JSONObject o, String from, String to) {
        if (!from.equals(o.getString("state"))) {
            throw new ShopStore.Fail(400, "订单" + STATES.get(o.getString("state")) + "，不能" + (to.equals("cancelled") ? "取消" : "确认收货"));
        }
        o.put("state", to);
        if (to.equals("cancelled")) {
            JSONObject u = s.userById(o.getString("user_id"));
            u.put("user_money", money(u.getString("user_money")).add(o.getBigDecimal("surplus")).toPlainString());
            u.put("valuecard_money", money(u.getString("valuecard_money")).add(o.getBigDecimal("valuecard")).toPlainString());
            JSONObject bonus = ShopStore.find(s.bonuses, "bonus_id", o.getString("bonus_id"));
            if (bonus != null) {
                bonus.put("is_use", 0);
            }
        }
        return o;
    }

    private Object received(Req q) {
        JSONObject o = move(order(q), "await_receipt", "await_comment");
        backs.stream().filter(b -> b.getString("order_id").equals(o.getString("order_id")) && b.getIntValue("status") < 3)
                .forEach(b -> finish(b, 4, "买家确认收货，售后申请已取消"));
        return detail(o);
    }

    /** The Order the app reads: amounts, flags of the state, address, delivery, goods rows with their after-sales state. */
    private JSONObject orderView(JSONObject o) {
        String state = o.getString("state");
        JSONObject j = ShopStore.pick(o, "order_id", "order_sn", "user_id", "log_id", "supplier_id", "shipping_name", "invoice_no", "add_time",
                "pay_time", "shipping_time", "goods_amount", "shipping_fee", "bonus", "tax", "valuecard", "surplus", "order_amount");
        j.put("supplier_name", ShopStore.find(s.suppliers, "supplier_id", o.getString("supplier_id")).getString("supplier_name"));
        j.put("type", o.getString("express"));
        j.put("total_fee", o.getBigDecimal("total_fee").toPlainString());
        j.put("real_fee", o.getBigDecimal("total_fee").subtract(o.getBigDecimal("order_amount")));
        j.put("order_state", new ArrayList<>(STATES.keySet()).indexOf(state));
        j.put("order_state_name", STATES.get(state));
        j.put("pay_name", o.getLongValue("pay_time") > 0 ? "在线支付" : "");
        j.put("if_pay", state.equals("await_pay"));
        j.put("if_cancel", state.equals("await_pay"));
        j.put("if_return_money", state.equals("await_ship"));
        j.put("if_receive", state.equals("await_receipt"));
        j.put("if_deliver", o.getString("invoice_no") != null);
        j.put("if_comment", state.equals("await_comment"));
        j.put("receive_time_left", state.equals("await_receipt") ? Math.max(0, o.getLongValue("shipping_time") + 10 * 86400 - s.now()) : 0);
        JSONObject a = view(o.getJSONObject("address"));
        j.put("rec_name", a.getString("consignee"));
        j.put("rec_mobile", a.getString("mobile"));
        j.put("rec_address", a.getString("address_detail"));
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject l : o.getJSONArray("goods_list").toJavaList(JSONObject.class)) {
            JSONObject g = l.clone();
            JSONObject back = backs.stream().filter(b -> b.getString("order_id").equals(o.getString("order_id")) && b.getIntValue("status") < 4
                    && l.getString("goods_id").equals(b.getString("goods_id"))).findFirst().orElse(null);
            g.put("return_goods_state", back != null ? ("3".equals(back.getString("back_type")) ? 4 : 3)
                    : state.equals("await_receipt") || state.equals("await_comment") ? 1 : state.equals("done") ? 2 : 0);
            g.put("goods_img", l.getString("goods_thumb"));
            g.put("goods_number", l.getString("goods_number"));
            g.put("product_id", l.getString("attrvalue_id"));
            g.put("supplier_id", o.getString("supplier_id"));
            g.put("promote_start_date", "0");
            goods.add(g);
        }
        j.put("goods_list", goods);
        return j;
    }

    private Object detail(JSONObject o) {
        return ShopStore.ok("order_detail", orderView(o));
    }

    private Object orderList(Req q) {
        String type = q.params.getOrDefault("type", "all");
        List<JSONObject> orders = q.params.containsKey("supplier_id") ? s.shopOwner.shopOrders(q) : mine(s.orders, q);
        return ShopStore.inData("order_list", ShopStore.page(orders.stream().filter(o -> !o.getJSONArray("goods_list").isEmpty()).filter(o -> type.equals("all") || type.equals("cloud") || type.equals(o.getString("state")))
                .sorted((a, b) -> Long.compare(b.getLongValue("add_time"), a.getLongValue("add_time"))).map(this::orderView).collect(Collectors.toList()), q, 10));
    }

    private JSONObject delivery(JSONObject o) {
        JSONObject d = ShopStore.pick(o, "shipping_name", "invoice_no");
        d.put("state", "await_receipt".equals(o.getString("state")) ? "运输中" : "已签收");
        List<JSONObject> steps = o.getJSONArray("delivery").toJavaList(JSONObject.class).stream().map(x -> {
            JSONObject step = new JSONObject(true);
            step.put("time", java.time.Instant.ofEpochSecond(o.getLongValue("shipping_time") + x.getLongValue("after")).atZone(ShopStore.ZONE)
                    .toLocalDateTime().toString().replace('T', ' '));
            step.put("context", x.getString("context"));
            return step;
        }).collect(Collectors.toList());
        Collections.reverse(steps);
        d.put("invoice_content", steps);
        return d;
    }

    private Object orderDelivery(Req q) {
        JSONObject o = "2".equals(q.params.get("type")) ? s.money.giftDelivery(q) : order(q);
        if (o.getString("invoice_no") == null) {
            throw new ShopStore.Fail(400, "订单尚未发货");
        }
        return ShopStore.ok("delivery_list", Collections.singletonList(delivery(o)));
    }

    /** kuaidi100's query: the delivery of the order with that express code and parcel number. */
    private Object kuaidi100(Req q) {
        JSONObject o = s.orders.stream().filter(x -> x.getString("invoice_no") != null && x.getString("invoice_no").equals(q.params.get("postid"))
                && x.getString("express").equals(q.params.get("type"))).findFirst().orElse(null);
        JSONObject d = new JSONObject(true);
        d.put("message", o == null ? "参数错误" : "ok");
        d.put("status", o == null ? "400" : "200");
        d.put("nu", q.params.get("postid"));
        d.put("data", o == null ? new JSONArray() : delivery(o).get("invoice_content"));
        return d;
    }

    // ---------------------------------------------------------------- refunds and after-sales

    private JSONObject backInfo(JSONObject o, JSONObject line) {
        JSONObject b = new JSONObject(true);
        b.put("order_id", o.getString("order_id"));
        b.put("order_sn", o.getString("order_sn"));
        b.put("total_price", o.getBigDecimal("total_fee").subtract(o.getBigDecimal("order_amount")).toPlainString());
        b.put("shipping_fee", o.getBigDecimal("shipping_fee").toPlainString());
        b.put("integral", "0");
        b.put("back_reason_option", s.seed.getJSONArray("back_reasons"));
        b.put("goods_state", Arrays.asList("未收到货", "已收到货"));
        b.put("is_exchange", false);
        if (line != null) {
            b.put("goods_price", line.getBigDecimal("goods_price"));
            b.put("goods_number", line.getIntValue("goods_number"));
        }
        return b;
    }

    private Object backOrderDetail(Req q) {
        JSONObject o = order(q);
        if (!"await_ship".equals(o.getString("state"))) {
            throw new ShopStore.Fail(400, "该订单不能申请退款");
        }
        return ShopStore.ok("back_info", backInfo(o, null));
    }

    private JSONObject newBack(JSONObject o, String type, String reason, String title) {
        JSONObject b = new JSONObject(true);
        b.put("back_id", nextId());
        b.put("user_id", o.getString("user_id"));
        b.put("order_id", o.getString("order_id"));
        b.put("back_type", type);
        b.put("reason", reason);
        b.put("status", 0);
        b.put("log", new JSONArray());
        b.put("add_time", s.now());
        log(b, 0, title, reason);
        backs.add(b);
        return b;
    }

    private void log(JSONObject b, int user, String title, String message) {
        JSONObject e = new JSONObject(true);
        e.put("back_time", s.now());
        e.put("back_title", title);
        e.put("back_message", message);
        e.put("action_user", user);
        b.getJSONArray("log").add(e);
    }

    private void finish(JSONObject b, int status, String title) {
        b.put("status", status);
        log(b, status == 4 ? 0 : 1, title, "");
    }

    /** Whole-order refund before shipping: the order moves to "refunding" until the shop pays back. */
    private Object backOrderAdd(Req q) {
        JSONObject o = order(q);
        if (!"await_ship".equals(o.getString("state"))) {
            throw new ShopStore.Fail(400, "该订单不能申请退款");
        }
        JSONObject b = newBack(o, "0", q.params.getOrDefault("back_reason", ""), "申请订单退款");
        b.put("money", o.getBigDecimal("total_fee").subtract(o.getBigDecimal("order_amount")));
        b.put("goods", o.getJSONArray("goods_list"));
        o.put("state", "refunding");
        return ShopStore.envelope(200, "退款申请已提交", Collections.singletonMap("order_detail", orderView(o)), false);
    }

    private JSONObject line(JSONObject o, String goodsId) {
        JSONObject l = o.getJSONArray("goods_list").toJavaList(JSONObject.class).stream().filter(x -> x.getString("goods_id").equals(goodsId))
                .findFirst().orElse(null);
        if (l == null) {
            throw new ShopStore.Fail(400, "订单中没有该商品");
        }
        return l;
    }

    private Object backGoodsDetail(Req q, boolean repair) {
        JSONObject o = order(q);
        if (!(repair ? "done" : "await_receipt,await_comment").contains(o.getString("state"))) {
            throw new ShopStore.Fail(400, repair ? "订单完成后才能申请维修" : "收货后才能申请退货");
        }
        return ShopStore.ok("back_info", backInfo(o, line(o, ShopStore.need(q, "goods_id"))));
    }

    /** Per-item refund (4), return and refund (1) or repair (3), with the uploaded photos; the shop agrees at once. */
    private Object backGoodsAdd(Req q) {
        JSONObject o = order(q);
        JSONObject l = line(o, ShopStore.need(q, "back_goods_id"));
        String type = ShopStore.need(q, "back_type");
        int num = ShopStore.number(q, "back_num", 1);
        if (num < 1 || num > l.getIntValue("goods_number")) {
            throw new ShopStore.Fail(400, "退货数量不正确");
        }
        JSONObject open = backs.stream().filter(b -> b.getString("order_id").equals(o.getString("order_id")) && b.getIntValue("status") < 3
                && l.getString("goods_id").equals(b.getString("goods_id"))).findFirst().orElse(null);
        if (open != null) {
            throw new ShopStore.Fail(400, "该商品已申请售后");
        }
        String title = type.equals("3") ? "申请维修" : type.equals("4") ? "申请仅退款" : "申请退货退款";
        JSONObject b = newBack(o, type, q.params.getOrDefault("back_reason_option", "") + " " + q.params.getOrDefault("back_reason", ""), title);
        JSONObject g = ShopStore.pick(l, "goods_id", "goods_name", "goods_attr", "goods_thumb", "goods_price");
        g.put("back_goods_number", num);
        b.put("goods_id", l.getString("goods_id"));
        b.put("goods", Collections.singletonList(g));
        b.put("money", type.equals("3") ? money(0) : l.getBigDecimal("goods_price").multiply(new BigDecimal(num)));
        b.put("images", ((JSONObject) upload(q)).getString("data"));
        b.put("status", type.equals("4") ? 0 : 1);
        if (!type.equals("4")) {
            log(b, 1, "商家已同意", "请寄回商品并填写物流信息");
        }
        return ShopStore.envelope(200, "申请已提交", b.getIntValue("back_id"), false);
    }

    private Object upload(Req q) {
        return q.files.isEmpty() ? ShopStore.ok("") : s.upload(q, "back", false);
    }

    private JSONObject back(Req q) {
        JSONObject b = ShopStore.find(mine(backs, q), "back_id", ShopStore.need(q, "back_id"));
        if (b == null) {
            throw new ShopStore.Fail(400, "售后申请不存在");
        }
        return b;
    }

    private static final String[] BACK_STATES = {"待审核", "待寄回", "待收货", "已完成", "已取消"};

    /** OrderBack: the after-sales row with its goods and refund. */
    private JSONObject backView(JSONObject b) {
        JSONObject o = ShopStore.find(s.orders, "order_id", b.getString("order_id"));
        JSONObject j = ShopStore.pick(b, "back_id", "back_type");
        j.put("state", BACK_STATES[b.getIntValue("status")]);
        j.put("refund_state", b.getIntValue("status") == 3 ? "1" : "0");
        j.put("shop_name", ShopStore.find(s.suppliers, "supplier_id", o.getString("supplier_id")).getString("supplier_name"));
        j.put("refund_money_1", b.getBigDecimal("money").toPlainString());
        j.put("refund_money_2", b.getIntValue("status") == 3 ? j.getString("refund_money_1") : "0.00");
        j.put("integral", "0");
        j.put("is_exchange", false);
        j.put("if_cancel", b.getIntValue("status") < 2);
        j.put("show_delivery", b.getIntValue("status") == 1);
        j.put("goods_list", b.getJSONArray("goods").toJavaList(JSONObject.class).stream().map(g -> {
            JSONObject x = ShopStore.pick(g, "goods_name", "goods_attr");
            x.put("back_goods_number", g.getString(g.containsKey("back_goods_number") ? "back_goods_number" : "goods_number"));
            x.put("back_goods_price", g.getString("goods_price"));
            x.put("goods_thumb_url", g.getString("goods_thumb"));
            return x;
        }).collect(Collectors.toList()));
        return j;
    }

    private Object cancelBack(Req q) {
        JSONObject b = back(q);
        if (b.getIntValue("status") >= 2) {
            throw new ShopStore.Fail(400, "商品已寄回，不能取消");
        }
        finish(b, 4, "买家取消申请");
        JSONObject o = ShopStore.find(s.orders, "order_id", b.getString("order_id"));
        if ("refunding".equals(o.getString("state"))) {
            o.put("state", "await_ship");
        }
        return ShopStore.envelope(200, "已取消", 1, false);
    }

    private Object backInfo(Req q) {
        JSONObject b = back(q);
        JSONObject d = ShopStore.pick(b, "back_type", "shipping_id", "shipping_name", "invoice_no");
        List<JSONObject> log = b.getJSONArray("log").toJavaList(JSONObject.class);
        Collections.reverse(log);
        d.put("back_info", log);
        d.put("back_type_text", b.getString("back_type").equals("0") ? "订单退款" : b.getString("back_type").equals("3") ? "维修"
                : b.getString("back_type").equals("4") ? "仅退款" : "退货退款");
        d.put("show_delivery", b.getIntValue("status") == 1 ? "1" : "0");
        return ShopStore.ok(d);
    }

    private Object backDeliveryAdd(Req q) {
        JSONObject b = back(q);
        if (b.getIntValue("status") != 1) {
            throw new ShopStore.Fail(400, "当前不需要寄回商品");
        }
        JSONObject e = ShopStore.find(s.seed.getJSONArray("express").toJavaList(JSONObject.class), "shipping_id", ShopStore.need(q, "shipping_id"));
        if (e == null) {
            throw new ShopStore.Fail(400, "物流公司不存在");
        }
        b.put("shipping_id", e.getString("shipping_id"));
        b.put("shipping_name", e.getString("shipping_name"));
        b.put("invoice_no", ShopStore.need(q, "invoice_no"));
        b.put("status", 2);
        log(b, 0, "买家已寄回商品", e.getString("shipping_name") + " " + b.getString("invoice_no") + " " + q.params.getOrDefault("message", ""));
        return ShopStore.envelope(200, "提交成功", 1, false);
    }

    // ---------------------------------------------------------------- reviews

    private JSONObject toReview(Req q) {
        JSONObject o = order(q);
        if (!"await_comment".equals(o.getString("state"))) {
            throw new ShopStore.Fail(400, "该订单不能评价");
        }
        return o;
    }

    private Object commentDetail(Req q) {
        JSONObject o = toReview(q);
        return ShopStore.ok(o.getJSONArray("goods_list").toJavaList(JSONObject.class).stream().map(l -> {
            JSONObject j = ShopStore.pick(l, "goods_id", "goods_name", "goods_price");
            j.put("goods_img", l.getString("goods_thumb"));
            j.put("supplier_id", o.getString("supplier_id"));
            return j;
        }).collect(Collectors.toList()));
    }

    /** Each goods' stars, text and photos (files back_image<goods_id><j>) become a review of the goods; the order is done. */
    private Object commentAdd(Req q) {
        JSONObject o = toReview(q);
        JSONObject u = s.user(q, true);
        boolean hide = "1".equals(q.params.get("hide_username"));
        for (JSONObject r : JSON.parseArray(ShopStore.need(q, "rank_info")).toJavaList(JSONObject.class)) {
            JSONObject g = ShopStore.find(s.goods, "goods_id", line(o, r.getString("goods_id")).getString("goods_id"));
            List<String> images = new ArrayList<>();
            for (Map.Entry<String, ShopServer.Upload> f : q.files.entrySet()) {
                if (f.getKey().startsWith("back_image" + g.getString("goods_id"))) {
                    String path = "data/upload/comment/" + o.getString("order_id") + "_" + f.getKey() + ".png";
                    s.uploads.put(path, f.getValue().data);
                    images.add(path);
                }
            }
            JSONObject c = new JSONObject(true);
            c.put("comment_id", nextId());
            c.put("user_id", hide ? "0" : u.getString("user_id"));
            c.put("user_name", hide ? "匿名用户" : u.getString("user_name"));
            c.put("headimg", hide ? "data/upload/head/0.png" : u.getString("headimg"));
            c.put("content", r.getString("content"));
            c.put("comment_rank", r.getIntValue("goods_rank"));
            c.put("add_time", s.now());
            c.put("images", images);
            if (g.getJSONArray("comments") == null) {
                g.put("comments", new JSONArray());
            }
            g.getJSONArray("comments").add(0, c);
        }
        o.put("shop_rank", ShopStore.pick(new JSONObject(new LinkedHashMap<>(q.params)), "server_rank", "send_rank", "shipping_rank"));
        o.put("state", "done");
        return ShopStore.envelope(200, "评价成功", Collections.singletonMap("order_detail", orderView(o)), false);
    }
}
