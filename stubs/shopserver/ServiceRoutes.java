// Stand-in of the shop's backend: endpoints for service: messages, customer service, help and agreements, applications.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import shopserver.ShopServer.Req;

import static shopserver.ShopStore.envelope;
import static shopserver.ShopStore.find;
import static shopserver.ShopStore.inData;
import static shopserver.ShopStore.need;
import static shopserver.ShopStore.ok;
import static shopserver.ShopStore.page;
import static shopserver.ShopStore.pick;
import static shopserver.ShopStore.url;

final class ServiceRoutes {
    private final ShopStore s;
    private final List<JSONObject> news, kefu;
    private final List<JSONObject> feedback = new ArrayList<>();

    ServiceRoutes(ShopStore s) {
        this.s = s;
        news = s.list("news");
        kefu = s.list("kefu");
        s.route("/message/system_message_list", this::messageList);
        s.route("/message/system_message_info", this::messageInfo);
        s.route("/message/del_system_message", this::deleteMessage);
        s.route("/Message/get_server_user", q -> ok(kefu.stream().map(k -> {
            JSONObject j = pick(k, "user_id", "server_name");
            j.put("headimg_url", url(k.getString("headimg")));
            return j;
        }).collect(Collectors.toList())));
        s.route("/user/help_list", this::helpList);
        s.route("/app_news/news_info", this::newsInfo);
        s.route("/user/setting_article", this::settingArticle);
        s.route("/user/feedback", this::feedback);
    }

    /** MsgItem; message_open is the read flag (0 unread). */
    static JSONObject message(JSONObject m) {
        JSONObject j = pick(m, "message_id", "message_type_name", "message_body", "redirect_type", "redirect_value");
        j.put("message_time", m.getLongValue("add_time"));
        j.put("message_open", m.getIntValue("is_read"));
        return j;
    }

    JSONObject own(Req q) {
        String id = s.user(q, true).getString("user_id");
        JSONObject m = find(s.messages, "message_id", need(q, "message_id"));
        if (m == null || !id.equals(m.getString("user_id"))) {
            throw new ShopStore.Fail(400, "消息不存在");
        }
        return m;
    }

    Object messageList(Req q) {
        String id = s.user(q, true).getString("user_id");
        return inData("sys_message_list", page(s.messages.stream().filter(m -> id.equals(m.getString("user_id")))
                .sorted(Comparator.comparingLong(m -> -m.getLongValue("add_time"))).map(ServiceRoutes::message)
                .collect(Collectors.toList()), q, 8));
    }

    Object messageInfo(Req q) {
        JSONObject m = own(q);
        m.put("is_read", "1");
        JSONObject d = new JSONObject();
        d.put("sys_message_info", message(m));
        return ok(d);
    }

    Object deleteMessage(Req q) {
        s.messages.remove(own(q));
        return envelope(200, "删除成功", null, false);
    }

    Object helpList(Req q) {
        JSONObject d = new JSONObject();
        d.put("list", news.stream().filter(n -> n.getBooleanValue("help"))
                .map(n -> pick(n, "article_id", "cat_id", "title", "add_time")).collect(Collectors.toList()));
        return ok(d);
    }

    /** NewsDetail of a help or news article, or of a community article (goods-page ads link those). */
    Object newsInfo(Req q) {
        String id = need(q, "article_id");
        JSONObject n = find(news, "article_id", id);
        if (n == null) {
            n = find(s.articles, "article_id", id);
        }
        if (n == null) {
            throw new ShopStore.Fail(400, "文章不存在");
        }
        n.put("click_count", n.getIntValue("click_count") + 1);
        JSONObject d = new JSONObject();
        d.put("news_info", pick(n, "article_id", "cat_id", "title", "content", "add_time", "file_url", "click_count"));
        return ok(d);
    }

    /** RegisterProtocol: the HTML of about, service, agreement or rule. */
    Object settingArticle(Req q) {
        String content = s.seed.getJSONObject("setting_articles").getString(need(q, "type"));
        if (content == null) {
            throw new ShopStore.Fail(400, "type 参数错误");
        }
        JSONObject d = new JSONObject();
        d.put("content", content);
        return ok(d);
    }

    Object feedback(Req q) {
        JSONObject f = new JSONObject();
        f.put("user_id", s.user(q, true).getString("user_id"));
        f.put("suggestion", need(q, "suggestion"));
        f.put("add_time", s.now());
        feedback.add(f);
        return envelope(200, "提交成功", null, false);
    }
}
