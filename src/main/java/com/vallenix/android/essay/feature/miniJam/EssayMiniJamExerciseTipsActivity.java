/*
 * Shows a mini-jam guide before the exercise, using a title and text from the route parameters.
 * Both buttons and the back key route into the exercise and close this screen; the second button
 * also records that the guide was shown. If a result comes back to this screen, it passes the
 * result code and data to its own caller and finishes.
 */
package com.vallenix.android.essay.feature.miniJam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.EssayGuidePreferences;
import unnamed.EssayRouter;
import unnamed.R;

@Route(value = "/essay/minijam/exercise/tips")
public class EssayMiniJamExerciseTipsActivity extends BaseActivity {

    /**
     * paperId, exerciseId, sheetId, questionType and from are passed unchanged to the exercise
     * route; title and content fill the two text views.
     */
    @RequestParam
    protected long paperId;
    @RequestParam
    protected long exerciseId;
    @RequestParam
    protected long sheetId;
    @RequestParam
    protected int questionType;
    @RequestParam
    protected int reqCode;
    @RequestParam
    protected String from;
    @RequestParam
    protected String title;
    @RequestParam
    protected String content;

    @BindView(R.id.desc_title)
    TextView titleView;
    @BindView(R.id.desc_content)
    TextView contentView;
    @BindView(R.id.get_it_view)
    Button getItView;
    @BindView(R.id.not_tips_view)
    TextView notTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState        );
        setupViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards whatever result arrives, code and data unchanged, to the screen that opened
        // this one.
        setResult(resultCode, data);
        finish();
    }

    private void setupViews() {
        titleView.setText(title);
        contentView.setText(content);
        getItView.setOnClickListener(v -> enterExercise());
        // Marks the guide preference before routing, so the mark is stored even though this screen
        // finishes right after.
        notTipsView.setOnClickListener(v -> {
            EssayGuidePreferences.getInstance().markMiniJamGuideShown();
            enterExercise();
        });
    }

    private void enterExercise() {
        // The second argument is always 0L here; the ids from the route parameters fill the other
        // slots.
        EssayRouter.routeExercise(this, paperId, 0L, exerciseId, sheetId, questionType, from);
        finish();
    }

    /**
     * Back does not just close the screen: it routes into the exercise too, so every way out of
     * the guide starts it.
     */
    @Override
    public void onBackPressed() {
        enterExercise();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.essay_mini_jam_exercise_tips_activity;
    }
}
