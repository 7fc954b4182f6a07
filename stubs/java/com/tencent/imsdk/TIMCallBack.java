// Stand-in for the Tencent IM SDK (not served): callback of login.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
