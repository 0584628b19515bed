// Stand-in for the Tencent IM SDK's TIMTextElem (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
