// Stand-in for the app's server (not available): the storage part (uploads, stored files) and the placeholder picture.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.StubServer.*;

final class Storage {
    static final Map<String, byte[]> files = new HashMap<>();

    static void json(HttpExchange x, int c, Object r) throws IOException {
        x.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        send(x, c, "application/json", JSON.toJSONString(r).getBytes(UTF_8));
    }

    static void handle(HttpExchange x, String p) throws IOException {
        boolean post = "POST".equals(x.getRequestMethod());
        if (p.startsWith("/img/")) send(x, 200, "image/png", read(res("/placeholder.png")));
        else if (p.startsWith("/files/") && files.containsKey(p.substring(7))) send(x, 200, "application/octet-stream", files.get(p.substring(7)));
        else if (post && p.startsWith("/upload/")) {
            files.put(p.substring(8), read(x.getRequestBody()));
            json(x, 200, o("code", 0, "url", B + "/files/" + p.substring(8)));
        } else if (post && p.equals("/")) {
            String ct = x.getRequestHeaders().getFirst("Content-Type"), s = new String(read(x.getRequestBody()), ISO_8859_1);
            Map<String, String> f = new HashMap<>();
            for (String part : s.split(Pattern.quote("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "")))) {
                int i = part.indexOf("\r\n\r\n"), n = part.indexOf(" name=\"");
                if (i > 0 && n > 0 && n < i) f.put(part.substring(n + 7, part.indexOf('"', n + 7)), part.substring(i + 4, part.length() - 2));
            }
            // Qiniu verifies a signed upload token; this stub only compares it with the cfg
            // qiniu_token string.
            if (!cfg("qiniu_token").equals(f.get("token")) || !f.containsKey("file")) {
                json(x, 401, o("error", "bad token"));
                return;
            }
            byte[] b = f.get("file").getBytes(ISO_8859_1);
            // Qiniu's hash is its SHA-1 based etag; this stub uses a Java array hash code.
            String h = Integer.toHexString(Arrays.hashCode(b)), k = f.containsKey("key") ? new String(f.get("key").getBytes(ISO_8859_1), UTF_8) : h;
            files.put(k, b);
            json(x, 200, o("key", k, "hash", h));
        } else send(x, 404, "text/plain", new byte[0]);
    }
}
