/*
 * Row that shows a text, an optional score as score over full mark, an optional arrow and an
 * optional banana score view. bind stores the values, sets visibility, bold and background, and
 * fills the texts. After the first global layout, layoutContent estimates the one-line width from
 * the paints and the measured child widths, then rewires the ConstraintLayout constraints for
 * either one line or a stacked layout. The measured flag limits that rewiring to the first pass,
 * so content bound later keeps the first layout choice.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.ui.question.BananaScoreView;

import java.text.DecimalFormat;

import unnamed.R;

public class EssayScoreAnalysisContentView extends FbLinearLayout {

    @BindView(R.id.padding_container)
    ViewGroup paddingContainer;
    @BindView(R.id.text_view)
    TextView textView;
    @BindView(R.id.content_container)
    ViewGroup contentContainer;
    @BindView(R.id.score_container)
    ViewGroup scoreContainer;
    @BindView(R.id.score_view)
    TextView scoreView;
    @BindView(R.id.total_score_view)
    TextView totalScoreView;
    @BindView(R.id.arrow_view)
    ImageView arrowView;
    @BindView(R.id.banana_score_view)
    BananaScoreView bananaScoreView;

    /**
     * Paints of textView and scoreView, kept to measure text widths; bold is set directly on
     * textView's paint.
     */
    private Paint textPaint;
    private Paint scorePaint;
    private String contentText;
    private double score;
    private double fullMark;
    private boolean showScore;
    private boolean showArrow;
    private boolean showBanana;
    /**
     * 12dp padding, used for the arrowed background and twice in the width estimate.
     */
    private int padding = ConvertUtils.dp2px(12.0f);
    /**
     * Set on the first layoutContent run so later layout passes do not rebuild the constraints.
     */
    private boolean measured = false;

    public EssayScoreAnalysisContentView(Context context) {
        super(context);
    }

    public EssayScoreAnalysisContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayScoreAnalysisContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(R.layout.essay_score_analysis_content_view, this, true);
        ButterKnife.bind(this);

        textPaint = textView.getPaint();
        scorePaint = scoreView.getPaint();

        // Arrow and banana widths are only known after layout, so the one-line check waits for a
        // global layout; bind should be called before then, since layoutContent measures
        // contentText.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!measured) {
                layoutContent();
            }
        });
    }

    /**
     * @param contentText   内容文本
     * @param score         内容的分数
     * @param fullMark      内容分数满分
     * @param bold          文本内容是否加粗
     * @param showScore     是否展示分数
     * @param showArrow     是否展示右箭头
     * @param showBanana    是否展示香蕉
     */
    public void bind(String contentText, double score, double fullMark, boolean bold,
                     boolean showScore, boolean showArrow, boolean showBanana) {
        this.contentText = contentText;
        this.score = score;
        this.fullMark = fullMark;
        this.showScore = showScore;
        this.showArrow = showArrow;
        this.showBanana = showBanana;

        //设置字体加粗
        if (bold) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }

        //设置得分
        if (showScore) {
            scoreContainer.setVisibility(VISIBLE);
        } else {
            scoreContainer.setVisibility(GONE);
        }

        //设置箭头
        if (showArrow) {
            arrowView.setVisibility(VISIBLE);
            // With the arrow the content gets a 12dp padded blue background; without it, no
            // padding and a plain white background.
            contentContainer.setPadding(padding, padding, padding, padding);
            contentContainer.setBackground(getResources().getDrawable(R.drawable.shape_score_analysis_text_blue));
        } else {
            arrowView.setVisibility(GONE);
            contentContainer.setPadding(0, 0, 0, 0);
            contentContainer.setBackgroundColor(getResources().getColor(R.color.white_default));
        }

        // 设置香蕉
        if (showBanana) {
            // The banana shows the score ratio, e.g. 6 of 8 gives 0.75; a fullMark of 0 yields an
            // infinite or NaN ratio.
            bananaScoreView.setScore(score / fullMark);
            bananaScoreView.setVisibility(VISIBLE);
        } else {
            bananaScoreView.setVisibility(GONE);
        }


        textView.setText(contentText);
        scoreView.setText(formatScore(score));
        // The total gets a leading slash, e.g. "/10", next to the score.
        totalScoreView.setText("/" + formatScore(fullMark));
    }


    private void layoutContent() {
        // Set first so the run happens once even when the constraint changes below trigger another
        // layout.
        measured = true;

        //计算内容总体宽度是否能一行显示
        float contentWidth = textPaint.measureText(contentText) + padding * 2;
        // Each optional part adds its width plus a 10dp gap. With 10dp = 30px and 12dp = 36px:
        // text 180 + 72 = 252, score text 60 + 30 gives 342, arrow 24 + 30 gives 396, so in a
        // 360px wide view moreLines is true.
        int divider = ConvertUtils.dp2px(10);
        if (showScore) {
            contentWidth = contentWidth + (scorePaint.measureText(formatScore(score) + "/"
                    + formatScore(fullMark)) + divider);
        }
        if (showArrow) {
            contentWidth = contentWidth + (arrowView.getWidth() + divider);
        }
        if (showBanana) {
            contentWidth = (bananaScoreView.getWidth() + divider) + contentWidth;
            // The banana's width plus gap is reserved as right padding on paddingContainer, and a
            // negative left margin of its own width shifts the banana left.
            paddingContainer.setPadding(0, 0, bananaScoreView.getWidth() + divider, 0);
            ((RelativeLayout.LayoutParams) bananaScoreView.getLayoutParams()).leftMargin = -bananaScoreView.getWidth();
        }

        // Wider than the view means the parts cannot share one line.
        boolean moreLines = ((contentWidth) > getWidth());


        //设置内容布局：如果能单行显示，设置为单行布局，否则设置多行布局
        ConstraintLayout.LayoutParams tvParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        ConstraintLayout.LayoutParams sParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        ConstraintLayout.LayoutParams aParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Stacked layout: the text spans the container on top, the score sits below it at the
        // left, and the arrow below at the right with an extra 2dp top margin.
        if (moreLines) {
            tvParams.leftToLeft = contentContainer.getId();
            tvParams.rightToRight = contentContainer.getId();
            tvParams.topToTop = contentContainer.getId();
            tvParams.bottomToTop = scoreContainer.getId();

            sParams.leftToLeft = contentContainer.getId();
            sParams.topToBottom = textView.getId();
            sParams.bottomToBottom = contentContainer.getId();
            sParams.topMargin = divider;

            aParams.rightToRight = contentContainer.getId();
            aParams.topToBottom = textView.getId();
            aParams.bottomToBottom = contentContainer.getId();
            aParams.topMargin = divider +  ConvertUtils.dp2px(2);
        } else {
            // One line: text, score and arrow are chained left to right with 10dp gaps, all
            // centered vertically; the arrow gets a 2dp top margin.
            tvParams.leftToLeft = contentContainer.getId();
            tvParams.rightToLeft = scoreContainer.getId();
            tvParams.topToTop = contentContainer.getId();
            tvParams.bottomToBottom = contentContainer.getId();

            sParams.leftToRight = textView.getId();
            sParams.rightToLeft = arrowView.getId();
            sParams.topToTop = contentContainer.getId();
            sParams.bottomToBottom = contentContainer.getId();
            sParams.leftMargin = divider;

            aParams.leftToRight = scoreContainer.getId();
            aParams.rightToRight = contentContainer.getId();
            aParams.topToTop = contentContainer.getId();
            aParams.bottomToBottom = contentContainer.getId();
            aParams.leftMargin = divider;
            aParams.topMargin = ConvertUtils.dp2px(2);

        }
        // New params replace the old ones, so constraints from the inflated layout for these three
        // views are dropped.
        textView.setLayoutParams(tvParams);
        scoreContainer.setLayoutParams(sParams);
        arrowView.setLayoutParams(aParams);
    }


    private String formatScore(double score) {
        // At most one decimal and no trailing zero: 8.0 gives "8", 7.5 gives "7.5", 7.56 gives
        // "7.6".
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        return decimalFormat.format(score);
    }

}
