/*
 * Renders one row of the single-question history list. It shows the title, source, time, and
 * either the score or an unfinished marker. The title always starts with a rounded, outlined badge
 * naming the question type, optionally followed by the video icon, then the paper name. Badge
 * drawables are kept in a map supplied by the owning fragment, keyed by question type, so rows
 * reuse one bitmap per type.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.data.BriefReport;

import java.text.DecimalFormat;
import java.util.Map;

import unnamed.CenteredImageSpan;
import unnamed.DateTimeUtils;
import unnamed.R;

public class EssaySingleHistoryItemView extends FbLinearLayout {

    @BindView(R.id.paper_title)
    TextView paperTitleView;

    @BindView(R.id.paper_source)
    TextView paperSourceView;

    @BindView(R.id.check_time)
    TextView checkTimeView;

    @BindView(R.id.score_view)
    TextView scoreView;

    @BindView(R.id.score_container)
    ViewGroup scoreContainer;

    @BindView(R.id.unfinished_view)
    TextView unfinishedView;
    /**
     * This map is owned and cleared by the caller; this view reads it and adds to it.
     */
    private final Map<String, Drawable> drawableCache;

    public EssaySingleHistoryItemView(Context context, Map<String, Drawable> drawableCache) {
        super(context);
        // The cache is assigned only after `super` returns, so it is available to `bindReport` but
        // not to anything run during the superclass constructor.
        this.drawableCache = drawableCache;
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(R.layout.essay_history_single_item_view, this);
        ButterKnife.bind(this);
    }

    /**
     * The time line is prefixed with a label that says which timestamp is shown: the review time
     * for status 1 and the creation time otherwise. Both visibilities are set in each branch so
     * that reused rows stay consistent.
     */
    public void bindReport(BriefReport report) {
        // 设置题目
        paperTitleView.setText(buildTitle(report));
        // 设置来源
        paperSourceView.setText(report.getSource());

        if (report.getStatus() == 1) {
            checkTimeView.setText("批改时间：" + DateTimeUtils.formatDate(report.getReviewTime()));

            // With "#.#", 92.0 prints "92" and 92.46 prints "92.5"; the next check forces a plain
            // "0" for any zero score, including -0.0.
            String score = new DecimalFormat("#.#").format(report.getScore());
            if (report.getScore() == 0) {
                score = "0";
            }
            scoreView.setText(score);
            scoreContainer.setVisibility(View.VISIBLE);
            unfinishedView.setVisibility(View.GONE);
        } else {
            checkTimeView.setText("创建时间：" + DateTimeUtils.formatDate(report.getCreatedTime()));
            scoreContainer.setVisibility(View.GONE);
            unfinishedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Layout of the title: index 0 is the badge, index 1 a space, then, with video, index 2 the
     * icon and index 3 a space; the paper name follows, or nothing if the name is empty.
     */
    private CharSequence buildTitle(BriefReport report) {
        // The icon is loaded even when there is no video, because its intrinsic height sizes the
        // badge so that both images line up.
        Drawable spanDrawable = Utils.getApp().getResources().getDrawable(R.drawable.vip_video_icon);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // 题型
        Drawable drawable = createQuestionTypeBadge(report, spanDrawable.getIntrinsicHeight());
        sb.append(" ");
        sb.setSpan(new CenteredImageSpan(drawable), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(" ");
        // 视频
        if (report.hasVideo()) {

            spanDrawable.setBounds(0, 0,
                    spanDrawable.getIntrinsicWidth(), spanDrawable.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(spanDrawable);
            // `len` records where the icon placeholder starts, so the span covers only that new
            // space and not the badge before it.
            int len = sb.length();
            sb.append(" ");
            sb.setSpan(span, len, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(" ");
        }
        if (!StringUtils.isEmpty(report.getPaperName())) {
            sb.append(report.getPaperName());
        }
        return sb;
    }

    /**
     * Draws an outlined badge with the question type, cached per question type.
     */
    @NonNull
    private Drawable createQuestionTypeBadge(BriefReport report, int badgeHeight) {
        // The lookup is keyed by the question type text; a hit skips all the drawing below.
        Drawable drawable = drawableCache.get(report.getQuestionType());
        if (drawable == null) {
            Paint paddingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            String color = "#8A9095";
            paddingPaint.setColor(Color.parseColor(color));
            paddingPaint.setStrokeWidth(1);
            paddingPaint.setStyle(Paint.Style.STROKE);
            paddingPaint.setTextSize(SizeUtils.sp2px(11));
            int padding = SizeUtils.dp2px(6);
            // The badge width is the measured text width plus 6dp on each side.
            float textWidth = paddingPaint.measureText(report.getQuestionType());
            Rect textRect = new Rect();
            // Bounds are taken from one fixed reference glyph rather than from the type text, so
            // every badge uses the same vertical metrics.
            paddingPaint.getTextBounds("单", 0, 1, textRect);
            // The badge is 2px taller than the video icon; for example, a 40px icon gives a 42px
            // bitmap.
            int height = badgeHeight + 2;
            // The width is truncated to an int: with textWidth 60.5 and padding 18 it is (int)
            // 96.5 = 96.
            Bitmap bitmap = Bitmap.createBitmap((int) (textWidth + padding * 2), height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), 4, 4, paddingPaint);
            // The outline is drawn first with the stroke style; the paint then switches to fill
            // and bold so the text is drawn solid.
            paddingPaint.setStyle(Paint.Style.FILL);
            paddingPaint.setTypeface(Typeface.DEFAULT_BOLD);
            // The baseline is (h - glyphHeight) / 2 + glyphHeight, using integer division: with h
            // = 42 and a glyph height of 30, that is 6 + 30 = 36.
            canvas.drawText(report.getQuestionType(), padding, (bitmap.getHeight() - textRect.height()) / 2 + textRect.height(), paddingPaint);
            drawable = new BitmapDrawable(Utils.getApp().getResources(), bitmap);
            // The bounds are set once here, so the cached drawable already has a size each time a
            // span reuses it.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawableCache.put(report.getQuestionType(), drawable);
        }
        return drawable;
    }
}
