// Stand-in of the shop's backend: endpoints for account: log in, register, passwords, profile, mine, settings.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer.Req;
import shopserver.ShopStore.Fail;

/**
 * A user's payment password: user fields is_surplus_open (0 none, 1 set) and pay_password (as typed).
 * SMS codes: ShopStore.texted (phone → last code), printed in the log as the phone would show it.
 */
final class AccountRoutes {
    static final String[] SEX = {"保密", "男", "女"};
    private final ShopStore s;

    AccountRoutes(ShopStore s) {
        this.s = s;
        for (JSONObject u : s.users) {
            u.put("sex_name", SEX[u.getIntValue("sex")]);
            u.put("birthday_name", u.getString("birthday"));
        }
        s.route("/user_security/send_auth_code", q -> text(s.user(q, true).getString("mobile_phone")));
        s.route("/user_security/open_pay_password", this::openPayPassword);
        s.route("/user_security/close_pay_password", this::closePayPassword);
        s.route("/user/send_forget_code", q -> text(registered(q).getString("mobile_phone")));
        s.route("/user/reset_password", this::resetPassword);
        s.route("/user/send_verification_code", this::sendCode);
        s.route("/user/register", q -> logIn(newUser(q, null), "注册成功"));
        s.route("/user/detect", this::detect);
        s.route("/user/typelogin", q -> logIn(newUser(q, ShopStore.need(q, "type") + "_openid"), "登录成功"));
        s.route("/user/binding", this::binding);
        s.route("/user/logout", q -> {
            s.sessions.remove(q.params.get("key"));
            return ShopStore.envelope(200, "已退出登录", null, false);
        });
        s.route("/user/modify_user_info", this::modify);
    }

    /** "Texts" a new 6-digit code to the phone. */
    JSONObject text(String phone) {
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.texted.put(phone, code);
        System.out.println("shop stand-in: SMS to " + phone + ": verification code " + code);
        return ShopStore.envelope(200, "验证码已发送", null, false);
    }

    /** The code last texted to the phone must be the one sent; it is used up. */
    void checkCode(String phone, Req q) {
        if (!ShopStore.need(q, "verification_code").equals(s.texted.get(phone))) {
            throw new Fail(400, "验证码错误");
        }
        s.texted.remove(phone);
    }

    static String newPassword(Req q) {
        String p = ShopStore.need(q, "password");
        if (!p.equals(ShopStore.need(q, "password_repeat"))) {
            throw new Fail(400, "两次输入的密码不一致");
        }
        if (p.length() < 6) {
            throw new Fail(400, "密码至少6位");
        }
        return p;
    }

    JSONObject registered(Req q) {
        JSONObject u = ShopStore.find(s.users, "mobile_phone", ShopStore.need(q, "mobile"));
        if (u == null) {
            throw new Fail(400, "该手机号未注册");
        }
        return u;
    }

    Object resetPassword(Req q) {
        JSONObject u = registered(q);
        String p = newPassword(q);
        checkCode(u.getString("mobile_phone"), q);
        u.put("password", p);
        return ShopStore.envelope(200, "密码已重置", null, false);
    }

    JSONObject logIn(JSONObject u, String msg) {
        String key = s.token();
        s.sessions.put(key, u);
        JSONObject d = s.userInfo(u);
        d.getJSONObject("user_info").put("sesskey", key);
        d.getJSONObject("user_info").put("cookies", "PHPSESSID=" + key);
        return ShopStore.envelope(200, msg, d, false);
    }

    /** A registered phone gets a code only to link an account (logos); 400 tells the app it is taken. */
    Object sendCode(Req q) {
        String phone = ShopStore.need(q, "mobile");
        if (ShopStore.find(s.users, "mobile_phone", phone) != null && !q.params.containsKey("logos")) {
            throw new Fail(400, "该手机号已注册");
        }
        return text(phone);
    }

    /** Registers the phone under the inviter of invitation_code; openidField links a WeChat/QQ account. */
    JSONObject newUser(Req q, String openidField) {
        String phone = ShopStore.need(q, "mobile");
        String password = ShopStore.need(q, "password");
        if (ShopStore.find(s.users, "mobile_phone", phone) != null) {
            throw new Fail(400, "该手机号已注册");
        }
        JSONObject inviter = ShopStore.find(s.users, "invitation_code", q.params.get("invitation_code"));
        if (inviter == null) {
            throw new Fail(400, "邀请码不存在");
        }
        checkCode(phone, q);
        JSONObject u = s.seed.getJSONObject("new_user").clone();
        u.put("sex_name", SEX[0]);
        String id = String.valueOf(s.users.stream().mapToInt(x -> x.getIntValue("user_id")).max().orElse(0) + 1);
        u.put("user_id", id);
        u.put("mobile_phone", phone);
        u.put("password", password);
        u.put("user_name", "德店用户" + phone.substring(phone.length() - 4));
        u.put("invitation_code", "DD" + (8000 + Integer.parseInt(id)));
        u.put("parent_id", inviter.getString("user_id"));
        if (openidField != null) {
            u.put(openidField, ShopStore.need(q, "openid"));
            u.put("user_name", q.params.getOrDefault("nickname", u.getString("user_name")));
        }
        s.users.add(u);
        return u;
    }

    /** A known WeChat/QQ account logs in; an unknown one answers status 0 (bind a phone first). */
    Object detect(Req q) {
        JSONObject u = ShopStore.find(s.users, ShopStore.need(q, "type") + "_openid", ShopStore.need(q, "openid"));
        if (u != null) {
            return logIn(u, "登录成功");
        }
        JSONObject info = new JSONObject(true);
        info.put("status", 0);
        info.put("user_name", q.params.get("nickname"));
        info.put("user_grade", -1);
        JSONObject d = new JSONObject();
        d.put("user_info", info);
        return ShopStore.envelope(200, "请绑定手机号", d, false);
    }

    Object binding(Req q) {
        JSONObject u = registered(q);
        String field = ShopStore.need(q, "type") + "_openid";
        String openid = ShopStore.need(q, "openid");
        checkCode(u.getString("mobile_phone"), q);
        u.put(field, openid);
        return logIn(u, "关联成功");
    }

    /** Nickname, sex (0 secret, 1 male, 2 female), birthday, signature, region ids and the headimg file. */
    Object modify(Req q) {
        JSONObject u = s.user(q, true);
        String name = q.params.getOrDefault("user_name", "").trim();
        if (name.isEmpty()) {
            throw new Fail(400, "昵称不能为空");
        }
        int sex = ShopStore.number(q, "sex", 0);
        if (sex < 0 || sex > 2) {
            throw new Fail(400, "sex 参数错误");
        }
        u.put("user_name", name);
        u.put("sex", String.valueOf(sex));
        u.put("sex_name", SEX[sex]);
        u.put("birthday", q.params.getOrDefault("birthday", u.getString("birthday")));
        u.put("birthday_name", u.getString("birthday"));
        u.put("signature", q.params.getOrDefault("signature", u.getString("signature")));
        String[] parts = {"province", "city", "district", "township"};
        if (Arrays.stream(parts).anyMatch(p -> !q.params.getOrDefault(p, "").equals(u.getString(p)))) {
            List<String> names = new ArrayList<>();
            for (String p : parts) {
                u.put(p, q.params.getOrDefault(p, ""));
                JSONObject r = ShopStore.find(s.seed.getJSONArray("regions").toJavaList(JSONObject.class), "region_id", u.getString(p));
                if (r != null) {
                    names.add(r.getString("region_name"));
                }
            }
            u.put("area_name", String.join(" ", names));
        }
        ShopServer.Upload head = q.files.get("headimg");
        if (head != null) {
            String path = "data/upload/head/" + u.getString("user_id") + "_" + (s.uploads.size() + 1) + ".jpg";
            s.uploads.put(path, head.data);
            u.put("headimg", path);
        }
        return ShopStore.envelope(200, "保存成功", null, false);
    }

    /** type open: first set; type update: change a set one. */
    Object openPayPassword(Req q) {
        JSONObject u = s.user(q, true);
        boolean update = "update".equals(ShopStore.need(q, "type"));
        if (update != (u.getIntValue("is_surplus_open") == 1)) {
            throw new Fail(400, update ? "尚未设置支付密码" : "支付密码已设置");
        }
        String p = newPassword(q);
        checkCode(u.getString("mobile_phone"), q);
        u.put("pay_password", p);
        u.put("is_surplus_open", 1);
        return ShopStore.envelope(200, update ? "支付密码已修改" : "支付密码设置成功", null, false);
    }

    Object closePayPassword(Req q) {
        JSONObject u = s.user(q, true);
        if (u.getIntValue("is_surplus_open") != 1) {
            throw new Fail(400, "尚未设置支付密码");
        }
        checkCode(u.getString("mobile_phone"), q);
        u.remove("pay_password");
        u.put("is_surplus_open", 0);
        return ShopStore.envelope(200, "支付密码已关闭", null, false);
    }
}
