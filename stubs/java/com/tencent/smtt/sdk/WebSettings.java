// Stand-in for the Tencent X5 web SDK (not served): the settings constants the app uses.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
}
