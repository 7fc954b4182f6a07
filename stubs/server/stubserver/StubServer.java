// Stand-in for the app's server (not available): core, routing, seeded state and JSON helpers.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    interface H { Object run(Map<String, String> q); }
    static final class Fail extends RuntimeException { int ret; Fail(String m) { super(m); } Fail(String m, int r) { this(m); ret = r; } } // ret: a service answer outside data
    static final Map<String, H> APP = new HashMap<>(), SVC = new HashMap<>();
    // seed keeps picture/video names relative; answers prefix the base URL
    static final Set<String> PIC = new HashSet<>(Arrays.asList("avatar", "thumb", "href", "gifticon", "image",
            "tzthumb", "tzimg", "hyavatar", "tzvideourl", "lzthumb", "lzvideourl"));
    static final ValueFilter URLS = (o, k, v) -> v instanceof String && PIC.contains(k) ? url((String) v) : v;
    static JSONObject db;
    static String B;
    private static StubServer one;
    public final String base;

    private StubServer(String b) { base = B = b; }

    public static synchronized StubServer start() {
        if (one != null) return one;
        try {
            HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            h.createContext("/", StubServer::handle);
            Thread t = new Thread(h::start); // the dispatcher thread inherits daemon from its starter
            t.setDaemon(true);
            t.start();
            t.join();
            one = new StubServer("http://127.0.0.1:" + h.getAddress().getPort());
        } catch (Exception e) { throw new RuntimeException(e); }
        AppApi.add();
        ServiceApi.add();
        one.reset();
        return one;
    }

    public void reset() {
        synchronized (StubServer.class) {
            db = JSON.parseObject(new String(read(res("/seed.json")), UTF_8), Feature.OrderedField);
            Storage.files.clear();
        }
    }

    static void handle(HttpExchange x) {
        synchronized (StubServer.class) {
            try {
                String p = x.getRequestURI().getPath();
                Map<String, String> q = new HashMap<>();
                String s = x.getRequestURI().getRawQuery();
                if (s != null) for (String kv : s.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
                Object r;
                if (p.startsWith("/appapi/")) r = run(APP.get(p.substring(8)), q, "data", 1, 0);
                else if (p.startsWith("/api/public")) {
                    try { r = o("ret", 200, "data", run(SVC.get(q.get("service")), q, "info", 0, 1001)); } catch (Fail f) { r = o("ret", f.ret, "msg", f.getMessage()); }
                }
                else if (p.startsWith("/im/")) {
                    try { r = ImApi.handle(p.substring(4), q); } catch (Fail f) { r = o("code", 10010, "msg", f.getMessage()); }
                } else if (p.startsWith("/state/")) { // a query sets keys of that table (tests: /state/cfg?cloud=2), ?clear empties a list
                    r = db.get(p.substring(7));
                    if (r instanceof JSONObject) ((JSONObject) r).putAll(q);
                    else if (q.containsKey("clear")) ((JSONArray) r).clear();
                }
                else { Storage.handle(x, p); return; }
                send(x, 200, "application/json;charset=utf-8", JSON.toJSONString(r, URLS).getBytes(UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                try { send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8)); } catch (IOException ignored) { }
            }
        }
    }

    static JSONObject run(H h, Map<String, String> q, String k, int ok, int bad) {
        try {
            if (h == null) throw new Fail("无此接口");
            return o("code", ok, "msg", "", k, h.run(q));
        } catch (RuntimeException e) {
            if (e instanceof Fail && ((Fail) e).ret > 0) throw e;
            if (!(e instanceof Fail)) e.printStackTrace();
            return o("code", bad, "msg", e instanceof Fail ? e.getMessage() : "参数错误", k, ok == 0 ? new JSONArray() : null);
        }
    }

    static void send(HttpExchange x, int c, String t, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", t);
        x.sendResponseHeaders(c, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    static InputStream res(String n) { return StubServer.class.getResourceAsStream(n); }

    static byte[] read(InputStream in) {
        try (InputStream i = in) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = i.read(b)) > 0; ) o.write(b, 0, n);
            return o.toByteArray();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static String url(String s) {
        return s.isEmpty() || s.contains("://") ? s : B + (s.endsWith(".mp4") ? "/files/" + s : "/img/" + s + ".png");
    }

    static String p(Map<String, String> q, String k) {
        String v = q.get(k);
        if (v == null || v.isEmpty()) throw new Fail("缺少参数" + k);
        return v;
    }

    static JSONObject tab(String t) { return db.getJSONObject(t); }

    static JSONObject get(String t, String id, String what) {
        JSONObject r = tab(t).getJSONObject(id);
        if (r == null) throw new Fail(what + "不存在");
        return r;
    }

    static JSONObject usr(String id) { return get("users", id, "用户"); }
    static JSONObject usr(Map<String, String> q, String k) { return usr(p(q, k)); }
    static String uid(Map<String, String> q, String k) { return usr(q, k).getString("id"); }
    static String name(Object id) { return usr(String.valueOf(id)).getString("user_nicename"); }
    static JSONObject vid(String id) { return get("videos", id, "视频"); }
    static JSONObject pk(Map<String, String> q) { return get("pks", p(q, "pkid"), "PK"); }
    static String cfg(String k) { return tab("cfg").getString(k); }
    static long now() { return System.currentTimeMillis() / 1000; }

    static int seq() {
        int n = db.getIntValue("seq") + 1;
        db.put("seq", n);
        return n;
    }

    static JSONArray arr(JSONObject o, String k) {
        JSONArray a = o.getJSONArray(k);
        if (a == null) o.put(k, a = new JSONArray());
        return a;
    }

    static JSONArray list(String k) { return arr(db, k); }

    static JSONArray rows(Collection<?> c, Predicate<JSONObject> f) {
        JSONArray r = new JSONArray();
        for (Object x : c) if (f.test((JSONObject) x)) r.add(x);
        return r;
    }

    static JSONArray all(String t) { return new JSONArray(new ArrayList<>(tab(t).values())); }

    static JSONArray map(JSONArray l, Function<JSONObject, Object> f) {
        JSONArray a = new JSONArray();
        for (Object x : l) a.add(f.apply((JSONObject) x));
        return a;
    }

    static Predicate<JSONObject> eq(String f, Object v) { return x -> String.valueOf(v).equals(x.getString(f)); }

    static boolean fol(String a, String b) { return list("follows").contains(a + ">" + b); }

    static int toggle(String a, String b) {
        if (a.equals(b)) throw new Fail("不能关注自己");
        JSONArray f = list("follows");
        if (f.remove(a + ">" + b)) return 0;
        f.add(a + ">" + b);
        return 1;
    }
}
