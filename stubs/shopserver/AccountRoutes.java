// Stand-in of the shop's backend: endpoints for account: log in, register, passwords, profile, mine, settings.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import shopserver.ShopServer.Req;
import shopserver.ShopStore.Fail;

/**
 * A user's payment password: user fields is_surplus_open (0 none, 1 set) and pay_password (as typed).
 * SMS codes: ShopStore.texted (phone → last code), printed in the log as the phone would show it.
 */
final class AccountRoutes {
    private final ShopStore s;

    AccountRoutes(ShopStore s) {
        this.s = s;
        s.route("/user_security/send_auth_code", q -> text(s.user(q, true).getString("mobile_phone")));
        s.route("/user_security/open_pay_password", this::openPayPassword);
        s.route("/user_security/close_pay_password", this::closePayPassword);
        s.route("/user/send_forget_code", q -> text(registered(q).getString("mobile_phone")));
        s.route("/user/reset_password", this::resetPassword);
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
