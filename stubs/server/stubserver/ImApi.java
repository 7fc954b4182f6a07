// Stand-in for the app's server (not available): the IM part, /im/send|pull|history|group -> {code:0, ...}.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import java.util.Map;
import static stubserver.StubServer.*;

final class ImApi {
    static JSONObject group(String id) {
        JSONObject g = tab("groups").getJSONObject(id);
        if (g == null) throw new Fail("group " + id + " not found");
        return g;
    }

    static boolean member(String g, String u) {
        JSONObject r = tab("groups").getJSONObject(g);
        return r != null && r.getJSONArray("members").contains(u);
    }

    static Object handle(String a, Map<String, String> q) {
        switch (a) {
            case "send": {
                String t = p(q, "type"), to = p(q, "to");
                if ("group".equals(t)) group(to);
                int id = seq();
                long tm = now();
                list("im").add(o("id", id, "from", p(q, "from"), "to", to, "type", t, "text", q.getOrDefault("text", ""), "time", tm, "online", "1".equals(q.get("online")) ? 1 : 0));
                return o("code", 0, "id", id, "time", tm);
            }
            case "pull": {
                String u = p(q, "uid");
                long af = Long.parseLong(q.getOrDefault("after", "0"));
                return o("code", 0, "messages", rows(list("im"), m -> m.getLongValue("id") > af && ("c2c".equals(m.getString("type"))
                        ? u.equals(m.getString("to")) : !u.equals(m.getString("from")) && member(m.getString("to"), u))));
            }
            case "history": {
                String u = p(q, "uid"), pe = p(q, "peer");
                boolean g = "group".equals(q.get("type"));
                return o("code", 0, "messages", rows(list("im"), m -> {
                    String d = m.getString("from") + ">" + m.getString("to");
                    return g ? "group".equals(m.getString("type")) && pe.equals(m.getString("to")) : "c2c".equals(m.getString("type"))
                            && m.getIntValue("online") == 0 && (d.equals(u + ">" + pe) || d.equals(pe + ">" + u));
                }));
            }
            case "group":
                return o("code", 0, "group", group(p(q, "id")));
        }
        throw new Fail("unknown IM request " + a);
    }
}
