// Stand-in for the Tencent IM SDK (not served): a text element.
package com.tencent.imsdk;

public class TIMTextElem {
    private String text = "";

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }
}
