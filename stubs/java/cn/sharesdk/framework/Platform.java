// Stand-in for a share SDK (not served): no platform app is reached; share() checks the params and reports on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.util.Arrays;
import java.util.HashMap;

public class Platform {
    public interface ActionListener {
        void onComplete(Platform platform, HashMap<String, Object> res);
        void onError(Platform platform, Throwable t);
        void onCancel(Platform platform);
    }

    public static class ShareParams {
        public String title, text, imageUrl, url;
    }

    private final String name;
    private ActionListener listener;

    private Platform(String name) { this.name = name; }

    /** The platform of that name, or null when there is none. */
    public static Platform get(String name) {
        return Arrays.asList("Wechat", "WechatMoments", "QQ", "QZone").contains(name) ? new Platform(name) : null;
    }

    public void setPlatformActionListener(ActionListener l) { listener = l; }

    /** Complete when title and url are set, error otherwise. */
    public void share(final ShareParams sp) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(sp.title) || TextUtils.isEmpty(sp.url)) {
                listener.onError(this, new IllegalArgumentException("title and url are required"));
            } else {
                HashMap<String, Object> res = new HashMap<>();
                res.put("platform", name);
                res.put("url", sp.url);
                listener.onComplete(this, res);
            }
        });
    }
}
