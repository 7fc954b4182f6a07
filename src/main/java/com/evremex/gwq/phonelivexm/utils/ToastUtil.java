/*
 * Shows short toasts from text or from a string resource, always through the application instance,
 * so no screen context is needed.
 */
package com.evremex.gwq.phonelivexm.utils;

import android.widget.Toast;

import com.evremex.gwq.phonelivexm.AppContext;

public class ToastUtil {
    public static void show(String s) {
        Toast.makeText(AppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }

    public static void show(int res) {
        show(WordUtil.getString(res));
    }
}
