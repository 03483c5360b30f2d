// Stand-in of the shop's backend for runs and tests: in-memory state (seeded from seed.json) and the
// endpoint handlers. Every answer is computed from that state and the request.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Req;

public class ShopStore {
    /** The app prefixes relative paths with this; fields it loads as they are get absolute URLs. */
    static final String BASE = "http://shop.example/";
    static final String API = "/shopapi/index.php";
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final String JSON_TYPE = "application/json; charset=utf-8";

    interface Handler {
        Object on(Req q);
    }

    /** A non-200 answer: the envelope code and the message shown to the user. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Map<String, Handler> routes = new HashMap<>();
    /** kuaidi100's parcel query (www.kuaidi100.com/query), answered from the orders' delivery data (BuyRoutes) */
    Handler kuaidi100;
    final JSONObject seed;
    final long started = System.currentTimeMillis() / 1000;
    final SecureRandom random = new SecureRandom();

    final List<JSONObject> users, suppliers, categories, ads, goods, groups, messages, articles;
    final List<JSONObject> orders, bonuses;
    /** cart rows {rec_id, user_id, goods_id, attrvalue_id, goods_number} */
    final List<JSONObject> cart = new ArrayList<>();
    /** session key (sesskey) → user; the login cookie is "PHPSESSID=" + the same key */
    final Map<String, JSONObject> sessions = new HashMap<>();
    /** user_id → last day of check-in / of the login reward */
    final Map<String, LocalDate> lastSign = new HashMap<>();
    final Map<String, LocalDate> lastLoginPoints = new HashMap<>();
    /** points changes: user_id, pay_points ("10", "-200"), change_desc, add_time */
    final List<JSONObject> pointsLog;
    /** relative path → uploaded bytes */
    final Map<String, byte[]> uploads = new HashMap<>();
    final BuyRoutes buy;
    /** phone → the last SMS code "texted" to it (AccountRoutes) */
    final Map<String, String> texted = new HashMap<>();
    final ShopOwnerRoutes shopOwner;
    final MoneyRoutes money;

    public ShopStore(File seedFile) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        users = list("users");
        suppliers = list("suppliers");
        categories = list("categories");
        ads = list("ads");
        goods = list("goods");
        groups = list("pintuan");
        messages = list("messages");
        articles = list("articles");
        pointsLog = list("points_log");
        orders = list("orders");
        bonuses = list("bonus");

        route("/first/server_time", this::serverTime);
        route("/first/text", this::privacyText);
        route("/user/login", this::login);
        route("/user/login_present_point", this::loginPresentPoint);
        route("/user/user_center", this::userCenter);
        route("/user_sign/checkUserSign", this::checkUserSign);
        route("/user_sign/createUserSign", this::createUserSign);
        route("/first/indexOne", this::indexOne);
        route("/Goods_category/goods_list", this::goodsList);
        route("/Goods_category/goods_category", this::goodsCategory);
        route("/Goods_category/goods_sub_category", this::goodsSubCategory);
        route("/App_news/all_article_list", this::allArticleList);
        route("/Upload_img/image_upload", q -> upload(q, "image", false));
        route("/Upload_img/file_upload", q -> upload(q, "file", true));
        new AccountRoutes(this);
        new BrowseRoutes(this);
        buy = new BuyRoutes(this);
        new PromotionRoutes(this);
        money = new MoneyRoutes(this);
        shopOwner = new ShopOwnerRoutes(this);
        new CommunityRoutes(this);
        new ServiceRoutes(this);
    }

    void route(String path, Handler h) {
        if (routes.put(path.toLowerCase(Locale.ROOT), h) != null) {
            throw new IllegalStateException("two handlers for " + path);
        }
    }

    /** Seed list; times named add_time, *_date, start_time, end_time become absolute (server start + offset). */
    List<JSONObject> list(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : seed.getJSONArray(name)) {
            JSONObject j = (JSONObject) o;
            for (String k : new ArrayList<>(j.keySet())) {
                if (k.equals("add_time") || k.endsWith("_date") || k.equals("start_time") || k.equals("end_time")) {
                    j.put(k, started + j.getLongValue(k));
                }
            }
            for (Object c : j.getJSONArray("comments") == null ? new JSONArray() : j.getJSONArray("comments")) {
                ((JSONObject) c).put("add_time", started + ((JSONObject) c).getLongValue("add_time"));
            }
            out.add(j);
        }
        return out;
    }

    // ---------------------------------------------------------------- dispatch

    synchronized Reply handle(Req q) {
        Handler h = routes.get(q.path.substring(API.length()).toLowerCase(Locale.ROOT));
        if (h == null) {
            return json(404, envelope(404, "未找到资源", null, false));
        }
        String sign = q.params.get("ns_sign");
        if (sign != null && !sign.equals(md5(q.params.getOrDefault("ns_time", "")))) {
            return json(200, envelope(401, "签名错误", null, false));
        }
        try {
            Object r = h.on(q);
            return r instanceof Reply ? (Reply) r : json(200, (JSONObject) r);
        } catch (Fail f) {
            return json(200, envelope(f.code, f.getMessage(), null, false));
        }
    }

    synchronized Reply kuaidi100(Req q) {
        return json(200, (JSONObject) kuaidi100.on(q));
    }

    /** GET of a stored file: uploads as stored, any other picture path as a generated placeholder PNG. */
    synchronized Reply file(Req q) {
        String path = q.path.substring(1);
        if (uploads.containsKey(path)) {
            String type = URLConnection.guessContentTypeFromName(path);
            return new Reply(200, type == null ? "application/octet-stream" : type, uploads.get(path));
        }
        if (path.toLowerCase(Locale.ROOT).matches(".+\\.(png|jpe?g|gif|webp)")) {
            return new Reply(200, "image/png", Png.forPath(path));
        }
        return new Reply(404, "text/plain; charset=utf-8", "未找到资源".getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(int status, JSONObject body) {
        return new Reply(status, JSON_TYPE, body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject envelope(int code, String msg, Object data, boolean hasmore) {
        JSONObject e = new JSONObject(true);
        e.put("code", code);
        e.put("msg", msg);
        e.put("data", data);
        e.put("hasmore", hasmore);
        return e;
    }

    static JSONObject ok(Object data) {
        return envelope(200, "成功", data, false);
    }

    /** A success whose data holds the one field. */
    static JSONObject ok(String name, Object value) {
        JSONObject d = new JSONObject(true);
        d.put(name, value);
        return ok(d);
    }

    /** The page's items moved into data.name. */
    static JSONObject inData(String name, JSONObject page) {
        JSONObject d = new JSONObject(true);
        d.put(name, page.get("data"));
        page.put("data", d);
        return page;
    }

    /** One page of items; cur_page (or page) from 1, per_page as sent or the default. */
    static JSONObject page(List<?> all, Req q, int perPage) {
        int page = Math.max(1, number(q, q.params.containsKey("page") ? "page" : "cur_page", 1));
        int per = number(q, "per_page", perPage);
        if (per < 1) {
            throw new Fail(400, "per_page 参数错误");
        }
        int from = Math.min(all.size(), (page - 1) * per);
        int to = Math.min(all.size(), from + per);
        return envelope(200, "成功", new ArrayList<>(all.subList(from, to)), to < all.size());
    }

    // ---------------------------------------------------------------- request helpers

    static String need(Req q, String name) {
        String v = q.params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(400, "缺少参数 " + name);
        }
        return v.trim();
    }

    static int number(Req q, String name, int dflt) {
        String v = q.params.get(name);
        if (v == null || v.isEmpty()) {
            return dflt;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, name + " 参数错误");
        }
    }

    /** The user of the session key "key"; 403 when required and the key is missing or unknown. */
    JSONObject user(Req q, boolean required) {
        JSONObject u = sessions.get(q.params.getOrDefault("key", ""));
        if (u == null && required) {
            throw new Fail(403, "登录过期");
        }
        return u;
    }

    JSONObject userById(String id) {
        return find(users, "user_id", id);
    }

    static JSONObject find(List<JSONObject> list, String field, String value) {
        for (JSONObject j : list) {
            if (value != null && value.equals(j.getString(field))) {
                return j;
            }
        }
        return null;
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String url(String relative) {
        return relative == null || relative.isEmpty() ? "" : BASE + relative;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static JSONObject pick(JSONObject from, String... fields) {
        JSONObject j = new JSONObject(true);
        for (String f : fields) {
            j.put(f, from.get(f));
        }
        return j;
    }

    // ---------------------------------------------------------------- prices

    /** The goods price of the user's grade: guests and ordinary members (-1) retail, higher grades lower tiers. */
    static String tierPrice(JSONObject g, JSONObject u) {
        int grade = u == null ? -1 : u.getIntValue("user_grade");
        return g.getString(grade >= 4 ? "star_price" : grade >= 2 ? "sku_price" : grade >= 0 ? "user_price" : "shop_price");
    }

    /** The viewer's price for a promotion: the promotion price, or the grade price when that is lower. */
    static String myPrice(String promotion, JSONObject g, JSONObject u) {
        String tier = tierPrice(g, u);
        return new BigDecimal(tier).compareTo(new BigDecimal(promotion)) < 0 ? tier : promotion;
    }

    // ---------------------------------------------------------------- specs and stock

    /** The value ids of a spec choice as the app sends them ("12,11," or "11,12"), sorted. */
    static List<String> attrIds(String attr) {
        return Arrays.stream(attr == null ? new String[0] : attr.split(",")).map(String::trim).filter(v -> !v.isEmpty())
                .sorted().collect(Collectors.toList());
    }

    /** The goods' product row {attr, number} of a full spec choice; null when the goods has no specs. */
    static JSONObject product(JSONObject g, String attr) {
        if (g.getJSONArray("attrs").isEmpty()) {
            return null;
        }
        for (Object p : g.getJSONArray("products")) {
            if (attrIds(((JSONObject) p).getString("attr")).equals(attrIds(attr))) {
                return (JSONObject) p;
            }
        }
        throw new Fail(400, "请选择商品规格");
    }

    /** Stock of a (partial) spec choice: the products holding every chosen value; goods_number without specs. */
    int stock(JSONObject g, String attr) {
        List<String> ids = attrIds(attr);
        if (g.getJSONArray("attrs").isEmpty()) {
            return g.getIntValue("goods_number");
        }
        return g.getJSONArray("products").stream().map(p -> (JSONObject) p).filter(p -> attrIds(p.getString("attr")).containsAll(ids))
                .mapToInt(p -> p.getIntValue("number")).sum();
    }

    /** The extra price of the chosen spec values. */
    static BigDecimal specPrice(JSONObject g, String attr) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object a : g.getJSONArray("attrs")) {
            for (Object v : ((JSONObject) a).getJSONArray("values")) {
                if (attrIds(attr).contains(((JSONObject) v).getString("attr_value_id"))) {
                    sum = sum.add(new BigDecimal(((JSONObject) v).getString("attr_value_price")));
                }
            }
        }
        return sum;
    }

    // ---------------------------------------------------------------- account

    Object serverTime(Req q) {
        JSONObject d = new JSONObject();
        d.put("server_time", now());
        return ok(d);
    }

    Object privacyText(Req q) {
        return new Reply(200, "text/html; charset=utf-8", seed.getString("privacy_html").getBytes(StandardCharsets.UTF_8));
    }

    Object login(Req q) {
        String account = need(q, "user");
        String password = need(q, "password");
        JSONObject u = find(users, "mobile_phone", account);
        if (u == null || !password.equals(u.getString("password"))) {
            throw new Fail(400, "账号或密码错误");
        }
        String key = token();
        sessions.put(key, u);
        JSONObject d = userInfo(u);
        d.getJSONObject("user_info").put("sesskey", key);
        d.getJSONObject("user_info").put("cookies", "PHPSESSID=" + key);
        return envelope(200, "登录成功", d, false);
    }

    /** UserInfo: user_info, platform_info, bind_info, status_count. */
    JSONObject userInfo(JSONObject u) {
        String id = u.getString("user_id");
        JSONObject info = new JSONObject(true);
        info.putAll(u);
        info.remove("password");
        info.remove("pay_password");
        info.put("headimg_url", url(u.getString("headimg")));
        JSONObject count = new JSONObject(true);
        for (String state : new String[]{"await_pay", "await_ship", "await_receipt", "await_comment"}) {
            count.put(state + "_count", orders.stream().filter(o -> id.equals(o.getString("user_id")) && !o.getJSONArray("goods_list").isEmpty() && state.equals(o.getString("state"))).count());
        }
        count.put("unread_message_count", messages.stream().filter(m -> id.equals(m.getString("user_id")) && "0".equals(m.getString("is_read"))).count());
        JSONObject bind = new JSONObject();
        bind.put("bind_status", find(suppliers, "user_id", id) != null ? 1 : 0);
        JSONObject d = new JSONObject(true);
        d.put("user_info", info);
        d.put("platform_info", seed.getJSONObject("platform"));
        d.put("bind_info", bind);
        d.put("status_count", count);
        return d;
    }

    Object userCenter(Req q) {
        return ok(userInfo(user(q, true)));
    }

    /** Daily login reward: points once a day. */
    Object loginPresentPoint(Req q) {
        JSONObject u = user(q, true);
        LocalDate today = LocalDate.now(ZONE);
        if (today.equals(lastLoginPoints.get(u.getString("user_id")))) {
            throw new Fail(400, "今日已领取登录积分");
        }
        lastLoginPoints.put(u.getString("user_id"), today);
        int points = seed.getJSONObject("points").getIntValue("login");
        addPoints(u, points, "登录赠送");
        return envelope(200, "登录赠送" + points + "积分", points, false);
    }

    void addPoints(JSONObject u, int change, String desc) {
        u.put("pay_points", String.valueOf(u.getIntValue("pay_points") + change));
        JSONObject p = new JSONObject(true);
        p.put("user_id", u.getString("user_id"));
        p.put("pay_points", String.valueOf(change));
        p.put("change_desc", desc);
        p.put("add_time", now());
        pointsLog.add(p);
    }

    /** 100 = may check in today, 101 = checked in today, 102 = ordinary member (grade -1) who already used the one check-in. */
    int signState(JSONObject u) {
        LocalDate last = lastSign.get(u.getString("user_id"));
        if (last == null) {
            return 100;
        }
        if (u.getIntValue("user_grade") == -1) {
            return 102;
        }
        return last.equals(LocalDate.now(ZONE)) ? 101 : 100;
    }

    Object checkUserSign(Req q) {
        JSONObject u = userById(need(q, "user_id"));
        if (u == null) {
            throw new Fail(400, "用户不存在");
        }
        int state = signState(u);
        return envelope(state, state == 100 ? "可以签到" : "今日已签到", null, false);
    }

    Object createUserSign(Req q) {
        JSONObject u = userById(need(q, "user_id"));
        if (u == null) {
            throw new Fail(400, "用户不存在");
        }
        int state = signState(u);
        if (state != 100) {
            throw new Fail(state, state == 102 ? "普通会员只可签到一次" : "今天已签到，明天再来哦");
        }
        lastSign.put(u.getString("user_id"), LocalDate.now(ZONE));
        int points = seed.getJSONObject("points").getIntValue("sign");
        addPoints(u, points, "每日签到");
        JSONObject d = new JSONObject(true);
        d.put("user_id", u.getString("user_id"));
        d.put("points", points);
        d.put("add_time", now());
        d.put("type", q.params.getOrDefault("type", "2"));
        d.put("status", 1);
        return envelope(100, "签到成功", d, false);
    }

    // ---------------------------------------------------------------- home and catalogue

    List<JSONObject> onShelf(Predicate<JSONObject> filter) {
        return goods.stream().filter(g -> "1".equals(g.getString("shelf")) && filter.test(g)).collect(Collectors.toList());
    }

    List<JSONObject> ads(String position) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : ads) {
            if (position.equals(a.getString("position"))) {
                JSONObject j = pick(a, "ad_id", "ad_name", "ad_code", "ad_link");
                j.put("ad_url", url(a.getString("ad_code")));
                out.add(j);
            }
        }
        return out;
    }

    /** OnSaleBean (home ODM and hot strips); the app loads goods_thumb as it is. */
    static JSONObject onSale(JSONObject g) {
        JSONObject j = pick(g, "goods_id", "supplier_id", "goods_name", "shop_price", "market_price", "sku_price", "star_price",
                "user_price", "tag", "is_new", "is_hot", "is_best", "is_origin");
        j.put("goods_thumb", url(g.getString("goods_thumb")));
        return j;
    }

    Object indexOne(Req q) {
        JSONObject u = user(q, false);
        long now = now();
        List<JSONObject> special = new ArrayList<>();
        for (JSONObject g : onShelf(g -> g.containsKey("promote_price") && g.getLongValue("promote_end_date") > now)) {
            JSONObject j = pick(g, "goods_id", "supplier_id", "goods_name", "production", "market_price", "promote_price", "user_price",
                    "shelf", "promote_start_date", "promote_end_date");
            j.put("goods_number", g.getString("goods_number"));
            j.put("sale_num", g.getString("salenum"));
            j.put("goods_thumb", url(g.getString("goods_thumb")));
            j.put("my_price", myPrice(g.getString("promote_price"), g, u));
            j.put("current_time", now);
            special.add(j);
        }
        List<JSONObject> pintuan = new ArrayList<>();
        for (JSONObject t : groups) {
            JSONObject g = find(goods, "goods_id", t.getString("goods_id"));
            if (t.getLongValue("end_time") <= now || g == null || !"1".equals(g.getString("shelf"))) {
                continue;
            }
            JSONObject j = pick(t, "group_id", "goods_id", "group_name", "group_price", "group_num", "group_period", "virtual_sell_num",
                    "virtual_team_num", "add_time", "start_time", "end_time");
            j.put("real_sell_num", t.getString("real_sell_num"));
            j.put("real_team_num", t.getString("real_team_num"));
            j.put("supplier_id", g.getString("supplier_id"));
            j.put("goods_thumb", url(g.getString("goods_thumb")));
            j.put("goods_img_app", url(g.getString("goods_thumb")));
            j.put("shop_price", g.getString("shop_price"));
            j.put("user_price", t.getString("group_price"));
            j.put("my_price", myPrice(t.getString("group_price"), g, u));
            j.put("current_time", now);
            pintuan.add(j);
        }
        JSONObject specials = new JSONObject(true);
        specials.put("special", special);
        specials.put("pintuan", pintuan);
        JSONObject d = new JSONObject(true);
        d.put("top_ad_list", ads("top"));
        d.put("second_ad_list", ads("second"));
        d.put("third_ad_list", ads("third"));
        d.put("odm_goods", onShelf(g -> g.getBooleanValue("odm")).stream().map(ShopStore::onSale).collect(Collectors.toList()));
        d.put("hot_list", onShelf(g -> "1".equals(g.getString("is_hot"))).stream().map(ShopStore::onSale).collect(Collectors.toList()));
        d.put("special_list", specials);
        return ok(d);
    }

    /** The category and all categories below it. */
    Set<String> subtree(String catId) {
        Set<String> ids = new HashSet<>();
        ids.add(catId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JSONObject c : categories) {
                if (ids.contains(c.getString("parent_id")) && ids.add(c.getString("cat_id"))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    /** The top-level category a category belongs to. */
    String topCategory(String catId) {
        JSONObject c = find(categories, "cat_id", catId);
        return c == null || "0".equals(c.getString("parent_id")) ? catId : topCategory(c.getString("parent_id"));
    }

    List<JSONObject> children(String parentId) {
        return categories.stream().filter(c -> parentId.equals(c.getString("parent_id"))).collect(Collectors.toList());
    }

    /** GoodCat.HomeGood: goods_thumb relative, goods_thumb_url / goods_img_app absolute. */
    static JSONObject homeGood(JSONObject g) {
        JSONObject j = pick(g, "goods_id", "goods_name", "shop_price", "user_price", "market_price", "star_price", "sku_price",
                "supplier_id", "goods_thumb", "shelf", "production");
        j.put("goods_thumb_url", url(g.getString("goods_thumb")));
        j.put("goods_img_app", url(g.getString("goods_thumb")));
        j.put("salenum", g.getString("salenum"));
        j.put("add_time", g.getString("add_time"));
        return j;
    }

    /**
     * A page of on-shelf goods (GoodsDetail / HomeGood) passing the filter, the keyword and price_min..price_max,
     * by order: 1 newest, 2 best-selling (default), 3 price up, 4 price down.
     */
    JSONObject goodsPage(Req q, Predicate<JSONObject> filter) {
        String keyword = q.params.getOrDefault("keyword", "").trim();
        BigDecimal min = priceParam(q, "price_min");
        BigDecimal max = priceParam(q, "price_max");
        Comparator<JSONObject> price = Comparator.comparing(g -> new BigDecimal(g.getString("shop_price")));
        Comparator<JSONObject> order;
        switch (q.params.getOrDefault("order", "2")) {
            case "1": order = Comparator.comparingLong(g -> -g.getLongValue("add_time")); break;
            case "2": order = Comparator.comparingInt(g -> -g.getIntValue("salenum")); break;
            case "3": order = price; break;
            case "4": order = price.reversed(); break;
            default: throw new Fail(400, "order 参数错误");
        }
        List<JSONObject> list = onShelf(g -> filter.test(g) && g.getString("goods_name").contains(keyword)
                && (min == null || new BigDecimal(g.getString("shop_price")).compareTo(min) >= 0)
                && (max == null || new BigDecimal(g.getString("shop_price")).compareTo(max) <= 0));
        return page(list.stream().sorted(order).map(ShopStore::homeGood).collect(Collectors.toList()), q, 12);
    }

    static BigDecimal priceParam(Req q, String name) {
        String v = q.params.getOrDefault(name, "").trim();
        try {
            return v.isEmpty() ? null : new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw new Fail(400, name + " 参数错误");
        }
    }

    /** Home "recommended by category" (from=h5): GoodCat {cat_list (top categories), goods_list (page)}; else a goods page. */
    Object goodsList(Req q) {
        if ("3".equals(q.params.get("type"))) {
            return shopOwner.cloudGoods(q, g -> "1".equals(g.getString("is_hot")));
        }
        if (!"h5".equals(q.params.get("from"))) {
            String cat = q.params.getOrDefault("cat_id", "");
            Set<String> cats = cat.isEmpty() ? null : subtree(cat);
            return goodsPage(q, g -> cats == null || cats.contains(g.getString("cat_id")));
        }
        String catId = q.params.get("cat_id");
        if (catId != null && !catId.isEmpty() && find(categories, "cat_id", catId) == null) {
            throw new Fail(400, "分类不存在");
        }
        Set<String> cats = catId == null || catId.isEmpty() ? null : subtree(catId);
        List<JSONObject> list = onShelf(g -> cats == null || cats.contains(g.getString("cat_id")));
        JSONObject page = page(list.stream().map(ShopStore::homeGood).collect(Collectors.toList()), q, 10);
        JSONObject d = new JSONObject(true);
        d.put("cat_list", children("0").stream().map(c -> pick(c, "cat_id", "cat_name")).collect(Collectors.toList()));
        d.put("goods_list", page.get("data"));
        page.put("data", d);
        return page;
    }

    /** Goods: cat_id, cat_name, img_url, cat_nameimg (pictures as absolute URLs). */
    static JSONObject category(JSONObject c) {
        JSONObject j = pick(c, "cat_id", "cat_name");
        j.put("img_url", url(c.getString("img_url")));
        j.put("cat_nameimg", url(c.getString("img_url")));
        return j;
    }

    Object goodsCategory(Req q) {
        return ok(children("0").stream().map(ShopStore::category).collect(Collectors.toList()));
    }

    /** RightClass: list (second level, each with its third level in cat_list) and the category's channel pictures. */
    Object goodsSubCategory(Req q) {
        String catId = need(q, "cat_id");
        if (find(categories, "cat_id", catId) == null) {
            throw new Fail(400, "分类不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : children(catId)) {
            JSONObject j = pick(c, "cat_id", "cat_name");
            j.put("cat_list", children(c.getString("cat_id")).stream().map(ShopStore::category).collect(Collectors.toList()));
            list.add(j);
        }
        JSONObject d = new JSONObject(true);
        d.put("list", list);
        d.put("img_url", ads("cat_" + catId));
        return ok(d);
    }

    // ---------------------------------------------------------------- community

    /** ShareArticleBean list; type hot (most liked), new (newest) or business (shop articles). */
    Object allArticleList(Req q) {
        JSONObject u = user(q, false);
        String viewer = u == null ? null : u.getString("user_id");
        String type = need(q, "type");
        Comparator<JSONObject> newest = Comparator.<JSONObject>comparingLong(a -> -a.getLongValue("add_time")).thenComparingInt(a -> -a.getIntValue("article_id"));
        List<JSONObject> list;
        if (type.equals("hot")) {
            list = articles.stream().sorted(Comparator.<JSONObject>comparingInt(a -> -a.getJSONArray("likers").size()).thenComparing(newest))
                    .collect(Collectors.toList());
        } else if (type.equals("new")) {
            list = articles.stream().sorted(newest).collect(Collectors.toList());
        } else if (type.equals("business")) {
            list = articles.stream().filter(a -> a.getBooleanValue("business")).sorted(newest).collect(Collectors.toList());
        } else {
            throw new Fail(400, "type 参数错误");
        }
        return page(list.stream().map(a -> article(a, viewer)).collect(Collectors.toList()), q, 10);
    }

    /** ShareArticleBean as the viewer (a user_id, or null) sees it; bought from the balance (buyers) or by a paid order. */
    JSONObject article(JSONObject a, String viewer) {
        JSONObject j = pick(a, "article_id", "user_id", "user_name", "headimg", "title", "content", "file_url", "price",
                "is_fee", "is_image", "add_time");
        j.put("liked", String.valueOf(a.getJSONArray("likers").size()));
        j.put("commented", String.valueOf(a.getJSONArray("comments").size()));
        j.put("is_like", a.getJSONArray("likers").contains(viewer) ? "1" : "0");
        j.put("is_copy", a.getJSONArray("copiers").contains(viewer) ? "1" : "0");
        j.put("is_buy", a.getJSONArray("buyers").contains(viewer) || a.getString("user_id").equals(viewer) || orders.stream().anyMatch(o ->
                a.getString("article_id").equals(o.getString("article_id")) && o.getString("user_id").equals(viewer) && !"await_pay".equals(o.getString("state"))) ? "1" : "0");
        return j;
    }

    // ---------------------------------------------------------------- uploads

    /** Stores the uploaded file(s) and answers the stored relative path(s), comma-joined. */
    Object upload(Req q, String dir, boolean needsLogin) {
        if (needsLogin) {
            user(q, true);
        }
        if (q.files.isEmpty()) {
            throw new Fail(400, "请选择要上传的文件");
        }
        List<String> paths = new ArrayList<>();
        for (ShopServer.Upload f : q.files.values()) {
            String name = f.filename;
            String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
            String path = "data/upload/" + dir + "/" + LocalDate.now(ZONE).toString().replace("-", "") + "/" + (uploads.size() + 1) + ext;
            uploads.put(path, f.data);
            paths.add(path);
        }
        return envelope(200, "上传成功", String.join(",", paths), false);
    }
}
