package com.vallenix.android.im.timchat.ui.span;

import android.text.style.ForegroundColorSpan;

/**
 * Marks an "@name " mention in the chat input; the text is sent as a called member.
 */
public class CalledMemberSpan extends ForegroundColorSpan {
    private String text;
    private String id;

    public CalledMemberSpan(int color, String text, String id) {
        super(color);
        this.text = text;
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }
}
