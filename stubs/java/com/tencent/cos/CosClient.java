// Stand-in for the Tencent Cloud object storage SDK (not served): puts a file to bucket/key on the server's POST /upload/<key>.
package com.tencent.cos;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

public class CosClient {
    /** Called on the main thread. */
    public interface Callback {
        void onSuccess(String url);
        void onFailure(String msg);
    }

    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String host, bucket;

    public CosClient(String host, String bucket) {
        this.host = host;
        this.bucket = bucket;
    }

    public void putObject(String key, File file, final Callback cb) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request req = new Request.Builder().url(host + "/upload/" + bucket + "/" + key)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        HTTP.newCall(req).enqueue(new okhttp3.Callback() {
            @Override public void onFailure(Call call, IOException e) {
                fail(main, cb, e.toString());
            }

            @Override public void onResponse(Call call, Response response) {
                try {
                    final JSONObject json = new JSONObject(response.body().string());
                    if (json.optInt("code", -1) != 0) throw new IOException(json.optString("msg"));
                    main.post(() -> cb.onSuccess(json.optString("url")));
                } catch (Exception e) {
                    fail(main, cb, e.toString());
                }
            }
        });
    }

    private static void fail(Handler main, Callback cb, String msg) {
        main.post(() -> cb.onFailure(msg));
    }
}
