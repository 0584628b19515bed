/*
 * Shows a lecture's practice status as two cards: written-test exercises, with a history link and
 * collapsible rows, and Shenlun exercises. Every onResume runs loadData, whose AsyncTask calls
 * ExerciseStateApi, ShenlunEpisodeStateApi and EpisodeStateApi in turn and stores their results in
 * fields. Back on the main thread, handleResult dismisses the loading dialog, shows or hides the
 * error tip, and calls refreshViews. refreshViews clears stateArea and rebuilds both cards from
 * the stored results. Rows built by buildExerciseCards are kept in cardViews, and the expanded
 * flag, which survives reloads, decides how many are attached.
 */
package com.vallenix.truman.feature.smallclass.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.truman.feature.smallclass.HomeCardView;
import com.vallenix.truman.feature.smallclass.api.EpisodeStateApi;
import com.vallenix.truman.feature.smallclass.api.ExerciseStateApi;
import com.vallenix.truman.feature.smallclass.api.ShenlunEpisodeStateApi;
import com.vallenix.truman.feature.smallclass.data.ExerciseState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.ArrayUtil;
import unnamed.CancelException;
import unnamed.CollectionUtil;
import unnamed.CourseManager;
import unnamed.DateTimeUtil;
import unnamed.SmallClassNavigator;
import unnamed.UiUtils;

@Route("/{kePrefix}/lecture/{lectureId}/smallclass/exercise/list")
public class ExerciseStateActivity extends BaseActivity {
    @ViewId(R.id.titleBar)
    private TitleBar titleBar;

    /**
     * Required: when it is null, onCreate calls illegalCall and skips the title bar. Its id, not
     * lectureId, is what every API call receives.
     */
    @RequestParam
    private Lecture lecture;

    @PathVariable
    private String kePrefix;
    @PathVariable
    private long lectureId;

    @ViewId(R.id.tip_area)
    private ViewGroup tipArea;

    @ViewId(R.id.state_area)
    private LinearLayout stateArea;

    /**
     * The running load, which a new load cancels first.
     */
    private AsyncTask loadTask;

    /**
     * These three fields hold the last non-null result of each API. A later failed load does not
     * clear them, so refreshViews may rebuild from earlier data.
     */
    private ExerciseStateApi.ApiResult stateResult;
    private ShenlunEpisodeStateApi.ApiResult shenlunResult;
    private EpisodeStateApi.ApiResult episodeResult;


    /**
     * All exercise rows from the last build, in display order, including rows not attached while
     * collapsed. Expand and collapse index into this list from position 2.
     */
    private List<ViewGroup> cardViews = new ArrayList<ViewGroup>();
    /**
     * Whether rows past the first two are shown. It is not reset on reload, so a rebuilt card
     * keeps the user's last choice.
     */
    private boolean expanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lecture == null) {
            illegalCall();
        } else {
            initTitleBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so the counts are refetched each time the screen comes back.
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_state;
    }


    private void initTitleBar() {
        titleBar.setTitle("笔试系统小班");
    }


    private void loadData() {
        // Cancels any earlier load, interrupting it if running, before a new dialog and task
        // start.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        mContextDelegate.showDialog(BaseActivity.ModelLoadingDialog.class);
        loadTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return doLoad((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                handleResult((Boolean) o);
            }

            // Calls the three APIs in sequence and stops at the first null result. The first two
            // return lists, and only their first element is kept. An API or cancel exception is
            // printed and reported as false, the same as a null result.
            protected Boolean doLoad(Void... params) {
                try {
                    stateResult = new ExerciseStateApi(lecture.getId()).syncCall(getActivity()).get(0);
                    if (stateResult == null) {
                        return false;
                    }

                    shenlunResult = new ShenlunEpisodeStateApi(lecture.getId()).syncCall(getActivity()).get(0);
                    if (shenlunResult == null) {
                        return false;
                    }

                    episodeResult = new EpisodeStateApi(kePrefix, lecture.getId()).syncCall(getActivity());
                    if (episodeResult == null) {
                        return false;
                    }

                    return true;
                } catch (ApiCallException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (CancelException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                return false;
            }

            // Runs on the main thread. The views are rebuilt even after a failure, from whatever
            // the result fields still hold.
            protected void handleResult(Boolean success) {
                mContextDelegate.dismissDialog(BaseActivity.ModelLoadingDialog.class);
                if (!success) {
                    showNetworkError();
                } else {
                    tipArea.setVisibility(View.GONE);
                }

                refreshViews();
            }
        };
        loadTask.execute(new Void[0]);
    }


    private void showNetworkError() {
        // Reuses tipArea as the error view and makes it visible; a later successful load hides it
        // again.
        UiUtils.showEmptyView(tipArea, "网络错误");
        tipArea.setVisibility(View.VISIBLE);
    }

    /**
     * 重新构建全部练习卡片
     */
    private void refreshViews() {
        // Clearing first means each refresh adds at most one exercise card (only when state items
        // exist) and one summary card (only when a summary exists).
        stateArea.removeAllViews();
        buildExerciseCards();
        buildSummaryCard();
    }

    /**
     * 构建练习卡片
     */
    private void buildExerciseCards() {
        // Without state items, no exercise card is added at all.
        if (stateResult == null || CollectionUtil.isEmpty(stateResult.items)) {
            return;
        }

        // Drops rows from the previous build, whose views were already removed along with the old
        // card.
        cardViews.clear();

        // 第一步，统计笔试练习的左练习数量
        List<ExerciseState> exerciseStateList = new ArrayList<>();
        // Counts states, not exercises: a state of type 0 or 1 with any exercises left adds one to
        // its type's count. For example, items [type 0 with 2 left, type 0 with 0 left, type 1
        // with 1 left] give courseLeftCount 1 and smallClassLeftCount 1.
        int courseLeftCount = 0, smallClassLeftCount = 0;
        for (ExerciseState state : stateResult.items) {
            // States with no history and no exercises are dropped here, and they never count
            // toward the empty checks below.
            if (!state.isHaveHistoryExercise() && state.getTotalExerciseCount() <= 0) {
                continue;
            }

            exerciseStateList.add(state);

            if (state.getType() == 0) {
                if (state.getExerciseLeftCount() > 0) {
                    courseLeftCount++;
                }
            } else if (state.getType() == 1) {
                if (state.getExerciseLeftCount() > 0) {
                    smallClassLeftCount++;
                }
            }
        }

        // 第二步，用左练习数量，构建卡片
        // 笔试练习卡片
        final HomeCardView cardView = new HomeCardView(getBaseContext());
        // Added to stateArea before margins are set, so it gets default layout params from that
        // parent, which setCardMargins then casts.
        stateArea.addView(cardView);
        cardView.setIcon(R.drawable.ke_icon_ketang_practise_normal)
                .setTitle("行测练习")
                .setMoreVisible(true);
        cardView.getMoreView().setText("历史");
        cardView.getMoreView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmallClassNavigator.openExerciseHistory(getActivity(), kePrefix, lecture.getId());
            }
        });
        final int margin = UiUtils.dpToPx(15);


        // 无左练习
        // 没有练习记录和历史的情况
        if (ArrayUtil.isEmpty(exerciseStateList)) {
            // With no kept states, the card shows the first empty message with 15dp margins on
            // every side and has no button. The view's layout params exist only because addView
            // assigned them.
            View view = createEmptyView(getString(R.string.exercise_state_empty_title), getString(R.string.exercise_state_empty_tip));
            cardView.getContentArea().addView(view);
            ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).setMargins(margin, margin, margin, margin);

            cardView.getBottomDivider().setVisibility(View.GONE);
            cardView.getButton().setVisibility(View.GONE);
            setCardMargins(cardView);
            return;
        }

        // 有练习，但是没有左练习
        if (smallClassLeftCount + courseLeftCount <= 0) {
            // States exist but none has exercises left, so the card shows the second empty message
            // with the same layout.
            View view = createEmptyView(getString(R.string.exercise_state_empty_title2), getString(R.string.exercise_state_empty_tip2));
            cardView.getContentArea().addView(view);
            ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).setMargins(margin, margin, margin, margin);

            cardView.getBottomDivider().setVisibility(View.GONE);
            cardView.getButton().setVisibility(View.GONE);
            setCardMargins(cardView);
            return;
        }

        boolean smallClassTitleText = false;
        boolean courseTitleText = false;
        // lastType holds the previous row's type, so that consecutive rows of one type get the
        // indented divider. The two header flags let only the first row of each type carry a
        // header.
        int lastType = -1;
        for (int i = 0; i < exerciseStateList.size(); i++) {
            final ExerciseState state = exerciseStateList.get(i);
            // 左练习为0的不会出现
            if (state.getExerciseLeftCount() <= 0) {
                continue;
            }

            String titleText = null;
            String detailText = null;
            CharSequence rightText = null;
            if (state.getType() == 0) {
                if (!courseTitleText) {
                    // The type 0 header shows courseLeftCount, which is the number of type 0
                    // states with work left, not the sum of their left counts.
                    titleText = String.format("你有%s次课程练习待完成", courseLeftCount);
                    courseTitleText = true;
                }

                // Type 0 rows show the deadline as date and time on the right, colored yellow
                // across the whole string.
                detailText = String.format("截止时间：%s    %s"
                        , DateTimeUtil.formatYearMonthDay(state.getEndTime())
                        , DateTimeUtil.formatTimeOnly(state.getEndTime()));

                SpannableString ss = new SpannableString(detailText);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_default))
                        , 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                rightText = ss;
            }
            if (state.getType() == 1) {
                if (!smallClassTitleText) {
                    titleText = "小班专属练习";
                    smallClassTitleText = true;
                }

                // Type 1 rows show the state's slogan on the right instead of a deadline.
                rightText = state.getSlogan();
            }

            // showDivider is true for every row after the first, and shortDivider is true when
            // this row's type matches the previous row's.
            ViewGroup itemView = createExerciseItemView(state.getType(), titleText, state.getTitle(), rightText, cardViews.size() > 0, state.getType() == lastType);
            // While collapsed, only the first two rows are attached. Later rows are still built
            // and kept in cardViews for the expand button. The condition reduces to expanded ||
            // cardViews.size() < 2.
            if (expanded || (!expanded && cardViews.size() < 2)) {
                cardView.getContentArea().addView(itemView);
            }
            lastType = state.getType();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state.getExerciseId() > 0) {
                        // 如果存在 exerciseId，跳转到exerciseDetail，否则跳转到创建exercise表单页面
                        SmallClassNavigator.openQuestion(getActivity(), CourseManager.getInstance().getCurrentCourseId(), (int)state.getExerciseId());
                    } else {
                        SmallClassNavigator.openCreateExercise(getActivity(), CourseManager.getInstance().getCurrentCourseId(),
                                CreateExerciseApi.CreateExerciseForm.genSmallclassForm(state.getLectureId(), state.getEpisodeId()));
                    }
                }
            });

            cardViews.add(itemView);
        }

        // The expand or collapse button appears only with more than two rows, and its first mode
        // follows the saved expanded flag.
        if (cardViews.size() > 2) {
            cardView.getButton().setVisibility(View.VISIBLE);
            cardView.getButton().setEnabled(true);
            if (expanded) {
                // 有展开的过程
                showCollapseButton(cardView);
            } else {
                showExpandButton(cardView);
            }
        } else {
            cardView.getBottomDivider().setVisibility(View.GONE);
            cardView.getButton().setVisibility(View.GONE);
        }
        setCardMargins(cardView);
    }

    /**
     * Sets 10dp left, top and right margins and none at the bottom. The card must already be in
     * stateArea for getLayoutParams to return a MarginLayoutParams.
     */
    private void setCardMargins(HomeCardView cardView) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        int margin = UiUtils.dpToPx(10);
        layoutParams.setMargins(margin, margin, margin, 0);
    }

    /**
     * Inflates one row without a parent, so it has no layout params until it is added. The left
     * container shows only when leftText is given, with the tag visible for type 1. Type 0 names
     * use the lighter gray. A shown divider is indented 15dp on the left when shortDivider is
     * true.
     */
    private ViewGroup createExerciseItemView(int type, CharSequence leftText, String name, CharSequence rightText, boolean showDivider, boolean shortDivider) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(getBaseContext())
                .inflate(R.layout.view_home_course_card_item_exercise_state, null);
        ViewGroup leftContainer = (ViewGroup) view.findViewById(R.id.left_container);
        TextView nameText = (TextView) view.findViewById(R.id.exercise_state_name);
        TextView rightText1 = (TextView) view.findViewById(R.id.exercise_state_right_text);
        View divider = view.findViewById(R.id.divider);

        if (leftText != null) {
            leftContainer.setVisibility(View.VISIBLE);
            view.findViewById(R.id.exercise_state_left_tag).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            ((TextView) view.findViewById(R.id.exercise_state_left_text)).setText(leftText);
        } else {
            view.findViewById(R.id.left_container).setVisibility(View.GONE);
        }

        nameText.setText(name);
        nameText.setTextColor(type == 0 ? getResources().getColor(R.color.text_gray_light) : getResources().getColor(R.color.text_gray));

        rightText1.setText(rightText);

        if (!showDivider) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            if (shortDivider) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
                layoutParams.setMargins(UiUtils.dpToPx(15), 0, 0, 0);
            }
        }
        return view;
    }

    private View createEmptyView(String title, String tip) {
        View view = LayoutInflater.from(getBaseContext())
                .inflate(R.layout.view_home_smallclass_card_empty, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.empty_title);
        titleTextView.setText(title);
        TextView tipTextView = (TextView) view.findViewById(R.id.empty_tip);
        tipTextView.setText(tip);
        return view;
    }

    /**
     * Switches the card to its expand mode. A click inserts rows 2 onward at their own indices,
     * which relies on the content area holding exactly the first two rows at 0 and 1. It then
     * flips to collapse mode.
     */
    private void showExpandButton(final HomeCardView cardView) {
        cardView.showExpanded();
        cardView.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 2; i < cardViews.size(); i++) {
                    cardView.getContentArea().addView(cardViews.get(i), i);
                }
                expanded = true;
                showCollapseButton(cardView);
            }
        });
    }

    private void showCollapseButton(final HomeCardView cardView) {
        cardView.showCollapsed();
        cardView.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the last index down to 2, so each removal leaves the indices still
                // to be removed unchanged. The rows stay in cardViews for the next expand.
                for (int i = cardViews.size() - 1; i >= 2; i--) {
                    cardView.getContentArea().removeViewAt(i);
                }
                expanded = false;
                showExpandButton(cardView);
            }
        });
    }

    /**
     * 构建申论练习卡片
     */
    private void buildSummaryCard() {
        // Skipped when the Shenlun result or its summary is missing.
        if (shenlunResult == null || shenlunResult.summary == null) {
            return;
        }

        ExerciseState summary = shenlunResult.summary;
        HomeCardView cardView = new HomeCardView(getBaseContext());
        stateArea.addView(cardView);
        cardView.setIcon(R.drawable.ke_icon_ketang_shenlun_normal)
                .setTitle("申论练习")
                .setMoreVisible(false);
        cardView.getBottomDivider().setVisibility(View.GONE);
        cardView.getButton().setVisibility(View.GONE);
        final int margin = UiUtils.dpToPx(15);

        // Three cases. No exercises gives the shared empty message. None left gives a completed
        // message naming the latest title. Otherwise one row shows the left count on the left and
        // the yellow deadline on the right.
        if (summary.getTotalExerciseCount() == 0) {
            View view = createEmptyView(getString(R.string.exercise_state_empty_title)
                    , getString(R.string.exercise_state_empty_tip));
            cardView.getContentArea().addView(view);
            ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).setMargins(margin, margin, margin, margin);

            cardView.getBottomDivider().setVisibility(View.GONE);
            cardView.getButton().setVisibility(View.GONE);
        } else if (summary.getExerciseLeftCount() <= 0) {
            View view = createEmptyView("全部申论练习已完成", String.format("最近练习：%s", summary.getTitle()));
            cardView.getContentArea().addView(view);
            ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).setMargins(margin, margin, margin, margin);
        } else {
            String titleText = String.format("截止时间：%s    %s"
                    , DateTimeUtil.formatYearMonthDay(summary.getEndTime())
                    , DateTimeUtil.formatTimeOnly(summary.getEndTime()));
            SpannableString ss = new SpannableString(titleText);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_default))
                    , 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            String leftText = String.format("%s次课程练习待完成", summary.getExerciseLeftCount());
            // Passing false for showDivider hides the row's divider, since this card never holds
            // more than this one row.
            ViewGroup itemView = createExerciseItemView(summary.getType(), leftText, summary.getTitle(), ss, false, false);
            cardView.getContentArea().addView(itemView);
        }

        // Uses the same 10dp margins as setCardMargins, applied after the card was added to
        // stateArea.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        int margin1 = UiUtils.dpToPx(10);
        layoutParams.setMargins(margin1, margin1, margin1, 0);
    }

}
