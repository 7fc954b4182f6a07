// Stand-in for the Tencent IM chat UI kit (not served): title bar, messages and text input of one conversation.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatLayout extends LinearLayout implements TIMMessageListener {
    public static class TitleBar extends LinearLayout {
        public final TextView title;
        public final ImageView rightIcon;

        TitleBar(Context c) {
            super(c);
            title = new TextView(c);
            rightIcon = new ImageView(c);
            title.setTextSize(18);
            setPadding(24, 24, 24, 24);
            addView(title, new LayoutParams(0, -2, 1));
            addView(rightIcon);
        }
    }

    private TitleBar titleBar;
    /** One TextView per shown message; the input and its send button. */
    public LinearLayout list;
    public EditText input;
    public Button send;
    private TIMConversation conv;
    private final Set<String> shown = new HashSet<>();

    public ChatLayout(Context c) { super(c); }

    public ChatLayout(Context c, AttributeSet a) { super(c, a); }

    public void initDefault() {
        Context c = getContext();
        setOrientation(VERTICAL);
        addView(titleBar = new TitleBar(c));
        list = new LinearLayout(c);
        list.setOrientation(VERTICAL);
        ScrollView sv = new ScrollView(c);
        sv.addView(list);
        addView(sv, new LayoutParams(-1, 0, 1));
        LinearLayout row = new LinearLayout(c);
        row.addView(input = new EditText(c), new LayoutParams(0, -2, 1));
        row.addView(send = new Button(c));
        send.setText("发送");
        input.setTag("input");
        send.setTag("send");
        send.setOnClickListener(v -> sendText());
        addView(row);
    }

    public TitleBar getTitleBar() { return titleBar; }

    public void setChatInfo(ChatInfo info) {
        titleBar.title.setText(info.getChatName());
        conv = TIMManager.getInstance().getConversation(info.getType(), info.getId());
        conv.getMessage(new TIMValueCallBack<List<TIMMessage>>() {
            public void onError(int code, String desc) {}

            public void onSuccess(List<TIMMessage> l) { for (TIMMessage m : l) show(m); }
        });
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage m : msgs) {
            TIMConversation c = m.getConversation();
            if (conv != null && c.getType() == conv.getType() && c.getPeer().equals(conv.getPeer())) show(m);
        }
        return false;
    }

    private void sendText() {
        String t = input.getText().toString();
        if (conv == null || t.trim().isEmpty()) return;
        TIMMessage m = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(t);
        m.addElement(e);
        conv.sendMessage(m, new TIMValueCallBack<TIMMessage>() {
            public void onError(int code, String desc) { Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show(); }

            public void onSuccess(TIMMessage msg) { input.setText(""); show(msg); }
        });
    }

    private void show(TIMMessage m) {
        if (!shown.add(m.getMsgId())) return;
        TextView v = new TextView(getContext());
        // Each message shows only as the plain text of its first element, aligned by sender, with
        // no avatar, name or bubble as in the UI kit's message list.
        v.setText(m.getElement(0) == null ? "" : m.getElement(0).getText());
        v.setGravity(m.isSelf() ? Gravity.END : Gravity.START);
        v.setPadding(24, 8, 24, 8);
        list.addView(v, -1, -2);
    }

    @Override
    protected void onDetachedFromWindow() {
        TIMManager.getInstance().removeMessageListener(this);
        super.onDetachedFromWindow();
    }
}
