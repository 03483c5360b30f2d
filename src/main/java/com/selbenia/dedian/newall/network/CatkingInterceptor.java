/*
 * Adds a time-based signature to each outgoing request unless one is already present. Form bodies
 * are rebuilt with their original encoded fields plus ns_sign and ns_time. Requests with no body
 * get the two values as query parameters. Any other body type passes through unchanged. The time
 * is the local time in seconds shifted by a saved offset, and the signature is MD5Util's digest of
 * that number written in decimal.
 */
package com.selbenia.dedian.newall.network;

import com.selbenia.dedian.application.ShopApplication;
import com.selbenia.dedian.utils.SharedPreferenceUtil;

import java.io.IOException;

import net.sourceforge.simcpux.MD5Util;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 给请求补上签名参数 ns_sign / ns_time（与 ShopHttpClient 的签名相同）。
 * ShopHttpClient 自己已带上签名的请求原样放行；CatkingApi 的请求在这里补：
 * 表单 POST 加到表单里，其余加到 URL 参数里。
 */
public class CatkingInterceptor implements Interceptor {
    private static final String SIGN = "ns_sign";
    private static final String TIME = "ns_time";
    private static final String CHARSET_NAME = "UTF-8";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                // An existing ns_sign means the request is already signed, so it proceeds
                // untouched instead of getting a second set of parameters.
                if (SIGN.equals(form.name(i))) {
                    return chain.proceed(request);
                }
            }
            long time = signTime();
            FormBody.Builder builder = new FormBody.Builder();
            // addEncoded copies the names and values exactly as already encoded, so they are not
            // percent-encoded a second time. The new fields use add, which does encode them.
            for (int i = 0; i < form.size(); i++) {
                builder.addEncoded(form.encodedName(i), form.encodedValue(i));
            }
            builder.add(SIGN, sign(time));
            builder.add(TIME, String.valueOf(time));
            // Keeps the original method, such as POST, and swaps only the body.
            request = request.newBuilder().method(request.method(), builder.build()).build();
        } else if (body == null && request.url().queryParameter(SIGN) == null) {
            long time = signTime();
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter(SIGN, sign(time))
                    .addQueryParameter(TIME, String.valueOf(time))
                    .build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }

    /**
     * 服务器时间（秒）：本地时间加上保存的与服务器的时间差
     */
    private static long signTime() {
        // Example: a local time of 1000 s with a stored offset of -30 gives 970. The offset is 0
        // when no value has been saved.
        return System.currentTimeMillis() / 1000
                + SharedPreferenceUtil.getLongData(ShopApplication.getContext(), "time_diffence", 0);
    }

    /**
     * 签名原文同 ShopHttpClient：getSignUserRegister(url) 的内容（为空）加上时间
     */
    private static String sign(long time) {
        // The same time value fills both ns_time and the signature input, so the two parameters
        // always agree.
        return MD5Util.MD5Encode(String.valueOf(time), CHARSET_NAME);
    }
}
