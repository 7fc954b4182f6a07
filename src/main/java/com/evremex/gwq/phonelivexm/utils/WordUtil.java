/*
 * Resolves a string resource through the application instance, without a screen context.
 */
package com.evremex.gwq.phonelivexm.utils;

import com.evremex.gwq.phonelivexm.AppContext;

public class WordUtil {
    public static String getString(int res) {
        return AppContext.sInstance.getString(res);
    }
}
