package com.vallenix.android.essay.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.essay.feature.smartcheck.data.LeftCount;

import java.util.Collections;

import unnamed.GuideSequence;
import unnamed.GuideStep;
import unnamed.LeftCountRequest;
import unnamed.PreferenceUtils;
import unnamed.R;

public class EssayMemberFeatureUtils {

    public static void checkAndShowMemberFeature(FbActivity activity, GuideSequence guide) {
        boolean shown = PreferenceUtils.getPreference("essay.common.pref", "essay_member_feature", false);

        if (!shown) {
            new LeftCountRequest(0L) {
                @Override
                protected void onSuccess(Object data) {
                    handleLeftCount((LeftCount) data);
                }

                protected void handleLeftCount(LeftCount leftCount) {
                    super.onSuccess(leftCount);
                    PreferenceUtils.putPreference("essay.common.pref", "essay_member_feature", true);
                    if (leftCount.getGlobalLeft() >= 0) {
                        showMemberFeatureDialog(activity, guide);
                    }
                }
            }.call(activity);
        }
    }

    private static void showMemberFeatureDialog(FbActivity activity, GuideSequence guide) {
        GuideStep step = new GuideStep();
        View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_default, null);
        TextView title = view.findViewById(R.id.dialog_title);
        title.setText("亲爱的申论学员");
        TextView message = view.findViewById(R.id.dialog_message);
        message.setText("1.即日起，取消申论29元/套智能批改（同一试卷批改两次）。同时，给拥有29元/套的用户，每套免费自动兑换为价值37元的10次单题批改和3次套题批改，可在会员中心查看。\n" +
                "2.拥有10套及以上29元/套的用户免费赠送3个月会员，2018.8.28起生效，即可享受会员服务");
        message.setGravity(Gravity.LEFT);
        view.findViewById(R.id.dialog_negative_btn).setVisibility(View.GONE);
        TextView positiveBtn = view.findViewById(R.id.dialog_positive_btn);
        positiveBtn.setText("确定");
        positiveBtn.setOnClickListener(v -> guide.advance());
        step.setView(view);
        guide.enqueue(Collections.singletonList(step));
    }

    public static class EssayMemberFeatureDialog extends FbAlertDialogFragment {

        @Override
        protected String getTitle() {
            return "亲爱的申论学员";
        }

        @Override
        protected CharSequence getMessage() {
            return getMessageBody();
        }

        protected String getMessageBody() {
            return "1.即日起，取消申论29元/套智能批改（同一试卷批改两次）。同时，给拥有29元/套的用户，每套免费自动兑换为价值37元的10次单题批改和3次套题批改，可在会员中心查看。\n" +
                    "2.拥有10套及以上29元/套的用户免费赠送3个月会员，2018.8.28起生效，即可享受会员服务";
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveText();
        }

        protected String getPositiveText() {
            return "确定";
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        protected String getNegativeText() {
            return null;
        }

        @Override
        public Dialog innerCreateDialog(Bundle bundle) {
            Dialog dialog = super.innerCreateDialog(bundle);
            TextView message = dialog.findViewById(R.id.dialog_message);
            message.setGravity(Gravity.LEFT);
            return dialog;
        }

    }
}
