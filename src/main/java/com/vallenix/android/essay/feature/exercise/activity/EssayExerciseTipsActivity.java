/*
 * Shows a tips screen before an essay exercise starts and logs a view event as it opens. The
 * router fills the request parameters, and jamId decides where the user goes next: a positive
 * jamId opens the exercise through EssayNavigator with reqCode, and any other value routes to the
 * exercise with the paper, question, sheet and exercise ids. Both buttons, the close view and the
 * system back key all move forward this way and never just close. When the launched screen returns
 * a result, it is passed to this screen's caller and the tips screen finishes.
 */
package com.vallenix.android.essay.feature.exercise.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.Statistics2;
import unnamed.EssayGuidePreferences;
import unnamed.EssayNavigator;
import unnamed.R;
import unnamed.EssayRouter;

@Route("/essay/exercise/tips")
public class EssayExerciseTipsActivity extends BaseActivity {
    /**
     * The router fills these from the incoming request. Only jamId and paperId change behaviour
     * here; the rest are forwarded unchanged.
     */
    @RequestParam
    protected long exerciseId;
    @RequestParam
    protected long paperId;
    @RequestParam
    protected String from;
    @RequestParam
    protected int questionType;
    @RequestParam
    protected long sheetId;
    @RequestParam
    protected long questionId;
    @RequestParam
    protected int reqCode;
    @RequestParam
    protected long jamId;

    @BindView(R.id.tips_content_view)
    TextView tipsContentView;
    @BindView(R.id.get_it_view)
    Button getItView;
    @BindView(R.id.not_tips_view)
    TextView notTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();

        // The event's type label depends on the ids. For example, jamId 0 with paperId 5 takes the
        // else branch and picks the first label of the ternary, and jamId 0 with paperId 0 picks
        // the second.
        if (jamId > 0L) {
            Statistics2.onEventWithId(10020505L, new Object[]{"类型", "模考"});
        } else {
            Statistics2.onEventWithId(10020505L, new Object[]{"类型", paperId > 0 ? "套题" : "单题"});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hand the exercise result back to the caller and close the tips page.
        setResult(resultCode, data);
        finish();
    }

    private void setupViews() {
        SpannableString spannableString = new SpannableString("示例为您提供三种答题方式，可以根据自己情况自由选择");
        // Colours the characters at indices 6 through 11 (the end index 12 is exclusive) with
        // #3C7CFC; the rest of the text keeps the view's default colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3C7CFC")), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsContentView.setText(spannableString);
        getItView.setOnClickListener(v -> proceed());
        notTipsView.setOnClickListener(v -> {
            // Records in the guide preferences that the answer-edit guide has been shown, and only
            // then continues the same way as the other button.
            EssayGuidePreferences.getInstance().markAnswerEditGuideShown();
            proceed();
        });
    }

    private void startExercise() {
        EssayRouter.routeExercise(this, paperId, questionId, exerciseId, sheetId, questionType, from);
    }

    private void startJam() {
        EssayNavigator.openExerciseDirect(this, jamId, reqCode);
    }

    private void proceed() {
        // A jamId of 0 or less, the default for a long request parameter, selects the plain
        // exercise route.
        if (jamId > 0) {
            startJam();
        } else {
            startExercise();
        }
    }

    /**
     * The click wiring for this method is set up in the view binding on close_view, not by ids on
     * this annotation.
     */
    @OnClick
    public void back() {
        proceed();
    }

    @Override
    public void onBackPressed() {
        // The back key starts the exercise instead of finishing, so the user cannot leave the tips
        // screen without going on.
        back();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.essay_exercise_tips_activity;
    }
}
