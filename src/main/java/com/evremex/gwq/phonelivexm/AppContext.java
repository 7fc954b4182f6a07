/*
 * Sets sInstance before anything else, because the AppConfig lookup in the same method builds its
 * holder from it. Then it starts OkGo, then the IM manager with the configured host, then the IM
 * message listener.
 */
package com.evremex.gwq.phonelivexm;

import android.app.Application;

import com.evremex.gwq.phonelivexm.im.ImMessageListener;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.TIMManager;

/**
 * The start: gives the utils their context, sets up the HTTP client and registers the IM listener.
 */
public class AppContext extends Application {
    public static AppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        OkGo.getInstance().init(this);
        TIMManager.getInstance().init(AppConfig.getInstance().getHost());
        ImMessageListener.register();
    }
}
