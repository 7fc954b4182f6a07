/*
 * Unwraps the service API's envelope {ret, data:{code, msg, info}}. A ret other than 200 shows msg
 * as a toast and stops there. Otherwise the subclass receives data's code and msg, plus each info
 * element as its own JSON string.
 */
package com.evremex.gwq.phonelivexm.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evremex.gwq.phonelivexm.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Callback of the service API: hands on data's code, msg and each info item as JSON text.
 */
public abstract class HttpCallback extends StringCallback {
    @Override
    public void onSuccess(Response<String> response) {
        JSONObject obj = JSON.parseObject(response.body());
        if (obj.getIntValue("ret") != 200) {
            ToastUtil.show(obj.getString("msg"));
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        JSONArray info = data.getJSONArray("info");
        // A missing info array yields an empty array, never null, so subclasses can test
        // info.length.
        String[] items = new String[info == null ? 0 : info.size()];
        for (int i = 0; i < items.length; i++) {
            // Object elements come back as JSON text, e.g. info [{"isattent":1}] gives the string
            // {"isattent":1}, which the caller parses.
            items[i] = info.getString(i);
        }
        onSuccess(data.getIntValue("code"), data.getString("msg"), items);
    }

    public abstract void onSuccess(int code, String msg, String[] info);
}
