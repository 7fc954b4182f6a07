/*
 * Builds GET requests for both API styles on the host from AppConfig. Each request carries a tag,
 * and cancel drops every pending request with that tag through OkGo.
 */
package com.evremex.gwq.phonelivexm.http;

import com.evremex.gwq.phonelivexm.AppConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

/**
 * get asks the service API (answer {ret, data:{code, msg, info}}), get2 the app API (answer {code, msg, data}).
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public GetRequest<String> get(String service, Object tag) {
        // The service name goes into the query, e.g. User.getBalance becomes
        // <host>/api/public/?service=User.getBalance, and params adds further query fields.
        return OkGo.<String>get(AppConfig.getInstance().getHost() + "/api/public/?service=" + service).tag(tag);
    }

    public GetRequest<String> get2(String name, Object tag) {
        return OkGo.<String>get(AppConfig.getInstance().getHost() + "/appapi/" + name).tag(tag);
    }

    public void cancel(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }
}
