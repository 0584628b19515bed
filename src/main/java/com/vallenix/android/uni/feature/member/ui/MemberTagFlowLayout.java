/*
 * Flow layout of plain-string tags: createAdapter wraps the array in TagAdapter, whose toLabel
 * returns each string unchanged, so MemberEpisodeItemView can pass its member-info array straight
 * in.
 */
package com.vallenix.android.uni.feature.member.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.uni.ui.FlowLayout;

public class MemberTagFlowLayout extends FlowLayout<String> {
    public MemberTagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MemberTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberTagFlowLayout(Context context) {
        super(context);
    }

    @Override
    protected FlowLayout<String>.FlowAdapter createAdapter(String[] data) {
        return new MemberTagFlowLayout.TagAdapter(data);
    }

    /**
     * An inner class, so each adapter belongs to the layout instance that created it.
     */
    class TagAdapter extends FlowLayout<String>.FlowAdapter {

        public TagAdapter(String[] data) {
            super(data);
        }

        @Override
        protected CharSequence toLabel(String s) {
            return s;
        }
    }
}
