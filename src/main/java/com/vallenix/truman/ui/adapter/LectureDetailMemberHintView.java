/*
 * Shows a member-discount hint built from the first entry of a lecture's discount list. The hint
 * has an optional icon loaded with GlideLoader, a slogan, the discounted price and a button.
 * Clicking the button logs a statistics event with the current course set and opens the discount's
 * jump path through Router. init inflates the layout and binds the four views, so bindLecture must
 * come after construction.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.ui.RoundCornerButton;
import com.live.puzzle.R;

import unnamed.TikuCourseSetManager;
import unnamed.Statistics2;
import unnamed.Router;
import unnamed.GlideLoader;

public class LectureDetailMemberHintView extends FbLinearLayout {
    @BindView(R.id.icon_iv)
    ImageView iconIv;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.show_member_intro_btn)
    RoundCornerButton showMemberIntroBtn;

    public LectureDetailMemberHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LectureDetailMemberHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LectureDetailMemberHintView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_lecture_detail_member_hint, this, true);
        // ButterKnife.bind fills the @BindView fields from the layout just inflated, through the
        // generated LectureDetailMemberHintView_ViewBinding.
        ButterKnife.bind(this);
    }

    /**
     * getDiscounts() must hold at least one entry, and only the first is used. An empty icon hides
     * the image view; otherwise the icon is shown and loaded.
     */
    public void bindLecture(Lecture lecture) {
        List<Lecture.Discount> discounts = lecture.getDiscounts();
        final Lecture.Discount discountInfo = discounts.get(0);
        if (ObjectUtils.isEmpty(discountInfo.getIcon())) {
            iconIv.setVisibility(GONE);
        } else {
            iconIv.setVisibility(VISIBLE);
            GlideLoader.with(this).load(discountInfo.getIcon()).into(iconIv);
        }
        infoTv.setText(discountInfo.getSaleSlogan());
        // The price is shown as the plain String.valueOf of the value, with no extra formatting.
        priceTv.setText(String.valueOf(discountInfo.getDiscountedPrice()));
        showMemberIntroBtn.setText(discountInfo.getJumpSlogan());
        // Each call replaces the previous listener, and the listener captures this call's
        // discount.
        showMemberIntroBtn.setOnClickListener(v -> openJumpPath(discountInfo.getJumpPath()));
    }

    private void openJumpPath(String jumpPath) {
        Statistics2.onEventWithId(20015002L, new Object[]{"course", TikuCourseSetManager.getInstance().getCourseSet()});
        Router.getInstance().open(getContext(), jumpPath);
    }
}
