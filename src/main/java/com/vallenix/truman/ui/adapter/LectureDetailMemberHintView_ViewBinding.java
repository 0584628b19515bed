/*
 * Wires the four views of LectureDetailMemberHintView. The constructor finds each id in source,
 * checks its type and stores it in the target's field. unbind clears those fields and the target
 * reference. findRequiredViewAsType throws, naming the field, when a view is missing or has the
 * wrong type.
 */
package com.vallenix.truman.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.RoundCornerButton;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class LectureDetailMemberHintView_ViewBinding<T extends LectureDetailMemberHintView> implements Unbinder {
    protected T target;

    @UiThread
    public LectureDetailMemberHintView_ViewBinding(T target, View source) {
        this.target = target;
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
        target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
        target.showMemberIntroBtn = Utils.findRequiredViewAsType(source, R.id.show_member_intro_btn, "field 'showMemberIntroBtn'", RoundCornerButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iconIv = null;
        target.infoTv = null;
        target.priceTv = null;
        target.showMemberIntroBtn = null;

        this.target = null;
    }
}
