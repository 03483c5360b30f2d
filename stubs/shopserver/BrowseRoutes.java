// Stand-in of the shop's backend: endpoints for browsing: home, check-in, categories, search, goods detail, favourites, shop page, reviews.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import shopserver.ShopServer.Req;

final class BrowseRoutes {
    private final ShopStore s;

    BrowseRoutes(ShopStore s) {
        this.s = s;
        s.route("/Goods/goodsinfo_new", this::goodsInfo);
        s.route("/Goods/attrprice", this::attrPrice);
        s.route("/Goods/goods_param", this::goodsParam);
        s.route("/Goods/goods_comment_type", this::commentType);
        s.route("/Goods/goods_comment", this::goodsComment);
        s.route("/Collect/goodsCollect", this::goodsCollect);
        s.route("/Collect/addCollect", q -> collect(q, true));
        s.route("/Collect/delCollect", q -> collect(q, false));
        s.route("/Collect/getCollectList", this::collectList);
        s.route("/Collect/addCollectSupplier", q -> follow(q, true));
        s.route("/Collect/delCollectSupplier", q -> follow(q, false));
        s.route("/Collect/getCollectSupplierList", this::followList);
        s.route("/supplier/supplier_info", this::supplierInfo);
        s.route("/Goods_category/supplier_goods_list", this::supplierGoods);
        s.route("/Goods_category/search", q -> s.goodsPage(q, g -> true));
        s.route("/First/getOdmList", this::odmList);
        s.route("/account/sign_in", this::signIn);
    }

    /** user_id → favourite goods ids / followed supplier ids, oldest first. */
    private final Map<String, List<String>> favGoods = new HashMap<>();
    private final Map<String, List<String>> favShops = new HashMap<>();

    List<String> favs(Map<String, List<String>> of, JSONObject u) {
        return of.computeIfAbsent(u.getString("user_id"), k -> new ArrayList<>());
    }

    JSONObject goods(Req q) {
        JSONObject g = ShopStore.find(s.goods, "goods_id", ShopStore.need(q, "goods_id"));
        if (g == null) {
            throw new ShopStore.Fail(400, "商品不存在");
        }
        return g;
    }

    static List<String> album(JSONObject g) {
        return g.containsKey("album") ? g.getJSONArray("album").toJavaList(String.class) : Collections.singletonList(g.getString("goods_thumb"));
    }

    /** Advert {ad_id, ad_name, ad_url, redirect_type, redirect_value}; an empty one when the position has none. */
    JSONObject advert(String position) {
        JSONObject a = ShopStore.find(s.ads, "position", position);
        if (a == null) {
            return new JSONObject();
        }
        JSONObject j = ShopStore.pick(a, "ad_id", "ad_name", "redirect_type", "redirect_value");
        j.put("ad_url", ShopStore.url(a.getString("ad_code")));
        return j;
    }

    /** ShopInfo {id, shop_name, shop_logo, product_num, sale_num, star, supplier_address, share_address}. */
    JSONObject shopInfo(JSONObject sup) {
        String id = sup.getString("supplier_id");
        List<JSONObject> own = s.onShelf(g -> id.equals(g.getString("supplier_id")));
        JSONObject j = new JSONObject(true);
        j.put("id", sup.getIntValue("supplier_id"));
        j.put("shop_name", sup.getString("supplier_name"));
        j.put("shop_logo", ShopStore.url(sup.getString("supplier_logo")));
        j.put("product_num", String.valueOf(own.size()));
        j.put("sale_num", String.valueOf(own.stream().mapToInt(g -> g.getIntValue("salenum")).sum()));
        j.put("star", new BigDecimal(sup.getString("star")).multiply(BigDecimal.valueOf(2)));
        j.put("supplier_address", sup.getString("supplier_address"));
        j.put("share_address", sup.getString("share_address"));
        return j;
    }

    /** Attribute list {attr_id, attr_name, attr_value[{attr_value_id, attr_value_name, attr_value_price}]}. */
    static JSONArray attributes(JSONObject g) {
        JSONArray out = new JSONArray();
        for (Object o : g.getJSONArray("attrs")) {
            JSONObject a = ShopStore.pick((JSONObject) o, "attr_id", "attr_name");
            a.put("attr_value", ((JSONObject) o).getJSONArray("values").stream()
                    .map(v -> ShopStore.pick((JSONObject) v, "attr_value_id", "attr_value_name", "attr_value_price")).collect(Collectors.toList()));
            out.add(a);
        }
        return out;
    }

    /** The goods' parameter rows: its origin, then the seeded ones. */
    static List<JSONObject> params(JSONObject g) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject origin = new JSONObject(true);
        origin.put("attr_name", "产地");
        origin.put("attr_value", g.getString("production"));
        out.add(origin);
        for (Object o : g.getJSONArray("params") == null ? new JSONArray() : g.getJSONArray("params")) {
            out.add((JSONObject) o);
        }
        return out;
    }

    static List<JSONObject> comments(JSONObject g) {
        return g.getJSONArray("comments") == null ? new ArrayList<>() : g.getJSONArray("comments").toJavaList(JSONObject.class);
    }

    /** Review filters: 1 all, 2 good (4-5 stars), 3 middling (3), 4 bad (1-2), 5 with pictures. */
    static final String[] COMMENT_TYPES = {"全部", "好评", "中评", "差评", "有图"};

    static Predicate<JSONObject> commentFilter(String type) {
        switch (type) {
            case "1": return c -> true;
            case "2": return c -> c.getIntValue("comment_rank") >= 4;
            case "3": return c -> c.getIntValue("comment_rank") == 3;
            case "4": return c -> c.getIntValue("comment_rank") <= 2;
            case "5": return c -> c.getJSONArray("images") != null && !c.getJSONArray("images").isEmpty();
            default: throw new ShopStore.Fail(400, "type_id 参数错误");
        }
    }

    /** Comment {comment_id, user_image, user_name, add_time, content, comment_rank, shaidan_img[{image_url, thumb_url}]}. */
    static JSONObject comment(JSONObject c) {
        JSONObject j = ShopStore.pick(c, "comment_id", "user_name", "content", "comment_rank");
        j.put("user_image", ShopStore.url(c.getString("headimg")));
        j.put("add_time", c.getString("add_time"));
        JSONArray imgs = new JSONArray();
        for (Object p : c.getJSONArray("images") == null ? new JSONArray() : c.getJSONArray("images")) {
            JSONObject i = new JSONObject(true);
            i.put("image_url", ShopStore.url((String) p));
            i.put("thumb_url", ShopStore.url((String) p));
            imgs.add(i);
        }
        j.put("shaidan_img", imgs);
        return j;
    }

    /** {total, rank_avg} of the goods' reviews. */
    static JSONObject commentTotals(List<JSONObject> all) {
        JSONObject t = new JSONObject(true);
        t.put("total", all.size());
        t.put("rank_avg", all.isEmpty() ? BigDecimal.ZERO : BigDecimal.valueOf(all.stream().mapToInt(c -> c.getIntValue("comment_rank")).sum())
                .divide(BigDecimal.valueOf(all.size()), 1, BigDecimal.ROUND_HALF_UP));
        return t;
    }

    Object goodsInfo(Req q) {
        JSONObject u = s.user(q, false);
        JSONObject g = goods(q);
        if (!"1".equals(g.getString("shelf"))) {
            throw new ShopStore.Fail(400, "商品已下架");
        }
        long now = s.now();
        boolean seckill = g.containsKey("promote_price") && g.getLongValue("promote_end_date") > now;
        boolean notStarted = seckill && g.getLongValue("promote_start_date") > now;
        JSONObject d = new JSONObject(true);
        d.putAll(ShopStore.pick(g, "goods_id", "goods_name", "shop_price", "market_price", "user_price", "sku_price", "star_price", "goods_number"));
        d.put("type", seckill ? "1" : "0");
        d.put("my_price", new BigDecimal(seckill ? ShopStore.myPrice(g.getString("promote_price"), g, u) : ShopStore.tierPrice(g, u)));
        d.put("price_low", new BigDecimal(seckill ? g.getString("promote_price") : g.getString("shop_price")));
        d.put("coupon_price", seckill ? g.getString("promote_price") : "");
        d.put("goods_promote", seckill ? g.getLongValue("promote_end_date") - now : 0);
        d.put("not_time", notStarted ? "即将开抢" : "");
        d.put("goods_promote_start", notStarted ? g.getLongValue("promote_start_date") - now : 0);
        d.put("skill_num", g.getString("salenum"));
        d.put("sales", g.getString("salenum"));
        d.put("album", album(g).stream().map(ShopStore::url).collect(Collectors.toList()));
        d.put("goods_cart", u == null ? 0 : s.cart.stream().filter(c -> u.getString("user_id").equals(c.getString("user_id")))
                .mapToInt(c -> c.getIntValue("goods_number")).sum());
        d.put("is_attention", u != null && favs(favGoods, u).contains(g.getString("goods_id")) ? 1 : 0);
        d.put("user_grade", u == null ? "" : u.getString("user_grade"));
        d.put("integral", g.getIntValue("give_integral"));
        d.put("bonux_money", g.getIntValue("bonus_money"));
        d.put("assure", s.seed.getJSONArray("assure"));
        d.put("attribute", attributes(g));
        d.put("product_param", params(g).stream().map(p -> p.getString("attr_name")).collect(Collectors.joining(" ")));
        d.put("goods_desc", "<p>" + g.getString("goods_name") + "，产地" + g.getString("production") + "。</p>"
                + album(g).stream().map(p -> "<img src=\"" + ShopStore.url(p) + "\"/>").collect(Collectors.joining()));
        List<JSONObject> all = comments(g);
        JSONObject info = new JSONObject(true);
        info.put("totals", commentTotals(all));
        info.put("comment_list", all.stream().limit(2).map(BrowseRoutes::comment).collect(Collectors.toList()));
        d.put("comment_info", info);
        JSONObject sup = ShopStore.find(s.suppliers, "supplier_id", g.getString("supplier_id"));
        d.put("supplier_info", sup == null ? new JSONObject() : shopInfo(sup));
        String top = s.topCategory(g.getString("cat_id"));
        d.put("recomend_goods_list", s.onShelf(o -> o != g && top.equals(s.topCategory(o.getString("cat_id")))).stream().limit(6).map(o -> {
            JSONObject j = ShopStore.pick(o, "goods_id", "goods_name", "shop_price", "market_price");
            j.put("goods_thumb", ShopStore.url(o.getString("goods_thumb")));
            return j;
        }).collect(Collectors.toList()));
        d.put("detail_goods_ad", advert("detail_cat_" + top));
        d.put("detail_common_ad", advert("detail_common"));
        return ShopStore.ok(d);
    }

    /** Stock of the chosen spec values and their pictures (the goods' gallery when none has one). */
    Object attrPrice(Req q) {
        JSONObject g = goods(q);
        String attr = q.params.getOrDefault("goods_attr", "");
        List<String> imgs = new ArrayList<>();
        for (Object a : g.getJSONArray("attrs")) {
            for (Object v : ((JSONObject) a).getJSONArray("values")) {
                if (ShopStore.attrIds(attr).contains(((JSONObject) v).getString("attr_value_id")) && ((JSONObject) v).containsKey("img")) {
                    imgs.add(((JSONObject) v).getString("img"));
                }
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("product_num", s.stock(g, attr));
        d.put("goods_gallery", (imgs.isEmpty() ? album(g) : imgs).stream().map(p -> {
            JSONObject i = new JSONObject();
            i.put("img_url", ShopStore.url(p));
            return i;
        }).collect(Collectors.toList()));
        return ShopStore.ok(d);
    }

    Object goodsParam(Req q) {
        return ShopStore.ok(params(goods(q)));
    }

    Object commentType(Req q) {
        List<JSONObject> all = comments(goods(q));
        List<JSONObject> types = new ArrayList<>();
        for (int i = 0; i < COMMENT_TYPES.length; i++) {
            JSONObject t = new JSONObject(true);
            t.put("type_id", String.valueOf(i + 1));
            t.put("name", COMMENT_TYPES[i]);
            t.put("num", all.stream().filter(commentFilter(String.valueOf(i + 1))).count());
            types.add(t);
        }
        JSONObject d = new JSONObject();
        d.put("comment_cat", types);
        return ShopStore.ok(d);
    }

    /** One page of the goods' reviews of a type (newest first); totals (old screens: total) of that type. */
    Object goodsComment(Req q) {
        List<JSONObject> all = comments(goods(q)).stream().filter(commentFilter(q.params.getOrDefault("type_id", "1")))
                .sorted((a, b) -> Long.compare(b.getLongValue("add_time"), a.getLongValue("add_time"))).collect(Collectors.toList());
        JSONObject page = ShopStore.page(all.stream().map(BrowseRoutes::comment).collect(Collectors.toList()), q, 10);
        JSONObject d = new JSONObject(true);
        d.put("totals", commentTotals(all));
        JSONObject old = commentTotals(all);
        old.put("rank_avg", old.getBigDecimal("rank_avg").setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        d.put("total", old);
        d.put("comment_list", page.get("data"));
        page.put("data", d);
        return page;
    }

    /** Favourite (type 1) or drop (type 2) a goods from the detail page. */
    Object goodsCollect(Req q) {
        String type = ShopStore.need(q, "type");
        if (!type.equals("1") && !type.equals("2")) {
            throw new ShopStore.Fail(400, "type 参数错误");
        }
        collect(q, type.equals("1"));
        return ShopStore.envelope(200, type.equals("1") ? "收藏成功" : "已取消收藏", null, false);
    }

    /** Adds or removes a favourite goods; answers how many the user has. */
    Object collect(Req q, boolean add) {
        List<String> favs = favs(favGoods, s.user(q, true));
        String id = goods(q).getString("goods_id");
        favs.remove(id);
        if (add) {
            favs.add(id);
        }
        return ShopStore.envelope(200, add ? "收藏成功" : "已取消收藏", favs.size(), false);
    }

    /** CollectGoods, newest favourite first; goods_price is the user's grade price. */
    Object collectList(Req q) {
        JSONObject u = s.user(q, true);
        List<JSONObject> out = new ArrayList<>();
        for (String id : favs(favGoods, u)) {
            JSONObject g = ShopStore.find(s.goods, "goods_id", id);
            JSONObject j = ShopStore.pick(g, "goods_id", "goods_name", "supplier_id", "shop_price");
            j.put("rec_id", id);
            j.put("user_id", u.getString("user_id"));
            j.put("goods_price", ShopStore.tierPrice(g, u));
            j.put("goods_thumb", ShopStore.url(g.getString("goods_thumb")));
            j.put("is_attention", "1");
            j.put("is_on_sale", g.getIntValue("shelf"));
            out.add(0, j);
        }
        return ShopStore.page(out, q, 20);
    }

    JSONObject supplier(Req q) {
        JSONObject sup = ShopStore.find(s.suppliers, "supplier_id", ShopStore.need(q, "supplier_id"));
        if (sup == null) {
            throw new ShopStore.Fail(400, "店铺不存在");
        }
        return sup;
    }

    Object follow(Req q, boolean add) {
        List<String> favs = favs(favShops, s.user(q, true));
        String id = supplier(q).getString("supplier_id");
        favs.remove(id);
        if (add) {
            favs.add(id);
        }
        return ShopStore.envelope(200, add ? "关注成功" : "已取消关注", favs.size(), false);
    }

    /** Supplier: the shop, its counts, followers, whether the viewer follows it, and its hot goods. */
    JSONObject shop(JSONObject sup, JSONObject viewer) {
        String id = sup.getString("supplier_id");
        JSONObject info = shopInfo(sup);
        JSONObject j = ShopStore.pick(sup, "supplier_id", "supplier_name", "supplier_intro", "supplier_address", "supplier_tel",
                "supplier_hours", "supplier_latitude", "supplier_longitude", "detail_star");
        j.put("supplierid", id);
        j.put("shop_name", sup.getString("supplier_name"));
        j.put("supplier_logo", info.getString("shop_logo"));
        j.put("shop_logo", info.getString("shop_logo"));
        j.put("product_num", info.getString("product_num"));
        j.put("sale_num", info.getString("sale_num"));
        j.put("star", new BigDecimal(sup.getString("star")).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        j.put("guanzhu_num", String.valueOf(sup.getIntValue("fans") + favShops.values().stream().filter(f -> f.contains(id)).count()));
        j.put("supplier_guanzhu", viewer != null && favs(favShops, viewer).contains(id) ? 1 : 0);
        j.put("hot_goods", s.onShelf(g -> id.equals(g.getString("supplier_id"))).stream()
                .sorted((a, b) -> b.getIntValue("salenum") - a.getIntValue("salenum")).limit(4).map(g -> {
                    JSONObject h = ShopStore.homeGood(g);
                    h.put("img_url", ShopStore.url(g.getString("goods_thumb")));
                    return h;
                }).collect(Collectors.toList()));
        return j;
    }

    Object followList(Req q) {
        JSONObject u = s.user(q, true);
        List<JSONObject> out = new ArrayList<>();
        for (String id : favs(favShops, u)) {
            out.add(0, shop(ShopStore.find(s.suppliers, "supplier_id", id), u));
        }
        return ShopStore.page(out, q, 20);
    }

    Object supplierInfo(Req q) {
        return ShopStore.ok(shop(supplier(q), s.user(q, false)));
    }

    Object supplierGoods(Req q) {
        String id = supplier(q).getString("supplier_id");
        return s.goodsPage(q, g -> id.equals(g.getString("supplier_id")));
    }

    /** GoodCat {list}: a page of the ODM goods. */
    Object odmList(Req q) {
        return ShopStore.inData("list", ShopStore.page(s.onShelf(g -> g.getBooleanValue("odm")).stream().map(ShopStore::homeGood)
                .collect(Collectors.toList()), q, 10));
    }

    /** The points page's daily check-in; the same day's check-in as the home icon's. */
    Object signIn(Req q) {
        JSONObject u = s.user(q, true);
        int state = s.signState(u);
        if (state != 100) {
            throw new ShopStore.Fail(400, state == 102 ? "普通会员只可签到一次" : "今天已签到，明天再来哦");
        }
        s.lastSign.put(u.getString("user_id"), LocalDate.now(ShopStore.ZONE));
        int points = s.seed.getJSONObject("points").getIntValue("sign");
        s.addPoints(u, points, "每日签到");
        return ShopStore.envelope(200, "签到成功，获得" + points + "积分", null, false);
    }
}
