// Stand-in for the DSBridge web view (not served): an android.webkit.WebView taking JavaScript objects by namespace.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Adds obj to the page as window[namespace], or window.dsbridge when namespace is null/empty. */
    public void addJavascriptObject(Object obj, String namespace) {
        // Real DSBridge routes page calls through dsBridge.call, not window properties.
        addJavascriptInterface(obj, namespace == null || namespace.isEmpty() ? "dsbridge" : namespace);
    }
}
