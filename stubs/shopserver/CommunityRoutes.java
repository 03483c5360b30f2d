// Stand-in of the shop's backend: endpoints for community and sharing.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import shopserver.ShopServer.Req;
import shopserver.ShopStore.Fail;

final class CommunityRoutes {
    private final ShopStore s;

    CommunityRoutes(ShopStore s) {
        this.s = s;
        s.route("/App_news/search", this::search);
        s.route("/App_news/article_info", this::articleInfo);
        s.route("/App_news/comment_list", q -> ShopStore.page(threads(article(q), viewer(q)), q, 10));
        s.route("/App_news/article_comment", this::addComment);
        s.route("/App_news/article_copy", this::copy);
        s.route("/App_news/share_article", this::shareArticle);
        s.route("/App_news/article_add", this::add);
        s.route("/Like/liked", q -> like(article(q), q, true));
        s.route("/Like/unliked", q -> like(article(q), q, false));
        s.route("/Like/comment_liked", q -> like(comment(q), q, true));
        s.route("/Like/comment_unliked", q -> like(comment(q), q, false));
        s.route("/User_money_log/creat_article_order", this::order);
        s.route("/goods/share_goods", this::shareGoods);
    }

    String viewer(Req q) {
        JSONObject u = s.user(q, false);
        return u == null ? null : u.getString("user_id");
    }

    JSONObject article(Req q) {
        JSONObject a = ShopStore.find(s.articles, "article_id", ShopStore.need(q, "article_id"));
        if (a == null) {
            throw new Fail(400, "文章不存在");
        }
        return a;
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> comments(JSONObject a) {
        return (List<JSONObject>) (List<?>) a.getJSONArray("comments");
    }

    JSONObject comment(Req q) {
        String id = ShopStore.need(q, "comment_id");
        for (JSONObject a : s.articles) {
            JSONObject c = ShopStore.find(comments(a), "comment_id", id);
            if (c != null) {
                return c;
            }
        }
        throw new Fail(400, "评论不存在");
    }

    /** Titles or texts holding the keyword, newest first. */
    Object search(Req q) {
        String keyword = ShopStore.need(q, "keyword");
        String viewer = viewer(q);
        return ShopStore.page(s.articles.stream().filter(a -> a.getString("title").contains(keyword) || a.getString("content").contains(keyword))
                .sorted(Comparator.comparingLong(a -> -a.getLongValue("add_time"))).map(a -> s.article(a, viewer))
                .collect(Collectors.toList()), q, 10);
    }

    Object articleInfo(Req q) {
        JSONObject a = article(q);
        String viewer = viewer(q);
        JSONObject j = s.article(a, viewer);
        j.put("headimg", ShopStore.url(a.getString("headimg")));
        j.put("comment_list", threads(a, viewer));
        JSONObject d = new JSONObject();
        d.put("news_info", j);
        return ShopStore.ok(d);
    }

    JSONObject commentBean(JSONObject c, String viewer) {
        JSONObject j = ShopStore.pick(c, "comment_id", "user_id", "user_name", "rec_user_name", "content", "add_time");
        j.put("headimg", ShopStore.url(c.getString("headimg")));
        j.put("liked", String.valueOf(c.getJSONArray("likers").size()));
        j.put("is_like", c.getJSONArray("likers").contains(viewer) ? "1" : "0");
        return j;
    }

    /** Comments newest first, each with its replies (rec_list) oldest first. */
    List<JSONObject> threads(JSONObject a, String viewer) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : comments(a)) {
            if ("0".equals(c.getString("parent_id"))) {
                JSONObject j = commentBean(c, viewer);
                j.put("rec_list", comments(a).stream().filter(r -> c.getString("comment_id").equals(r.getString("parent_id")))
                        .map(r -> commentBean(r, viewer)).collect(Collectors.toList()));
                out.add(0, j);
            }
        }
        return out;
    }

    /** A comment on the article (parent_id 0) or a reply in a comment's thread, to the user rec_id. */
    Object addComment(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject a = article(q);
        String content = q.params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new Fail(400, "请输入评论内容");
        }
        String parent = q.params.getOrDefault("parent_id", "0");
        if (!"0".equals(parent) && ShopStore.find(comments(a), "comment_id", parent) == null) {
            throw new Fail(400, "评论不存在");
        }
        String rec = q.params.getOrDefault("rec_id", "");
        JSONObject to = ShopStore.find(comments(a), "user_id", rec);
        JSONObject c = new JSONObject(true);
        c.put("comment_id", String.valueOf(s.articles.stream().flatMap(x -> comments(x).stream())
                .mapToInt(x -> x.getIntValue("comment_id")).max().orElse(0) + 1));
        c.put("parent_id", parent);
        c.put("rec_id", rec);
        c.put("rec_user_name", to != null ? to.getString("user_name") : rec.equals(a.getString("user_id")) ? a.getString("user_name") : "");
        c.put("user_id", u.getString("user_id"));
        c.put("user_name", u.getString("user_name"));
        c.put("headimg", u.getString("headimg"));
        c.put("content", content);
        c.put("likers", new JSONArray());
        c.put("add_time", s.now());
        comments(a).add(c);
        return ShopStore.envelope(200, "评论成功", null, false);
    }

    /** Adds or takes the session's user to / from the likers of an article or comment. */
    Object like(JSONObject target, Req q, boolean add) {
        String id = s.user(q, true).getString("user_id");
        JSONArray likers = target.getJSONArray("likers");
        likers.remove(id);
        if (add) {
            likers.add(id);
        }
        return ShopStore.envelope(200, add ? "点赞成功" : "已取消", likers.size(), false);
    }

    Object copy(Req q) {
        String id = s.user(q, true).getString("user_id");
        JSONObject a = article(q);
        if (id.equals(a.getString("user_id"))) {
            throw new Fail(400, "不能转载自己的文章");
        }
        if (!a.getJSONArray("copiers").contains(id)) {
            a.getJSONArray("copiers").add(id);
        }
        return ShopStore.envelope(200, "转载成功", null, false);
    }

    Object shareArticle(Req q) {
        JSONObject info = new JSONObject();
        info.put("article_url", ShopStore.url("mobile/article.php?id=" + article(q).getString("article_id")));
        JSONObject d = new JSONObject();
        d.put("news_info", info);
        return ShopStore.ok(d);
    }

    /** A new article by the session's user: text (is_image 0), pictures (1) or a video (2) uploaded before. */
    Object add(Req q) {
        JSONObject u = s.user(q, true);
        String title = ShopStore.need(q, "title");
        String type = ShopStore.need(q, "is_image");
        String files = q.params.getOrDefault("file_url", "");
        if (!type.matches("[012]") || type.equals("0") != files.isEmpty()) {
            throw new Fail(400, "is_image 参数错误");
        }
        for (String f : files.isEmpty() ? new String[0] : files.split(",")) {
            if (!s.uploads.containsKey(f)) {
                throw new Fail(400, "文件不存在：" + f);
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("article_id", String.valueOf(s.articles.stream().mapToInt(x -> x.getIntValue("article_id")).max().orElse(0) + 1));
        a.put("user_id", u.getString("user_id"));
        a.put("user_name", u.getString("user_name"));
        a.put("headimg", u.getString("headimg"));
        a.put("title", title);
        a.put("content", q.params.getOrDefault("content", ""));
        a.put("file_url", files);
        a.put("is_image", type);
        a.put("is_fee", "0");
        a.put("price", "0.00");
        a.put("business", ShopStore.find(s.suppliers, "user_id", u.getString("user_id")) != null);
        for (String list : new String[]{"likers", "buyers", "copiers", "comments"}) {
            a.put(list, new JSONArray());
        }
        a.put("add_time", s.now());
        s.articles.add(a);
        return ShopStore.envelope(200, "发表成功", null, false);
    }

    /** Buys a paid article: from the balance at once (surplus 1), or an unpaid order (ShopStore.orders) for /payment/pay (BuyRoutes). */
    Object order(Req q) {
        JSONObject u = s.user(q, true);
        JSONObject a = article(q);
        String id = u.getString("user_id");
        if (!"1".equals(a.getString("is_fee"))) {
            throw new Fail(400, "该文章无需付费");
        }
        if ("1".equals(s.article(a, id).getString("is_buy"))) {
            throw new Fail(400, "已购买该文章");
        }
        BigDecimal price = new BigDecimal(a.getString("price"));
        if ("1".equals(q.params.get("surplus"))) {
            BigDecimal money = new BigDecimal(u.getString("user_money"));
            if (money.compareTo(price) < 0) {
                throw new Fail(400, "余额不足");
            }
            u.put("user_money", money.subtract(price).setScale(2).toPlainString());
            a.getJSONArray("buyers").add(id);
            return ShopStore.envelope(200, "支付成功", null, false);
        }
        JSONObject o = new JSONObject(true);
        o.put("log_id", "A" + (s.orders.size() + 1));
        o.put("order_id", o.getString("log_id"));
        o.put("user_id", id);
        o.put("article_id", a.getString("article_id"));
        o.put("state", "await_pay");
        o.put("goods_list", new JSONArray());
        o.put("order_amount", price);
        o.put("add_time", s.now());
        s.orders.add(o);
        JSONObject d = new JSONObject();
        d.put("data", ShopStore.pick(o, "log_id", "order_amount"));
        return ShopStore.ok(d);
    }

    /** GoodsShare: the goods' page carries the sharer (u), whose name and head picture go on the poster. */
    Object shareGoods(Req q) {
        JSONObject u = s.user(q, false);
        JSONObject g = ShopStore.find(s.goods, "goods_id", ShopStore.need(q, "goods_id"));
        if (g == null || !"1".equals(g.getString("shelf"))) {
            throw new Fail(400, "商品不存在或已下架");
        }
        JSONObject j = ShopStore.pick(g, "goods_name", "shop_price");
        j.put("goods_thumb", ShopStore.url(g.getString("goods_thumb")));
        j.put("goods_url", ShopStore.url("mobile/goods.php?id=" + g.getString("goods_id") + (u == null ? "" : "&u=" + u.getString("user_id"))));
        j.put("user_name", u == null ? "" : u.getString("user_name"));
        j.put("user_headimg", u == null ? "" : u.getString("headimg"));
        return ShopStore.ok(j);
    }
}
