// Stand-in for the Tencent IM chat UI kit (not served): which conversation a ChatLayout shows.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.TIMConversationType;

public class ChatInfo {
    private String id = "", chatName = "";
    private TIMConversationType type = TIMConversationType.C2C;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getChatName() { return chatName; }

    public void setChatName(String chatName) { this.chatName = chatName; }

    public TIMConversationType getType() { return type; }

    public void setType(TIMConversationType type) { this.type = type; }
}
