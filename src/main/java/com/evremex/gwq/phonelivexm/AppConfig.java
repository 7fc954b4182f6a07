/*
 * Holds app-wide settings on top of AppContext.sInstance: the signed-in uid, the server host, a
 * package-presence check, and the server config, which is fetched once and then kept in mConfig.
 * getInstance rebuilds the holder whenever AppContext.sInstance is a different object, and that
 * also drops the cached config. getConfig answers from the cache when it can. Otherwise it asks
 * HttpClient and caches the first info entry, parsed as a ConfigBean.
 */
package com.evremex.gwq.phonelivexm;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.evremex.gwq.phonelivexm.bean.ConfigBean;
import com.evremex.gwq.phonelivexm.http.HttpCallback;
import com.evremex.gwq.phonelivexm.http.HttpClient;
import com.evremex.gwq.phonelivexm.interfaces.CommonCallback;

public class AppConfig {
    private static AppConfig sInstance;
    private final Context mContext;
    private ConfigBean mConfig;

    private AppConfig(Context context) {
        mContext = context;
    }

    /**
     * One per application: a new start gets a fresh instance, so the cached config lives as long as the app.
     */
    public static AppConfig getInstance() {
        // The contexts are compared by reference, so a new Application object means a new holder
        // with an empty mConfig.
        if (sInstance == null || sInstance.mContext != AppContext.sInstance) {
            sInstance = new AppConfig(AppContext.sInstance);
        }
        return sInstance;
    }

    /**
     * The signed-in user's id, kept where sign-in stores it.
     */
    public String getUid() {
        // The value is read again on every call, so a uid written after startup is seen at once;
        // the result is "" when none is stored.
        return mContext.getSharedPreferences("app_config", Context.MODE_PRIVATE).getString("uid", "");
    }

    /**
     * The server address: the "app.host" property of a run, else the host resource.
     */
    public String getHost() {
        // The resource string is used only when no "app.host" system property is set.
        return System.getProperty("app.host", mContext.getString(R.string.host));
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * maps to false. The flags value 0 asks for no extra package details.
     */
    public static boolean isAppExist(String packageName) {
        try {
            AppContext.sInstance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getConfig(final CommonCallback<ConfigBean> callback) {
        // A cached config answers at once, so each holder makes at most one successful request.
        if (mConfig != null) {
            callback.callback(mConfig);
            return;
        }
        HttpClient.getInstance().get("Home.getConfig", "getConfig").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info entry fills the cache and calls back. Any
                // other reply leaves mConfig null and the callback is never called, so a later
                // call asks again.
                if (code == 0 && info.length > 0) {
                    mConfig = JSON.parseObject(info[0], ConfigBean.class);
                    callback.callback(mConfig);
                }
            }
        });
    }
}
