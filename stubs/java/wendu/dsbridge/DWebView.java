// Stand-in for the DSBridge web view (not served): an android.webkit.WebView taking JavaScript objects by namespace.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Adds obj to the page as window[namespace], or window.dsbridge when namespace is null/empty. */
    public void addJavascriptObject(Object obj, String namespace) {
        if (namespace == null) namespace = "";
        objects.put(namespace, obj);
        addJavascriptInterface(obj, namespace.isEmpty() ? "dsbridge" : namespace);
    }

    public Object getJavascriptObject(String namespace) {
        return objects.get(namespace == null ? "" : namespace);
    }
}
