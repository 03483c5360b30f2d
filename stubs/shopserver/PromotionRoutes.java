// Stand-in of the shop's backend: endpoints for promotions: flash sale, group buy, points shop, activity centre, coupons, specials.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import shopserver.ShopServer.Req;

/**
 * Group teams: team_id, team_sn, group_id, members [{user_id, user_name, headimg}] (the seeded ones; paid group orders
 * add theirs), start_time, end_time. Exchange goods: goods_id (a goods record), exchange_integral, exchange_number.
 */
final class PromotionRoutes {
    private final ShopStore s;
    private final List<JSONObject> teams, exchange, topics;
    /** exchange checkout rows waiting for create_order: rec_id, user_id, goods_id, attrvalue_id, num, price, exchange_integral */
    private final List<JSONObject> exchangeRows = new ArrayList<>();

    PromotionRoutes(ShopStore s) {
        this.s = s;
        teams = s.list("pintuan_teams");
        exchange = s.list("exchange_goods");
        topics = s.list("topics");
        s.route("/Goods_promote/goods_promote", this::seckill);
        s.route("/pintuan/pintuan_list", this::groupList);
        s.route("/Pintuan/pintuan_info_new", this::groupInfo);
        s.route("/pintuan/team_list", this::teamPage);
        s.route("/pintuan/pintuan_rule", q -> ShopStore.ok(s.seed.getString("pintuan_rule")));
        s.route("/pintuan/join_team", this::joinTeam);
        s.route("/Exchange_goods/exchange_goodsList", this::exchangeList);
        s.route("/Exchange_goods/exchange_goodsDetail", this::exchangeDetail);
        s.route("/Account/getPayPoints", this::payPoints);
        s.route("/Topic/topic_list", q -> ShopStore.inData("list", ShopStore.page(topics.stream().map(t -> topicView(t, "topic_id"))
                .collect(Collectors.toList()), q, 10)));
        s.route("/Topic/topic_info", this::topicInfo);
        s.route("/Goods_promote/freebuy", this::freebuy);
        s.route("/pintuan/pintuan_confirm", q -> groupConfirm(q, null));
        s.route("/pintuan/pintuan_change_address", q -> groupConfirm(q, ShopStore.need(q, "address_id")));
        s.route("/pintuan/pintuan_buy", this::groupBuy);
        s.route("/User_pintuan/pintuan_list", this::myGroups);
        s.route("/User_pintuan/info", q -> myTeam(q, "group"));
        s.route("/User_pintuan/share", q -> myTeam(q, "share"));
        s.route("/exchange_goods/buy", this::exchangeBuy);
        s.route("/exchange_goods/create_order", this::exchangeOrder);
        s.route("/Bonus/getBonusList", this::bonusList);
        s.route("/Freebuy/checkFreebuy", this::checkFreebuy);
    }

    // ---------------------------------------------------------------- flash sale

    /** order 1: running promotions by end; 2: coming ones by start. */
    private Object seckill(Req q) {
        JSONObject u = s.user(q, false);
        long now = s.now();
        boolean running = ShopStore.number(q, "order", 1) == 1;
        List<JSONObject> list = s.onShelf(g -> g.containsKey("promote_price") && g.getLongValue("promote_end_date") > now
                && (g.getLongValue("promote_start_date") <= now) == running);
        list.sort(Comparator.comparingLong(g -> g.getLongValue(running ? "promote_end_date" : "promote_start_date")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : list) {
            JSONObject j = ShopStore.pick(g, "goods_id", "goods_name", "promote_price", "shop_price", "market_price", "promote_end_date");
            j.put("goods_thumb", ShopStore.url(g.getString("goods_thumb")));
            j.put("goods_number", g.getString("goods_number"));
            j.put("sale_num", g.getString("salenum"));
            j.put("promote_start_date", g.getString("promote_start_date"));
            j.put("my_price", ShopStore.myPrice(g.getString("promote_price"), g, u));
            j.put("proportion", g.getDoubleValue("salenum") / (g.getIntValue("salenum") + g.getIntValue("goods_number")));
            j.put("now_time", now);
            out.add(j);
        }
        return ShopStore.page(out, q, 12);
    }

    // ---------------------------------------------------------------- group buy

    private JSONObject group(String groupId) {
        JSONObject t = ShopStore.find(s.groups, "group_id", groupId);
        if (t == null) {
            throw new ShopStore.Fail(400, "拼团活动不存在");
        }
        return t;
    }

    /** Seeded members and the buyers of paid group orders of the team. */
    List<JSONObject> members(JSONObject team) {
        List<JSONObject> out = team.getJSONArray("members").toJavaList(JSONObject.class);
        for (JSONObject o : s.orders) {
            if (team.getString("team_id").equals(o.getString("team_id")) && !"await_pay".equals(o.getString("state"))
                    && !"cancelled".equals(o.getString("state"))) {
                JSONObject u = s.userById(o.getString("user_id"));
                out.add(ShopStore.pick(u, "user_id", "user_name", "headimg"));
            }
        }
        return out;
    }

    /** "0" gathering, "1" full, "2" ended short. */
    String teamStatus(JSONObject team) {
        int need = group(team.getString("group_id")).getIntValue("group_num");
        return members(team).size() >= need ? "1" : team.getLongValue("end_time") > s.now() ? "0" : "2";
    }

    private JSONObject teamView(JSONObject team) {
        List<JSONObject> members = members(team);
        int need = group(team.getString("group_id")).getIntValue("group_num");
        JSONObject leader = members.isEmpty() ? s.userById(team.getString("leader_id")) : members.get(0);
        JSONObject j = ShopStore.pick(team, "team_id", "team_sn", "group_id", "start_time", "end_time");
        j.put("team_leader_id", leader.getString("user_id"));
        j.put("user_name", leader.getString("user_name"));
        j.put("headimg_url", ShopStore.url(leader.getString("headimg")));
        j.put("group_num", String.valueOf(need));
        j.put("join_num", String.valueOf(members.size()));
        j.put("diff_num", String.valueOf(Math.max(0, need - members.size())));
        j.put("differ_num", Math.max(0, need - members.size()));
        j.put("team_status", teamStatus(team));
        j.put("current_time", s.now());
        j.put("server_time", s.now());
        return j;
    }

    private List<JSONObject> openTeams(String groupId) {
        return teams.stream().filter(t -> groupId.equals(t.getString("group_id")) && "0".equals(teamStatus(t)))
                .map(this::teamView).collect(Collectors.toList());
    }

    private Object teamPage(Req q) {
        List<JSONObject> open = openTeams(group(ShopStore.need(q, "group_id")).getString("group_id"));
        return ShopStore.inData("team_list", ShopStore.page(open, q, 10));
    }

    /** The group with its goods' prices and picture; upcoming groups count down to their start in end_time. */
    private JSONObject groupItem(JSONObject t, JSONObject u) {
        JSONObject g = ShopStore.find(s.goods, "goods_id", t.getString("goods_id"));
        JSONObject j = ShopStore.pick(t, "group_id", "goods_id", "group_name", "group_price", "group_num", "is_first_free", "single_buy");
        j.put("goods_thumb_url", ShopStore.url(g.getString("goods_thumb")));
        j.put("supplier_id", g.getString("supplier_id"));
        j.put("supplier_name", ShopStore.find(s.suppliers, "supplier_id", g.getString("supplier_id")).getString("supplier_name"));
        j.put("user_price", ShopStore.tierPrice(g, u));
        j.put("sku_price", t.getString("group_price"));
        j.put("my_price", ShopStore.myPrice(t.getString("group_price"), g, u));
        j.put("team_num", t.getIntValue("virtual_team_num") + teams.stream().filter(x -> t.getString("group_id").equals(x.getString("group_id"))).count());
        j.put("end_time", t.getLongValue(t.getLongValue("start_time") > s.now() ? "start_time" : "end_time"));
        j.put("current_time", s.now());
        return j;
    }

    /** sort_by=asc: running groups, ending first; without it: coming groups, starting first. */
    private Object groupList(Req q) {
        JSONObject u = s.user(q, false);
        long now = s.now();
        boolean running = "asc".equals(q.params.get("sort_by"));
        String keyword = q.params.getOrDefault("keyword", "");
        List<JSONObject> list = s.groups.stream().filter(t -> t.getLongValue("end_time") > now && (t.getLongValue("start_time") <= now) == running
                && t.getString("group_name").contains(keyword)).map(t -> groupItem(t, u))
                .sorted(Comparator.comparingLong(j -> j.getLongValue("end_time"))).collect(Collectors.toList());
        return ShopStore.inData("list", ShopStore.page(list, q, 12));
    }

    private static JSONArray attributes(JSONObject g) {
        JSONArray out = new JSONArray();
        for (Object a : g.getJSONArray("attrs")) {
            JSONObject j = ShopStore.pick((JSONObject) a, "attr_id", "attr_name");
            j.put("attr_value", ((JSONObject) a).getJSONArray("values"));
            out.add(j);
        }
        return out;
    }

    private JSONObject supplierInfo(JSONObject g) {
        JSONObject sup = ShopStore.find(s.suppliers, "supplier_id", g.getString("supplier_id"));
        JSONObject j = new JSONObject(true);
        j.put("id", sup.getIntValue("supplier_id"));
        j.put("shop_name", sup.getString("supplier_name"));
        j.put("shop_logo", ShopStore.url(sup.getString("supplier_logo")));
        j.put("product_num", String.valueOf(s.onShelf(x -> sup.getString("supplier_id").equals(x.getString("supplier_id"))).size()));
        j.put("sale_num", String.valueOf(s.goods.stream().filter(x -> sup.getString("supplier_id").equals(x.getString("supplier_id")))
                .mapToInt(x -> x.getIntValue("salenum")).sum()));
        j.put("star", 5);
        j.put("supplier_address", sup.getString("supplier_address"));
        j.put("share_address", sup.getString("supplier_address"));
        return j;
    }

    /** GoodsGroupInfo: the group, its goods and its open teams. */
    private Object groupInfo(Req q) {
        JSONObject u = s.user(q, false);
        JSONObject t = group(ShopStore.need(q, "group_id"));
        JSONObject g = ShopStore.find(s.goods, "goods_id", t.getString("goods_id"));
        JSONObject d = groupItem(t, u);
        d.put("album", new JSONArray(Collections.singletonList(ShopStore.url(g.getString("goods_thumb")))));
        d.put("goods_name", t.getString("group_name"));
        d.put("market_price", g.getString("market_price"));
        d.put("shop_price", g.getString("shop_price"));
        d.put("user_price", ShopStore.tierPrice(g, u));
        d.put("sales", String.valueOf(t.getIntValue("virtual_sell_num") + t.getIntValue("real_sell_num")));
        d.put("user_grade", u == null ? "-1" : u.getString("user_grade"));
        d.put("goods_number", g.getIntValue("goods_number"));
        d.put("attribute", attributes(g));
        d.put("product_param", g.getString("production"));
        d.put("team_list", openTeams(t.getString("group_id")));
        d.put("user_count", String.valueOf(teams.stream().filter(x -> t.getString("group_id").equals(x.getString("group_id")))
                .mapToInt(x -> members(x).size()).sum()));
        d.put("assure", new JSONArray());
        d.put("detail_common_ad", new JSONObject());
        d.put("comment_info", new JSONObject());
        d.put("supplier_info", supplierInfo(g));
        d.put("goods_desc", "<p>" + g.getString("goods_name") + "</p>");
        return ShopStore.ok(d);
    }

    private JSONObject team(String teamId) {
        JSONObject team = ShopStore.find(teams, "team_id", teamId);
        if (team == null) {
            throw new ShopStore.Fail(400, "拼团不存在");
        }
        return team;
    }

    /** Why the user may not join the team; null when they may. */
    private String notice(JSONObject team, JSONObject u) {
        String status = teamStatus(team);
        return members(team).stream().anyMatch(m -> u.getString("user_id").equals(m.getString("user_id"))) ? "您已参加该团"
                : "1".equals(status) ? "该团已满" : "2".equals(status) ? "该团已结束" : null;
    }

    /** GoPinTuan: the team's group goods, the team (is_join 1 may join, 2 may not: notice says why) and the specs. */
    private Object joinTeam(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject team = team(ShopStore.need(q, "team_id"));
        JSONObject t = group(team.getString("group_id"));
        JSONObject g = ShopStore.find(s.goods, "goods_id", t.getString("goods_id"));
        JSONObject view = teamView(team);
        String notice = notice(team, u);
        view.put("is_join", notice == null ? 1 : 2);
        view.put("notice", notice);
        JSONObject d = new JSONObject(true);
        d.put("goods", groupItem(t, u));
        d.put("team", view);
        d.put("goods_attr", attributes(g));
        return ShopStore.ok(d);
    }

    /** The checkout row of one piece at the group price (team_id 0 opens a team; without attrvalue_id the first specs). */
    private JSONObject groupRow(Req q, JSONObject u) {
        JSONObject t = group(ShopStore.need(q, "group_id"));
        if (t.getLongValue("start_time") > s.now() || t.getLongValue("end_time") <= s.now()) {
            throw new ShopStore.Fail(400, "拼团未开始或已结束");
        }
        String teamId = q.params.getOrDefault("team_id", "0");
        if (!"0".equals(teamId) && notice(team(teamId), u) != null) {
            throw new ShopStore.Fail(400, notice(team(teamId), u));
        }
        JSONObject g = ShopStore.find(s.goods, "goods_id", t.getString("goods_id"));
        String attr = q.params.containsKey("attrvalue_id") ? q.params.get("attrvalue_id") : g.getJSONArray("attrs").stream()
                .map(a -> ((JSONObject) a).getJSONArray("values").getJSONObject(0).getString("attr_value_id")).collect(Collectors.joining(","));
        JSONObject row = new JSONObject(true);
        row.put("rec_id", "g" + t.getString("group_id"));
        row.put("user_id", u.getString("user_id"));
        row.put("goods_id", g.getString("goods_id"));
        row.put("attrvalue_id", "0".equals(attr) ? "" : attr);
        row.put("goods_number", 1);
        row.put("price", t.getString("group_price"));
        return row;
    }

    /** OrderConfirm of the group piece with its group_info, team_id and shipping. */
    private Object groupConfirm(Req q, String addressId) {
        JSONObject u = s.user(q, true);
        JSONObject row = groupRow(q, u);
        JSONObject r = (JSONObject) s.buy.confirm(q, Collections.singletonList(row), addressId);
        JSONObject d = r.getJSONObject("data");
        JSONObject shop = d.getJSONArray("cart_list").getJSONObject(0);
        JSONObject line = shop.getJSONArray("goods_list").getJSONObject(0);
        JSONObject info = groupItem(group(q.params.get("group_id")), u);
        info.put("attrvalue_id", row.getString("attrvalue_id"));
        info.put("goods_attr", line.getString("goods_attr"));
        info.put("group_price", line.getString("goods_price"));
        info.put("default_num", "1");
        JSONObject shipping = shop.getJSONObject("shipping").clone();
        shipping.put("shipping_fee", shop.get("shipping_fee"));
        d.put("shipping", shipping);
        d.put("group_info", info);
        d.put("team_id", q.params.getOrDefault("team_id", "0"));
        return r;
    }

    /** Creates the group order (shipping comes as one object); team_id 0 opens a team led by the buyer. */
    private Object groupBuy(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject row = groupRow(q, u);
        q.params.put("shipping", "[" + ShopStore.need(q, "shipping") + "]");
        JSONObject r = (JSONObject) s.buy.create(q, Collections.singletonList(row));
        JSONObject t = group(q.params.get("group_id"));
        String teamId = q.params.getOrDefault("team_id", "0");
        if ("0".equals(teamId)) {
            JSONObject team = new JSONObject(true);
            teamId = String.valueOf(teams.size() + 1);
            team.put("team_id", teamId);
            team.put("team_sn", "PT" + s.now() + teamId);
            team.put("group_id", t.getString("group_id"));
            team.put("leader_id", u.getString("user_id"));
            team.put("start_time", s.now());
            team.put("end_time", Math.min(t.getLongValue("end_time"), s.now() + t.getLongValue("group_period") * 3600));
            team.put("members", new JSONArray());
            teams.add(team);
        }
        for (JSONObject o : s.orders) {
            if (r.getJSONObject("data").getString("log_id").equals(o.getString("log_id"))) {
                o.put("group_id", t.getString("group_id"));
                o.put("team_id", teamId);
            }
        }
        r.getJSONObject("data").put("team_id", Integer.parseInt(teamId));
        return r;
    }

    /** The user's joined (paid) group orders whose team is in the asked status. */
    private Object myGroups(Req q) {
        JSONObject u = s.user(q, true);
        String status = q.params.getOrDefault("status", "0");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : s.orders) {
            if (!u.getString("user_id").equals(o.getString("user_id")) || o.getString("team_id") == null
                    || "await_pay".equals(o.getString("state")) || "cancelled".equals(o.getString("state"))) {
                continue;
            }
            JSONObject team = team(o.getString("team_id"));
            JSONObject view = teamView(team);
            if (!status.equals(view.getString("team_status"))) {
                continue;
            }
            JSONObject line = o.getJSONArray("goods_list").getJSONObject(0);
            JSONObject j = groupItem(group(o.getString("group_id")), u);
            j.putAll(ShopStore.pick(o, "order_id", "team_id", "goods_amount", "back_id"));
            j.put("goods_attr", line.getString("goods_attr"));
            j.put("sku_price", line.getString("goods_price"));
            j.put("default_num", line.getString("goods_number"));
            j.put("team_status", view.getString("team_status"));
            j.put("differ_num", view.getIntValue("differ_num"));
            list.add(j);
        }
        return ShopStore.page(list, q, 10);
    }

    /** PintuanDetail / ShareBean of one of the user's teams. */
    private Object myTeam(Req q, String part) {
        JSONObject u = s.user(q, true);
        JSONObject team = team(ShopStore.need(q, "team_id"));
        JSONObject t = group(team.getString("group_id"));
        JSONObject view = teamView(team);
        view.put("user_list", members(team).stream().map(m -> {
            JSONObject j = ShopStore.pick(m, "user_name", "headimg");
            j.put("headimg_url", ShopStore.url(m.getString("headimg")));
            return j;
        }).collect(Collectors.toList()));
        JSONObject d = new JSONObject(true);
        d.put("team", view);
        if (part.equals("group")) {
            d.put("group", groupItem(t, u));
        } else {
            JSONObject share = new JSONObject(true);
            share.put("share_title", "就差你了！" + t.getString("group_name") + " 拼团价" + t.getString("group_price") + "元");
            share.put("share_intro", "还差" + view.getString("differ_num") + "人成团");
            share.put("share_image", view.getString("headimg_url"));
            share.put("share_url", ShopStore.BASE + "pintuan/team/" + team.getString("team_id"));
            d.put("share", share);
        }
        return ShopStore.ok(d);
    }

    // ---------------------------------------------------------------- points

    private static List<JSONObject> sorted(List<JSONObject> list, int order, String priceField) {
        Comparator<JSONObject> c = order == 2 || order == 7 ? Comparator.comparingInt(j -> -j.getIntValue("salenum"))
                : order == 3 ? Comparator.comparingDouble(j -> -j.getDoubleValue(priceField))
                : order == 4 ? Comparator.comparingDouble(j -> j.getDoubleValue(priceField))
                : Comparator.comparingLong(j -> -j.getLongValue("add_time"));
        return list.stream().sorted(c).collect(Collectors.toList());
    }

    /** The goods record with its exchange terms. */
    private JSONObject exchangeGoods(JSONObject e) {
        JSONObject g = ShopStore.find(s.goods, "goods_id", e.getString("goods_id")).clone();
        g.put("exchange_integral", e.getString("exchange_integral"));
        g.put("goods_number", e.getString("exchange_number"));
        return g;
    }

    /** order 5 newest, 7 most exchanged, 4/3 points up/down. */
    private Object exchangeList(Req q) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : sorted(exchange.stream().map(this::exchangeGoods).collect(Collectors.toList()), ShopStore.number(q, "order", 5), "exchange_integral")) {
            JSONObject j = ShopStore.pick(g, "goods_id", "goods_name", "exchange_integral", "goods_number", "shop_price", "market_price");
            j.put("goods_thumb_url", ShopStore.url(g.getString("goods_thumb")));
            list.add(j);
        }
        JSONObject page = ShopStore.inData("goods_list", ShopStore.page(list, q, 12));
        page.getJSONObject("data").put("ad_list", s.ads("exchange"));
        return page;
    }

    private JSONObject exchange(String goodsId) {
        JSONObject e = ShopStore.find(exchange, "goods_id", goodsId);
        if (e == null) {
            throw new ShopStore.Fail(400, "积分商品不存在");
        }
        return exchangeGoods(e);
    }

    private Object exchangeDetail(Req q) {
        JSONObject g = exchange(ShopStore.need(q, "goods_id"));
        JSONObject d = ShopStore.pick(g, "goods_id", "goods_name", "exchange_integral", "shop_price", "market_price", "goods_number", "supplier_id");
        d.put("album", new JSONArray(Collections.singletonList(ShopStore.url(g.getString("goods_thumb")))));
        d.put("type", "4");
        d.put("sales", g.getString("salenum"));
        d.put("attribute", attributes(g));
        JSONObject sup = supplierInfo(g);
        sup.put("star", sup.getIntValue("star"));
        d.put("supplier_info", sup);
        return ShopStore.ok(d);
    }

    /** OrderConfirm of one piece of the exchange goods at no money; the row waits for create_order. */
    private Object exchangeBuy(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject g = exchange(ShopStore.need(q, "goods_id"));
        if (g.getIntValue("goods_number") < 1) {
            throw new ShopStore.Fail(400, "该商品已兑完");
        }
        JSONObject row = new JSONObject(true);
        row.put("rec_id", "e" + g.getString("goods_id") + "u" + u.getString("user_id"));
        row.put("user_id", u.getString("user_id"));
        row.put("goods_id", g.getString("goods_id"));
        row.put("attrvalue_id", q.params.getOrDefault("attrvalue_id", ""));
        row.put("goods_number", 1);
        row.put("price", "0");
        row.put("exchange_integral", g.getString("exchange_integral"));
        JSONObject r = (JSONObject) s.buy.confirm(q, Collections.singletonList(row), null);
        exchangeRows.removeIf(x -> x.getString("rec_id").equals(row.getString("rec_id")));
        exchangeRows.add(row);
        r.getJSONObject("data").getJSONArray("cart_list").getJSONObject(0).getJSONArray("goods_list").getJSONObject(0)
                .put("exchange_integral", g.getString("exchange_integral"));
        r.getJSONObject("data").getJSONObject("money").put("exchange_integral", g.getString("exchange_integral"));
        return r;
    }

    /** The exchange order: the points are taken, the cash part (shipping) is paid as any order. */
    private Object exchangeOrder(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject row = ShopStore.find(exchangeRows, "rec_id", ShopStore.need(q, "rec_id"));
        if (row == null || !u.getString("user_id").equals(row.getString("user_id"))) {
            throw new ShopStore.Fail(400, "兑换信息已失效，请重新兑换");
        }
        int points = row.getIntValue("exchange_integral");
        if (u.getIntValue("pay_points") < points) {
            throw new ShopStore.Fail(400, "积分不足");
        }
        JSONObject r = (JSONObject) s.buy.create(q, Collections.singletonList(row));
        JSONObject e = ShopStore.find(exchange, "goods_id", row.getString("goods_id"));
        e.put("exchange_number", String.valueOf(e.getIntValue("exchange_number") - 1));
        s.addPoints(u, -points, "积分兑换 " + ShopStore.find(s.goods, "goods_id", row.getString("goods_id")).getString("goods_name"));
        exchangeRows.remove(row);
        return r;
    }

    private Object payPoints(Req q) {
        JSONObject u = s.user(q, true);
        List<JSONObject> list = s.pointsLog.stream().filter(p -> u.getString("user_id").equals(p.getString("user_id")))
                .sorted(Comparator.comparingLong(p -> -p.getLongValue("add_time")))
                .map(p -> {
                    JSONObject j = ShopStore.pick(p, "pay_points", "change_desc");
                    j.put("change_time", p.getLongValue("add_time"));
                    return j;
                }).collect(Collectors.toList());
        JSONObject page = ShopStore.inData("list", ShopStore.page(list, q, 20));
        page.getJSONObject("data").put("total", u.getString("pay_points"));
        return page;
    }

    // ---------------------------------------------------------------- activity centre, specials

    private static JSONObject topicView(JSONObject t, String... fields) {
        JSONObject j = ShopStore.pick(t, fields);
        j.put("topic_img", ShopStore.url(t.getString("topic_img")));
        return j;
    }

    private Object topicInfo(Req q) {
        JSONObject t = ShopStore.find(topics, "topic_id", ShopStore.need(q, "topic_id"));
        if (t == null) {
            throw new ShopStore.Fail(400, "活动不存在");
        }
        JSONObject d = new JSONObject();
        d.put("topic_info", topicView(t, "topic_id", "title", "intro", "start_time", "end_time"));
        return ShopStore.ok(d);
    }

    /** Coupons by state: type 2 usable, 1 used, 3 expired; num: usable ones ending within 3 days. */
    private Object bonusList(Req q) {
        JSONObject u = s.user(q, true);
        String type = ShopStore.need(q, "type");
        long now = s.now();
        List<JSONObject> list = new ArrayList<>();
        int soon = 0;
        for (JSONObject b : s.bonuses) {
            if (!u.getString("user_id").equals(b.getString("user_id"))) {
                continue;
            }
            String state = b.getIntValue("is_use") == 1 ? "1" : b.getLongValue("use_end_date") <= now ? "3" : "2";
            soon += "2".equals(state) && b.getLongValue("use_end_date") - now < 3 * 86400 ? 1 : 0;
            if (type.equals(state)) {
                JSONObject j = ShopStore.pick(b, "bonus_id", "user_id", "supplier_id", "type_money", "min_goods_amount", "use_start_date", "use_end_date");
                j.put("supplier_name", ShopStore.find(s.suppliers, "supplier_id", b.getString("supplier_id")).getString("supplier_name"));
                j.put("is_use", "1".equals(state) ? "已使用" : "3".equals(state) ? "已过期" : "未使用");
                list.add(j);
            }
        }
        JSONObject num = new JSONObject();
        num.put("num", soon);
        JSONObject page = ShopStore.inData("list", ShopStore.page(list, q, 10));
        page.getJSONObject("data").put("num", num);
        return page;
    }

    /** Specials limits: an ordinary member (grade -1) gets one piece ever; others 3 pieces of each goods a week. */
    private Object checkFreebuy(Req q) {
        JSONObject u = s.userById(ShopStore.need(q, "user_id"));
        if (u == null) {
            throw new ShopStore.Fail(400, "用户不存在");
        }
        long weekStart = LocalDate.now(ShopStore.ZONE).with(DayOfWeek.MONDAY).atStartOfDay(ShopStore.ZONE).toEpochSecond();
        List<Object> ids = s.seed.getJSONArray("freebuy");
        JSONObject d = new JSONObject(true);
        d.put("enable", 1);
        for (Object o : JSON.parseArray(ShopStore.need(q, "goods_ids"))) {
            JSONObject want = (JSONObject) o;
            int bought = 0, ever = 0;
            for (JSONObject order : s.orders) {
                if (u.getString("user_id").equals(order.getString("user_id")) && !"cancelled".equals(order.getString("state"))) {
                    for (Object l : order.getJSONArray("goods_list")) {
                        JSONObject line = (JSONObject) l;
                        if (ids.contains(line.getString("goods_id"))) {
                            ever += line.getIntValue("goods_number");
                            bought += want.getString("goods_id").equals(line.getString("goods_id")) && order.getLongValue("add_time") >= weekStart
                                    ? line.getIntValue("goods_number") : 0;
                        }
                    }
                }
            }
            int limit = u.getIntValue("user_grade") == -1 ? (ever > 0 ? 0 : 1) : 3 - bought;
            if (want.getIntValue("goods_number") > limit) {
                d.put("enable", 0);
                d.put("number", Math.max(0, limit));
                d.put("goods_name", want.getString("goods_name"));
            }
        }
        return ShopStore.ok(d);
    }

    /** The shop-owner specials: goods listed in seed "freebuy", sorted as asked. */
    private Object freebuy(Req q) {
        List<Object> ids = s.seed.getJSONArray("freebuy");
        String keyword = q.params.getOrDefault("keyword", "");
        List<JSONObject> list = s.onShelf(g -> ids.contains(g.getString("goods_id")) && g.getString("goods_name").contains(keyword))
                .stream().map(ShopStore::homeGood).collect(Collectors.toList());
        return ShopStore.page(sorted(list, ShopStore.number(q, "order", 1), "shop_price"), q, 12);
    }
}
