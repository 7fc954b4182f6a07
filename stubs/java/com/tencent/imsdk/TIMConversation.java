// Stand-in for the Tencent IM SDK (not served): a one-to-one or group conversation.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) { this.type = type; this.peer = peer; }

    public TIMConversationType getType() { return type; }

    public String getPeer() { return peer; }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) { send(msg, cb, "0"); }

    /** Not kept in the history; delivered to the peer's listeners only. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) { send(msg, cb, "1"); }

    private void send(TIMMessage msg, TIMValueCallBack<TIMMessage> cb, String online) {
        TIMManager.async(cb, () -> {
            String me = TIMManager.me();
            msg.id = TIMManager.call("/im/send", "from", me, "to", peer, "type", type.wire, "text", msg.text(), "online", online).getLong("id");
            msg.sender = me; msg.peer = peer; msg.type = type;
            return msg;
        });
    }

    /** The stored messages of this conversation, oldest first. */
    public void getMessage(TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.async(cb, () -> {
            String me = TIMManager.me();
            JSONArray a = TIMManager.call("/im/history", "uid", me, "peer", peer, "type", type.wire).getJSONArray("messages");
            List<TIMMessage> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(TIMMessage.of(a.getJSONObject(i), me));
            return l;
        });
    }
}
