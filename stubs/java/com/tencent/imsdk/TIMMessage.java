// Stand-in for the Tencent IM SDK (not served): a message of text elements.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class TIMMessage {
    long id;
    String sender = "", peer;
    TIMConversationType type;
    private final List<TIMTextElem> elems = new ArrayList<>();

    /**
     * Only text elements can be added here, while the IM SDK's TIMMessage.addElement takes any
     * TIMElem, such as images, sounds or custom data.
     */
    public int addElement(TIMTextElem e) { elems.add(e); return 0; }

    public TIMTextElem getElement(int i) { return i < elems.size() ? elems.get(i) : null; }

    public String getMsgId() { return String.valueOf(id); }

    public boolean isSelf() { return sender.equals(TIMManager.getInstance().getLoginUser()); }

    public TIMConversation getConversation() { return new TIMConversation(type, peer); }

    String text() {
        StringBuilder b = new StringBuilder();
        for (TIMTextElem e : elems) b.append(e.getText());
        return b.toString();
    }

    static TIMMessage of(JSONObject j, String me) throws Exception {
        TIMMessage m = new TIMMessage();
        m.id = j.getLong("id");
        m.sender = j.getString("from");
        m.type = "group".equals(j.getString("type")) ? TIMConversationType.Group : TIMConversationType.C2C;
        m.peer = m.type == TIMConversationType.C2C && !m.sender.equals(me) ? m.sender : j.getString("to");
        TIMTextElem e = new TIMTextElem();
        e.setText(j.getString("text"));
        m.addElement(e);
        return m;
    }
}
