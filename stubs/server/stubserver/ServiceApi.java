// Stand-in for the app's server (not available): the service API, /api/public/?service=... -> {ret:200, data:{code:0, msg, info}}.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.Collections;
import static stubserver.StubServer.*;

final class ServiceApi {
    static JSONObject video(JSONObject v, String me) {
        JSONObject r = (JSONObject) v.clone(), u = usr(v.getString("uid"));
        r.put("attent", fol(me, u.getString("id")) ? 1 : 0);
        r.put("userinfo", o("id", u.get("id"), "user_nicename", u.get("user_nicename"), "avatar", u.get("avatar")));
        return r;
    }

    static void put(String n, H h) {
        SVC.put(n, q -> {
            Object r = h.run(q);
            return r instanceof JSONArray ? r : new JSONArray(Collections.singletonList(r));
        });
    }

    static void add() {
        put("Video.getVideoListhd", q -> {
            String me = uid(q, "uid"), h = get("acts", p(q, "hdid"), "活动").getString("id"), f = q.getOrDefault("flname", "");
            return map(rows(all("videos"), v -> h.equals(v.getString("hdid")) && (f.isEmpty() || f.equals(v.getString("fl")))), v -> video(v, me));
        });
        put("Video.getVideoListsearch", q -> {
            String me = uid(q, "uid"), k = p(q, "keyword");
            JSONArray h = arr(usr(me), "ls");
            h.remove(k);
            h.add(0, k);
            JSONArray r = rows(all("videos"), v -> v.getString("title").contains(k) || name(v.get("uid")).contains(k));
            if (r.isEmpty()) throw new Fail("暂无结果", 400);
            return map(r, v -> video(v, me));
        });
        H one = q -> video(vid(p(q, "videoid")), uid(q, "uid"));
        put("Video.getVideoListxq", one);
        put("Video.getVideo", one);
        put("User.getBalance", q -> o("coin", usr(q, "uid").get("coin"), "wx_appid", cfg("wx_appid")));
        put("User.setAttent", q -> o("isattent", toggle(uid(q, "uid"), uid(q, "touid"))));
        put("Home.getConfig", q -> o("video_cloud_type", tab("cfg").get("cloud"), "qiniu_host", B.substring(7), "qiniu_token", cfg("qiniu_token"),
                "qiniu_domain", B + "/files/", "tx_bucket", "videos", "tx_region", "local", "tx_host", B));
        put("Charge.getWxOrder", q -> {
            String u = uid(q, "uid");
            double v = Double.parseDouble(p(q, "money"));
            if (v <= 0 || v > 10000) throw new Fail("金额错误");
            int id = seq();
            list("orders").add(o("id", id, "uid", u, "money", v, "paid", 0, "addtime", now()));
            // WeChat Pay expects sign to be an MD5 or HMAC-SHA256 signature over these parameters,
            // but this stub sends only a hex Java hash code, and partnerid is fixed.
            return o("appid", cfg("wx_appid"), "partnerid", "1900000109", "prepayid", "wx" + id, "package", "Sign=WXPay",
                    "noncestr", "n" + id, "timestamp", "" + now(), "sign", Integer.toHexString((id + u).hashCode()));
        });
    }
}
