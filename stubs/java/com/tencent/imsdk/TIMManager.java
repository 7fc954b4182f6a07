// Stand-in for the Tencent IM SDK (not served): IM through the server replacement's /im/* part (okhttp), callbacks on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;

public class TIMManager {
    private static final TIMManager I = new TIMManager();
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final AtomicInteger PENDING = new AtomicInteger();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Handler main = new Handler(Looper.getMainLooper());
    private volatile String base = "", uid;
    private volatile int epoch, session;
    private Thread poller;

    public static TIMManager getInstance() { return I; }

    /** Server base URL; forgets the user, the listeners, the poll and pending callbacks. */
    public synchronized void init(String baseUrl) {
        logout();
        base = baseUrl; epoch++; listeners.clear(); PENDING.set(0);
        main = new Handler(Looper.getMainLooper());
    }

    /** Signs the user in and starts the one poll thread of /im/pull. */
    public synchronized void login(String id, String sig, TIMCallBack cb) {
        logout();
        uid = id;
        final int s = session;
        poller = new Thread(() -> poll(s, id), "im-poll");
        poller.setDaemon(true);
        poller.start();
        // The sig argument is never read, and success is reported at once, before this method
        // returns; the Tencent IM SDK instead checks the user signature with its server and can
        // report an error.
        if (cb != null) cb.onSuccess();
    }

    /** Forgets the user and stops the poll. */
    public synchronized void logout() {
        uid = null;
        session++;
        if (poller != null) poller.interrupt();
        poller = null;
    }

    public String getLoginUser() { return uid; }

    public void addMessageListener(TIMMessageListener l) { if (!listeners.contains(l)) listeners.add(l); }

    public void removeMessageListener(TIMMessageListener l) { listeners.remove(l); }

    public TIMConversation getConversation(TIMConversationType type, String peer) { return new TIMConversation(type, peer); }

    /** IM requests whose callbacks have not run yet (tests idle the main looper until 0). */
    public static int pendingCalls() { return PENDING.get(); }

    private void poll(int s, String me) {
        long after = 0;
        while (s == session) {
            try {
                if (!listeners.isEmpty()) {
                    JSONArray a = call("/im/pull", "uid", me, "after", String.valueOf(after)).getJSONArray("messages");
                    List<TIMMessage> got = new ArrayList<>();
                    for (int i = 0; i < a.length(); i++) {
                        TIMMessage m = TIMMessage.of(a.getJSONObject(i), me);
                        got.add(m);
                        after = Math.max(after, m.id);
                    }
                    if (!got.isEmpty()) main.post(() -> {
                        if (s == session) for (TIMMessageListener l : listeners) l.onNewMessages(got);
                    });
                }
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                try { Thread.sleep(500); } catch (InterruptedException x) { return; }
            }
        }
    }

    static class Err extends Exception {
        final int code;
        Err(int code, String msg) { super(msg); this.code = code; }
    }

    static String me() throws Err {
        String u = I.uid;
        if (u == null) throw new Err(6014, "not logged in");
        return u;
    }

    /** GET base+path?k=v...; an answer with code != 0 throws Err. */
    static JSONObject call(String path, String... kv) throws Exception {
        HttpUrl.Builder u = HttpUrl.parse(I.base + path).newBuilder();
        for (int i = 0; i < kv.length; i += 2) u.addQueryParameter(kv[i], kv[i + 1]);
        try (Response r = HTTP.newCall(new Request.Builder().url(u.build()).build()).execute()) {
            JSONObject o = new JSONObject(r.body().string());
            int code = o.optInt("code", -1);
            if (code != 0) throw new Err(code, o.optString("msg"));
            return o;
        }
    }

    /** Runs job on a short-lived daemon thread and hands its result to cb on the main thread. */
    static <T> void async(TIMValueCallBack<T> cb, Callable<T> job) {
        final int e = I.epoch;
        PENDING.incrementAndGet();
        Thread t = new Thread(() -> {
            T r = null;
            int code = 0;
            String desc = "";
            try { r = job.call(); } catch (Err x) { code = x.code; desc = x.getMessage(); } catch (Exception x) { code = 6012; desc = String.valueOf(x); }
            final T res = r; final int c = code; final String d = desc;
            I.main.post(() -> {
                if (e != I.epoch) return;
                PENDING.decrementAndGet();
                if (cb == null) return;
                if (c == 0) cb.onSuccess(res); else cb.onError(c, d);
            });
        }, "im-call");
        t.setDaemon(true);
        t.start();
    }
}
