/*
 * RecyclerView that lists score analysis rows, each a ScoreItem with a nesting level, title,
 * description, score and ratio. ScoreAnalysisAdapter indents each row by its level and decides
 * whether the row's connecting line shows. It also reports taps on rows that have a description to
 * an OnContentClickListener. ScoreLineDecoration draws one vertical gray line from the first row
 * down to the last shallow row, and onMeasure lets the list grow to its full content height. The
 * decoration reads its own list by child index, so it is given items separately through setItems.
 */
package com.vallenix.android.essay.ui.question;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.essay.feature.exercise.ui.EssayScoreAnalysisContentView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppRuntime;
import unnamed.R;
import unnamed.StringUtils2;

public class ScoreAnalysisItemView extends RecyclerView {

    public ScoreAnalysisItemView(Context context) {
        super(context);
    }

    public ScoreAnalysisItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreAnalysisItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Immutable row data. Level 0 marks a top category shown without a dot, and deeper levels are
     * indented further.
     */
    public static class ScoreItem {
        //等级
        private int level;
        //分值标题
        private String title;
        //分值描述
        private String desc;
        //分值
        private double score;
        //分值比例
        private double ratio;

        public ScoreItem(int level, String title, String desc, double score, double ratio) {
            this.level = level;
            this.title = title;
            this.desc = desc;
            this.score = score;
            this.ratio = ratio;
        }

        public int getLevel() {
            return level;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public double getScore() {
            return score;
        }

        public double getRatio() {
            return ratio;
        }
    }

    public static class ScoreAnalysisAdapter extends Adapter {

        private List<ScoreItem> items = new ArrayList<>();
        private List<Drawable> dots = new ArrayList<>();
        private int scoreLevel;
        private OnContentClickListener listener;

        /**
         * Loads the gray dot drawable once from the current activity; every row's icon uses this
         * single drawable.
         */
        public ScoreAnalysisAdapter() {
            dots.add(AppRuntime.getInstance()
                    .getActivity().getResources().getDrawable(R.drawable.essay_score_analysis_gray_dot));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        /**
         * @param items 条目
         * @param scoreLevel 当前得分区间
         */
        public void setData(List<ScoreItem> items, int scoreLevel) {
            // Copies the given items into the adapter's own list, so later changes to the caller's
            // list don't reach it. No change notification is sent here.
            this.items.clear();
            this.items.addAll(items);
            this.scoreLevel = scoreLevel;
        }

        public ItemViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.essay_score_analysis_item_view, parent, false);
            return new ItemViewHolder(v);
        }

        public void bindItem(ItemViewHolder v, final int position) {
            ImageView ivIcon = v.iconView;
            EssayScoreAnalysisContentView contentView = v.contentView;
            ScoreItem scoreItem = items.get(position);
            int level = scoreItem.getLevel();
            String title = scoreItem.getTitle();
            String desc = scoreItem.getDesc();
            double score = scoreItem.getScore();
            double ratio = scoreItem.getRatio();

            ivIcon.setImageDrawable(dots.get(0));
            if (level == 0) {
                //大类，不显示 icon
                ivIcon.setVisibility(View.GONE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
            }

            // Levels 0 and 1 get no margin. Deeper rows get 18dp (8dp + 10dp, in pixels) per level
            // beyond 1, so level 3 gets 36dp.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
            if (level <= 1) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = (ConvertUtils.dp2px(8) + ConvertUtils.dp2px(10)) * (level - 1);
            }

            // A scoreLevel of 25 counts as the top score: no row shows its line, and the flag is
            // passed on to the content view.
            boolean isMaxScoreLevel = scoreLevel == 25;
            boolean showLine = true;
            if (isMaxScoreLevel) {
                // 最高分无线条
                showLine = false;
            } else {
                // Otherwise a non-top row hides its line when the next row is nested deeper. For
                // levels 0, 1, 2, the level-1 row hides its line while the level-0 and level-2
                // rows keep theirs.
                if (level > 0
                        && items.size() > position + 1
                        && items.get(position + 1).getLevel() > level) {
                    showLine = false;
                }
            }
            boolean showClick = !StringUtils2.isEmpty(desc);

            // Only rows with a non-empty description get a click handler. It reads the description
            // from items again at click time and does nothing while no listener is set.
            if (showClick) {
                contentView.findViewById(R.id.content_container).setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onContentClick(items.get(position).getDesc());
                    }
                });
            }
            contentView.bind(title, score, ratio, level == 0, showLine, showClick, isMaxScoreLevel);
        }

        @Override
        public int getItemCount() {
            return items != null
                    ? items.size()
                    : 0;
        }

        public void setOnContentClickListener(OnContentClickListener listener) {
            this.listener = listener;
        }

        public class ItemViewHolder extends ViewHolder {
            public ImageView iconView;
            public EssayScoreAnalysisContentView contentView;

            /**
             * Looks up the icon and content child views once per holder, so binding does not
             * search the layout again.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.icon_view);
                contentView = (EssayScoreAnalysisContentView) itemView.findViewById(R.id.score_analysis_content_view);
            }
        }

        public interface OnContentClickListener {
            void onContentClick(String desc);
        }
    }

    /**
     * The width spec is passed through unchanged; only the height spec is replaced.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 高度按最大可用值测量，使全部条目展开显示
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST));
    }

    public static class ScoreLineDecoration extends RecyclerView.ItemDecoration {
        private List<ScoreItem> items;

        public void setItems(List<ScoreItem> items) {
            this.items = items;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            super.onDraw(c, parent, state);
            drawHighlightLine(c, parent);
        }

        private void drawHighlightLine(Canvas c, RecyclerView parent) {
            // Nothing is drawn without items or with at most one attached child.
            if (items == null || items.size() == 0 || parent.getChildCount() <= 1) return;

            // Finds the last attached child whose item level is 0 or 1; the line runs from the
            // first row to it. Example: levels 0, 1, 2, 2, 1, 2 with six children give position 4.
            // If only the first row qualifies, no line is drawn.
            int position = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (items.get(i).getLevel() <= 1) {
                    position = i;
                }
            }
            if (position == 0) return;

            Paint p = new Paint();
            p.setColor(Color.parseColor("#EAEDF3"));
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(ConvertUtils.dp2px(0.5F));
            Path path = new Path();
            View firstView = parent.getChildAt(0);
            View highlightView = parent.getChildAt(position);
            ImageView iconView = (ImageView) highlightView.findViewById(R.id.icon_view);
            // The line is vertical, placed at the icon's centre measured from the first row's left
            // edge. It starts 7dp below the first row and ends at the vertical middle of the
            // target row.
            float startX = firstView.getLeft() + iconView.getWidth() / 2;
            float startY = firstView.getBottom() + ConvertUtils.dp2px(7);
            float stopX = startX;
            float stopY = highlightView.getTop() + highlightView.getHeight() / 2;

            path.moveTo(startX, startY);
            path.lineTo(stopX, stopY);
            c.drawPath(path, p);
        }
    }
}
