/*
 * Static calls used by the screens. Each one picks an API style from HttpClient, adds the
 * signed-in uid from AppConfig and executes with a callback. The service calls go through
 * HttpCallback's envelope, while cxInfo reads the app API's {code, msg, data} itself. Tags are
 * fixed strings or the caller's own context or object, which is what cancel later matches.
 */
package com.evremex.gwq.phonelivexm.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evremex.gwq.phonelivexm.AppConfig;
import com.evremex.gwq.phonelivexm.interfaces.CommonCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class HttpUtil {
    public static void cancel(Object tag) {
        HttpClient.getInstance().cancel(tag);
    }

    public static void getBalance(HttpCallback callback) {
        // Because the tag is fixed, cancel("getBalance") drops every pending balance request at
        // once.
        HttpClient.getInstance().get("User.getBalance", "getBalance")
                .params("uid", AppConfig.getInstance().getUid())
                .execute(callback);
    }

    /**
     * The signed-in user's info (JSON text of the data object), tagged with the context.
     */
    public static void cxInfo(Context context, final CommonCallback<String> callback) {
        HttpClient.getInstance().get2("cxinfo", context)
                .params("uid", AppConfig.getInstance().getUid())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject obj = JSON.parseObject(response.body());
                        // Only code 1 reaches the callback; any other code calls nothing back and
                        // shows nothing.
                        if (obj.getIntValue("code") == 1) {
                            callback.callback(obj.getString("data"));
                        }
                    }
                });
    }

    public static void getVideoContent(String videoId, HttpCallback callback) {
        // Sends both the viewer's uid and the video id, and the caller's HttpCallback receives the
        // video's info items.
        HttpClient.getInstance().get("Video.getVideo", "getVideoContent")
                .params("uid", AppConfig.getInstance().getUid())
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * Follows or unfollows touid; the callback gets the new state, 1 followed or 0 not.
     */
    public static void setAttention(Object tag, int from, String touid, final CommonCallback<Integer> callback) {
        HttpClient.getInstance().get("User.setAttent", tag)
                .params("uid", AppConfig.getInstance().getUid())
                .params("touid", touid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // In this envelope code 0 means success, and the first info item carries
                        // isattent, e.g. {"isattent":1} reports 1. Other codes, or an empty info,
                        // call nothing back.
                        if (code == 0 && info.length > 0) {
                            callback.callback(JSON.parseObject(info[0]).getInteger("isattent"));
                        }
                    }
                });
    }
}
