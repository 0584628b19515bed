/*
 * Shows a score between 0 and 1 as a row of five banana icons. It splits the score into five equal
 * slices and hands each slice's fill to one BananaView. init inflates the row and looks up the
 * five children, so setScore works only after init has run.
 */
package com.vallenix.android.essay.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

public class BananaScoreView extends FbLinearLayout {
    private BananaView banana1;
    private BananaView banana2;
    private BananaView banana3;
    private BananaView banana4;
    private BananaView banana5;

    public BananaScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BananaScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BananaScoreView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(getLayoutId(), this, true);
        Injector.inject(this, this);

        banana1 = (BananaView) findViewById(R.id.banana1);
        banana2 = (BananaView) findViewById(R.id.banana2);
        banana3 = (BananaView) findViewById(R.id.banana3);
        banana4 = (BananaView) findViewById(R.id.banana4);
        banana5 = (BananaView) findViewById(R.id.banana5);
    }

    /**
     * 设置得分
     *
     * @param score 得分
     */
    public void setScore(double score) {
        // Clamps the score to [0,1]. Banana i (counting from 0) then gets (score - i/5) / (1/5),
        // and BananaView clamps again, so bananas below the score read 1 and those above read 0.
        // Example: 0.5 gives 2.5, 1.5, 0.5, -0.5 and -1.5, shown as full, full, half, empty,
        // empty.
        score = score < 0 ? 0 : score > 1 ? 1 : score;
        banana1.setFillRatio((score - 0) / ((double) 1 / 5));
        banana2.setFillRatio((score - ((double) 1 / 5)) / ((double) 1 / 5));
        banana3.setFillRatio((score - ((double) 2 / 5)) / ((double) 1 / 5));
        banana4.setFillRatio((score - ((double) 3 / 5)) / ((double) 1 / 5));
        banana5.setFillRatio((score - ((double) 4 / 5)) / ((double) 1 / 5));
    }

    protected int getLayoutId() {
        return R.layout.view_banana_score;
    }
}
