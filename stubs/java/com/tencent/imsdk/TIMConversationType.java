// Stand-in for the Tencent IM SDK (not served): conversation kinds ("type" of the server's /im/*).
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C("c2c"), Group("group");
    final String wire;

    TIMConversationType(String wire) { this.wire = wire; }
}
