// Stand-in for the app's server (not available): the app API, /appapi/<name> -> {code:1, msg, data}.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.Arrays;
import java.util.Map;
import static stubserver.StubServer.*;

final class AppApi {
    static Object store(String k, JSONObject r) {
        r.put("addtime", now());
        list(k).add(r);
        return "";
    }

    static JSONObject act(JSONObject v) {
        if (v.getIntValue("hdid") == 0) throw new Fail("该视频未参加活动");
        return get("acts", v.getString("hdid"), "活动");
    }

    static JSONArray pks() { return all("pks"); }
    static boolean open(JSONObject k) { return k.getLongValue("end") > now(); }

    static JSONObject pkRow(JSONObject k) {
        JSONObject v = vid(k.getString("videoid"));
        return o("id", k.get("id"), "videoid", k.get("videoid"), "title", v.get("title"), "thumb", v.get("thumb"),
                "lzname", name(k.get("lzuid")), "tzname", name(k.get("tzuid")), "addtime", k.get("addtime"));
    }

    static JSONObject gift(JSONObject r) {
        JSONObject g = get("gifts", r.getString("giftid"), "礼物");
        return o("username", name(r.get("uid")), "giftname", g.get("giftname"), "gifticon", g.get("gifticon"), "addtime", r.get("addtime"));
    }

    static JSONArray named(JSONArray a, String f) {
        JSONArray r = new JSONArray();
        for (Object x : a) r.add(o(f, x));
        return r;
    }

    static double sum(JSONArray a, String f) {
        double s = 0;
        for (Object x : a) s += ((JSONObject) x).getDoubleValue(f);
        return s;
    }

    static double bal(String u) { return Math.round(sum(rows(list("qbmx"), eq("uid", u)), "money") * 100) / 100.0; }

    static int cnt(String pre, String suf) {
        int n = 0;
        for (Object f : list("follows")) if (f.toString().startsWith(pre) && f.toString().endsWith(suf)) n++;
        return n;
    }

    static void add() {
        Map<String, H> m = APP;
        m.put("gywm", q -> o("content", cfg("about")));
        m.put("hzgg", q -> o("content", cfg("scorerule")));
        m.put("yjfk", q -> store("feedback", o("uid", q.get("uid"), "content", p(q, "content"))));
        m.put("sjrz", q -> store("apply", o("name", p(q, "name"), "phone", p(q, "phone"), "ggtype", p(q, "ggtype"), "tgtime", p(q, "tgtime"))));
        m.put("pklistaa", q -> map(rows(list("tz"), eq("lzuid", uid(q, "uid"))), c -> {
            JSONObject z = usr(c.getString("tzuid"));
            return o("id", c.get("id"), "tzimg", z.get("avatar"), "tzname", z.get("user_nicename"), "addtime", c.get("addtime"));
        }));
        m.put("xtxx", q -> {
            if (q.containsKey("uid")) usr(q, "uid").put("readtime", now());
            if (list("xtxx").isEmpty()) throw new Fail("暂无消息");
            return list("xtxx");
        });
        m.put("unread", q -> {
            long t = usr(q, "uid").getLongValue("readtime");
            return rows(list("xtxx"), x -> x.getLongValue("addtime") > t).size();
        });
        m.put("cxinfo", q -> usr(q, "uid"));
        m.put("updinfo", q -> {
            JSONObject u = usr(q, "uid");
            String k = p(q, "keyword");
            if (!Arrays.asList("wdname", "user_nicename", "signature", "city", "age").contains(k)) throw new Fail("不能修改" + k);
            u.put(k, p(q, "value"));
            return "";
        });
        m.put("wdhy", q -> {
            String u = uid(q, "uid"), k = q.getOrDefault("keyword", "");
            return map(rows(all("users"), x -> fol(u, x.getString("id")) && fol(x.getString("id"), u) && x.getString("user_nicename").contains(k)),
                    x -> o("hyuid", x.get("id"), "hynickname", x.get("user_nicename"), "hyavatar", x.get("avatar")));
        });
        m.put("pklist", q -> map(pks(), AppApi::pkRow));
        m.put("wdpk", q -> {
            String u = uid(q, "uid");
            return map(rows(pks(), k -> u.equals(k.getString("lzuid")) || u.equals(k.getString("tzuid"))), AppApi::pkRow);
        });
        m.put("wdlw", q -> map(rows(list("gorder"), eq("to", uid(q, "uid"))), AppApi::gift));
        m.put("giftorder", q -> map(rows(list("gorder"), eq("pkid", pk(q).get("id"))), AppApi::gift));
        m.put("wdtp", q -> {
            String u = uid(q, "uid");
            return map(rows(pks(), k -> k.getJSONObject("votes").containsKey(u)), k -> {
                JSONObject v = vid(k.getString("videoid"));
                return o("title", v.get("title"), "thumb", v.get("thumb"), "addtime", k.getJSONObject("votes").get(u));
            });
        });
        m.put("qbmx", q -> rows(list("qbmx"), eq("uid", uid(q, "uid"))));
        m.put("jfmx", q -> {
            JSONArray r = rows(list("jfmx"), eq("uid", uid(q, "uid")));
            return o("jfnum", (long) sum(r, "jifen"), "jfinfo", r);
        });
        m.put("setjifen", q -> store("jfmx", o("uid", uid(q, "uid"), "content", "分享奖励", "jifen", 10)));
        m.put("memoney", q -> bal(uid(q, "uid")));
        m.put("ktxian", m.get("memoney"));
        m.put("tixian", q -> {
            String u = uid(q, "uid"), z = p(q, "zfbtel");
            double v = Double.parseDouble(p(q, "price"));
            p(q, "zhenname");
            if (v <= 0 || v > bal(u)) throw new Fail("可提现余额不足");
            return store("qbmx", o("uid", u, "content", "提现到支付宝" + z, "money", -v));
        });
        // psznum = average of the judges' pjfnum; hznum = tpnum + psznum
        m.put("fenshunum", q -> {
            JSONObject k = pk(q), sc = k.getJSONObject("scores");
            double a = sc.isEmpty() ? 0 : Math.round(sum(new JSONArray(new java.util.ArrayList<>(sc.values())), "pjfnum") / sc.size() * 10) / 10.0;
            int t = k.getJSONObject("votes").size();
            return o("tpnum", t, "psznum", a, "hznum", Math.round((t + a) * 10) / 10.0);
        });
        m.put("pingfen", q -> {
            String u = uid(q, "uid"), v = vid(p(q, "videoid")).getString("id");
            double j = Double.parseDouble(p(q, "pjfnum"));
            if (j <= 0) throw new Fail("请打分");
            JSONArray l = rows(pks(), k -> v.equals(k.getString("videoid")) && k.getJSONArray("judges").contains(u));
            if (l.isEmpty()) throw new Fail("您不是评审");
            JSONObject r = o("pjfnum", j);
            for (String f : new String[]{"zznum", "wmnum", "bcnum", "ztphnum"}) r.put(f, p(q, f));
            ((JSONObject) l.get(l.size() - 1)).getJSONObject("scores").put(u, r);
            return "";
        });
        m.put("fenleiinfo", q -> get("acts", p(q, "hdid"), "活动").getJSONArray("fl"));
        m.put("wdlist", q -> map(all("teams"), t -> o("id", t.get("id"), "name", t.get("name"), "num", t.getJSONArray("members").size(), "avatar", t.get("avatar"))));
        m.put("addnum", q -> {
            String u = uid(q, "user_id");
            JSONArray mb = get("teams", p(q, "listid"), "舞队").getJSONArray("members");
            if (mb.contains(u)) throw new Fail("已加入该舞队");
            mb.add(u);
            return mb.size();
        });
        m.put("sptz", q -> {
            uid(q, "uid");
            JSONObject v = vid(p(q, "videoid")), u = usr(v.getString("uid"));
            JSONArray ks = rows(pks(), eq("videoid", v.get("id")));
            JSONArray t = map(ks, k -> o("tzthumb", k.get("tzthumb"), "type", 2, "id", k.get("id")));
            t.add(0, o("tzthumb", v.get("thumb"), "type", 1, "id", v.get("id")));
            return o("usinfo", o("lzuid", u.get("id"), "avatar", u.get("avatar"), "nickname", u.get("user_nicename"),
                    "lwnum", rows(list("gorder"), eq("to", u.get("id"))).size(), "hsc", u.get("hsc"), "tznum", ks.size(), "xing", u.get("xing")), "tzinfo", t);
        });
        m.put("fqtz", q -> {
            String l = uid(q, "lzuid"), t = uid(q, "tzuid");
            if (l.equals(t)) throw new Fail("不能挑战自己");
            int id = seq();
            store("tz", o("id", id, "lzuid", l, "tzuid", t));
            return id;
        });
        m.put("grzy", q -> {
            String id = uid(q, "uid");
            JSONObject i = (JSONObject) usr(id).clone();
            i.put("gznum", cnt(id + ">", ""));
            i.put("fsnum", cnt("", ">" + id));
            i.put("isgz", fol(q.getOrDefault("user_id", ""), id) ? 1 : 0);
            JSONArray s = map(rows(all("videos"), eq("uid", id)), v -> o("ispk", v.getIntValue("hdid") > 0 ? 1 : 0, "videoid", v.get("id"), "pkid", 0, "thumb", v.get("thumb"), "title", v.get("title")));
            s.addAll(map(rows(pks(), eq("tzuid", id)), k -> o("ispk", 1, "videoid", 0, "pkid", k.get("id"), "thumb", k.get("tzthumb"), "title", pkRow(k).get("title"))));
            return o("usinfo", i, "spinfo", s);
        });
        m.put("likevideo", q -> {
            JSONArray l = arr(usr(q, "uid"), "likes");
            return map(rows(all("videos"), v -> l.contains(v.getString("id"))), v -> o("id", v.get("id"), "thumb", v.get("thumb"), "title", v.get("title")));
        });
        m.put("gz", q -> toggle(uid(q, "uid"), uid(q, "touid")));
        m.put("pk", q -> {
            JSONObject k = pk(q), v = vid(k.getString("videoid"));
            return o("lzinfo", o("lzvideoid", v.get("id"), "lzuid", k.get("lzuid"), "lzname", name(k.get("lzuid")), "lzthumb", v.get("thumb"), "lzvideourl", v.get("href")),
                    "tzinfo", o("tzuid", k.get("tzuid"), "tzname", name(k.get("tzuid")), "tzthumb", k.get("tzthumb"), "tzvideourl", k.get("tzvideourl")),
                    "comments", rows(list("pkpl"), eq("pkid", k.get("id"))));
        });
        m.put("sysearch", q -> o("lsinfo", named(arr(usr(q, "uid"), "ls"), "keyword"), "cnxx", named(tab("cfg").getJSONArray("fav"), "name"),
                "rmss", named(tab("cfg").getJSONArray("hot"), "name"), "phb", named(tab("cfg").getJSONArray("rank"), "name")));
        m.put("delsearch", q -> {
            arr(usr(q, "uid"), "ls").clear();
            return "";
        });
        m.put("seleavatar", q -> {
            JSONArray r = new JSONArray();
            for (Object j : pk(q).getJSONArray("judges")) r.add(o("uid", j, "avatar", usr(j.toString()).get("avatar"), "name", name(j)));
            return r;
        });
        m.put("zzshang", q -> {
            JSONObject a = act(vid(p(q, "videoid")));
            return o("logos", a.get("logos"), "href", a.get("href"), "hdgz", o("content", a.get("rule")));
        });
        m.put("ispf", q -> pk(q).getJSONArray("judges").contains(uid(q, "uid")) ? 1 : 0);
        m.put("istp", q -> {
            Object v = vid(p(q, "videoid")).get("id");
            return rows(pks(), k -> eq("videoid", v).test(k) && open(k)).isEmpty() ? 0 : 1;
        });
        m.put("pktp", q -> {
            JSONObject k = pk(q), vs = k.getJSONObject("votes");
            String u = uid(q, "uid");
            if (!open(k)) throw new Fail("投票已结束");
            if (vs.containsKey(u)) throw new Fail("您已投过票");
            vs.put(u, now());
            return vs.size();
        });
        m.put("pkpl", q -> store("pkpl", o("pkid", pk(q).get("id"), "uid", uid(q, "user_id"), "content", p(q, "content"))));
        m.put("pkviddinfo", q -> {
            JSONObject v = vid(p(q, "videoid")), u = usr(v.getString("uid"));
            return o("username", u.get("user_nicename"), "avatar", u.get("avatar"), "image", v.getIntValue("hdid") > 0 ? act(v).get("image") : v.get("thumb"));
        });
        m.put("tzpk", q -> {
            String l = uid(q, "lzuid"), t = uid(q, "tzuid");
            JSONObject v = vid(p(q, "videoid"));
            if (!l.equals(v.getString("uid"))) throw new Fail("擂主与视频不符");
            if (l.equals(t)) throw new Fail("不能挑战自己");
            Object j = act(v).get("judges");
            int id = seq();
            tab("pks").put("" + id, o("id", id, "videoid", v.get("id"), "lzuid", l, "tzuid", t, "tzvideourl", p(q, "tzvideourl"), "tzthumb", p(q, "tzthumb"),
                    "musicid", q.get("musicid"), "judges", j, "votes", new JSONObject(), "scores", new JSONObject(), "end", now() + 7 * 86400, "addtime", now()));
            return id;
        });
        m.put("giftlist", q -> all("gifts"));
        m.put("sendgift", q -> {
            JSONObject u = usr(q, "uid"), k = pk(q), g = get("gifts", p(q, "giftid"), "礼物");
            int c = u.getIntValue("coin") - g.getIntValue("needcoin");
            if (c < 0) throw new Fail("余额不足");
            u.put("coin", c);
            return store("gorder", o("pkid", k.get("id"), "uid", u.get("id"), "to", k.get("lzuid"), "giftid", g.get("id")));
        });
    }
}
