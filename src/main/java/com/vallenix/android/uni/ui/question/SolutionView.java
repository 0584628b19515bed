/*
 * Builds and refreshes the solution panel shown for a question. setQuestion clears the content
 * container and refills it in a fixed order. When the course's isMianshi() is false, it first adds
 * an answer view and optional statistics. It then runs the static addSections chain (video,
 * translation, solution, label accessories, keypoints, laws, tags, flags, tricks, source) and adds
 * the note section last. Finally it pushes the current font quality to the font-scalable children.
 * The static add* helpers only append views to the ViewGroup they are given, so they work on any
 * container. Clicks and the visibility choices go out through a SolutionViewDelegate, which must
 * be set before setQuestion runs.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.Divider;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.vip.ui.VipVideoView;
import com.vallenix.android.ubb.UbbView;
import com.vallenix.android.ui.ExpandableCardView;
import com.vallenix.android.uni.activity.addon.ImageActivity;
import com.vallenix.android.uni.data.question.Accessory;
import com.vallenix.android.uni.data.question.note.Note;
import com.vallenix.android.uni.data.question.solution.IdName;
import com.vallenix.android.uni.data.question.solution.LabelContentAccessory;
import com.vallenix.android.uni.data.question.solution.QuestionMeta;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.data.sikao.Law;
import com.vallenix.android.uni.data.sikao.LawAccessory;
import com.vallenix.android.uni.ui.FlowLayout;
import com.vallenix.android.uni.ui.IdNameFlowLayout;
import com.vallenix.android.uni.ui.UniUbbView;
import com.live.puzzle.R;

import java.util.List;

import unnamed.AnimUtils;
import unnamed.AppRuntime;
import unnamed.ArrayUtil;
import unnamed.BatchLatexImageLoader;
import unnamed.BitmapCache;
import unnamed.BitmapConfig;
import unnamed.ResultCallback;
import unnamed.CourseApiUrls;
import unnamed.CourseManager;
import unnamed.TikuCourseSetManager;
import unnamed.FontScalable;
import unnamed.IntRange;
import unnamed.KeCourseSetManager;
import unnamed.MembershipMonitor;
import unnamed.MediaPlayControl;
import unnamed.QuestionCache;
import unnamed.QuestionTypeUtils;
import unnamed.RuntimeProvider;
import unnamed.Router;
import unnamed.SelectInfo;
import unnamed.Statistics2;
import unnamed.StringUtils2;
import unnamed.SubjectUtils;
import unnamed.ThemeAware;

public class SolutionView extends FbLinearLayout implements FontScalable,
        ThemeAware {
    /**
     * Parent of all generated sections; setQuestion empties it before rebuilding, and
     * setScrollView and setFontScale walk only its direct children.
     */
    @ViewId(2131823022)
    private ViewGroup containerContent;
    /**
     * Made visible again on every setQuestion.
     */
    @ViewId(2131823214)
    private View dividerView;

    /**
     * Created anew by each setQuestion and appended last; it stays null until the first
     * setQuestion, so setNoteVisible must not be called earlier.
     */
    private SolutionSectionNoteView noteView;
    private SolutionAudioView audioView;
    /**
     * Reset to null by setQuestion so updateStatistics creates a fresh view instead of rebinding
     * one that removeAllViews already detached.
     */
    private SolutionAnswerStatisticsView statisticsView;
    /**
     * Course of the question now shown; noteListener reads it on each call, so the note editor
     * always sees the latest setQuestion value.
     */
    private int courseId;
    private QuestionWithSolution question;
    private SolutionViewDelegate delegate;

    private FlowLayout.ItemClickListener<IdName> lawClickListener = new FlowLayout.ItemClickListener<IdName>() {
        @Override
        public void onItemClick(IdName item) {
            // The tapped item is ignored: the law section shows only the first law, so the whole
            // LawAccessory of the current question is looked up again and handed to the delegate.
            LawAccessory accessory = QuestionTypeUtils.findAccessory(question.getSolutionAccessories(), LawAccessory.class);
            delegate.onLawClick(accessory);
        }
    };

    private FlowLayout.ItemClickListener<IdName> keypointClickListener = new FlowLayout.ItemClickListener<IdName>() {
        @Override
        public void onItemClick(IdName item) {
            delegate.onKeypointClick(item);
        }
    };
    private FlowLayout.ItemClickListener<IdName> tagClickListener = new FlowLayout.ItemClickListener<IdName>() {
        @Override
        public void onItemClick(IdName item) {
            delegate.onTagClick(item);
        }
    };

    private SolutionSectionNoteView.EditListener noteListener = new SolutionSectionNoteView.EditListener() {
        @Override
        public void onEditClick() {
            delegate.onNoteClick();
        }

        @Override
        public int getCourseId() {
            return courseId;
        }
    };

    private List<UniUbbView> ubbViews;

    public SolutionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SolutionView(Context context, AttributeSet arrts) {
        super(context, arrts);
    }

    public SolutionView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater,
                        AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(R.layout.v_solution, this);
        Injector.inject(this, this);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Forwards the scroll view only to direct children of containerContent that are
     * SolutionSectionUbbView; other section types and nested views are not reached.
     */
    public void setScrollView(ScrollView scrollView) {
        for (int i = 0; i < containerContent.getChildCount(); ++i) {
            View v = containerContent.getChildAt(i);
            if (v instanceof SolutionSectionUbbView) {
                ((SolutionSectionUbbView) v).setScrollView(scrollView);
            }
        }
    }

    /**
     * Same as the three-argument form with an empty answer string.
     */
    public void setQuestion(int courseId, QuestionWithSolution q) {
        setQuestion(courseId, q, "");
    }

    /**
     * Rebuilds the whole panel for q. When isMianshi() is false, a delegate is required, since
     * addAnswerView and updateStatistics call it without a null check. A course id that
     * CourseManager does not know counts as false, so those views are still added.
     */
    public void setQuestion(int courseId,
                            QuestionWithSolution q,
                            String answer) {
        // Clearing first keeps repeated calls from stacking sections, and statisticsView is
        // dropped along with the views it belonged to.
        containerContent.removeAllViews();
        statisticsView = null;
        this.courseId = courseId;
        this.question = q;

        CourseWithConfig course = CourseManager.getInstance().getCourseById(
                courseId);
        boolean isMianshi = course != null ? course.isMianshi() : false;
        dividerView.setVisibility(View.VISIBLE);

        if (!isMianshi) {
            // The answer view goes in before updateStatistics runs, so an enabled statistics view
            // sits directly below it.
            addAnswerView(courseId, q, answer);
            updateStatistics(q, QuestionCache.getInstance().getQuestionMeta(courseId, q.getId()));
        }
        // Without a delegate, position 0 is passed on to the video.
        addSections(containerContent,
                q,
                delegate != null ? delegate.getCurrentPosition() : 0,
                keypointClickListener,
                lawClickListener,
                tagClickListener);

        // Appended after all sections, so the note is the last child unless updateStatistics later
        // has to append a new statistics view.
        noteView = new SolutionSectionNoteView(getContext(), noteListener);
        noteView.setNote(QuestionCache.getInstance().getNote(courseId,
                q.getId()));
        containerContent.addView(noteView);
        // Runs after every child has been added, so each FontScalable child gets the current
        // quality.
        setFontScale(BitmapConfig.getInstance().getQuality());
    }

    /**
     * Appends the solution sections in display order. Each step skips its section when its data is
     * missing or empty, so a question carrying only a source yields just that one card.
     */
    public static void addSections(final ViewGroup targetContainer,
                                   final QuestionWithSolution question,
                                   final int currentPosition,
                                   final FlowLayout.ItemClickListener<IdName> keypointClickListener,
                                   final FlowLayout.ItemClickListener<IdName> lawClickListener,
                                   final FlowLayout.ItemClickListener<IdName> tagClickListener) {
        final Accessory[] accessories = question.getSolutionAccessories();

        // video section
        if (question.getVideo() != null) {
            addVideo(targetContainer, question, currentPosition);
        }

        // 翻译
        LabelContentAccessory translationAccessory = QuestionTypeUtils
                .findLabelAccessory(accessories, "translate");
        // Translate and trick are looked up here rather than in addAccessories' label list, so
        // each appears once at its own position.
        if (translationAccessory != null &&
                StringUtils2.isNotEmpty(translationAccessory.getContent())) {
            addUbbSection(targetContainer, "翻译", translationAccessory.getContent());
        }

        // 解析
        if (!StringUtils2.isEmpty(question.getSolution()) &&
                !"[p]略[/p]".equals(question.getSolution())) {
            addUbbSection(targetContainer, "解析", question.getSolution());
        }

        // 各种各样的accessory
        addAccessories(targetContainer, question);

        // 考点
        addKeypoints(targetContainer, question, keypointClickListener);

        // 法条
        addLaws(targetContainer, question, lawClickListener);

        // tags
        addTags(targetContainer, question, tagClickListener);

        // 说明
        if (!ArrayUtil.isEmpty(question.getFlags())) {
            // Flags are joined into a single plain-text card rather than UBB.
            addTextSection(targetContainer, "说明",
                    QuestionTypeUtils.joinNames(question.getFlags()));
        }

        // 秒杀计
        LabelContentAccessory tricksAccessory = QuestionTypeUtils
                .findLabelAccessory(accessories, "trick");
        if (tricksAccessory != null &&
                StringUtils2.isNotEmpty(tricksAccessory.getContent())) {
            addUbbSection(targetContainer, "秒杀计", tricksAccessory.getContent());
        }

        // 来源
        final String source = question.getSource();
        if (!StringUtils2.isEmpty(source)) {
            addTextSection(targetContainer, "来源", source);
        }
    }

    /**
     * Adds a flow of tag chips only when the question has tags; a tap passes the tapped IdName to
     * tagClickListener.
     */
    public static void addTags(ViewGroup targetContainer, QuestionWithSolution question,
                               FlowLayout.ItemClickListener<IdName> tagClickListener) {
        if (!ArrayUtil.isEmpty(question.getTags())) {
            SolutionSectionIdNameFlowView tagView = new SolutionSectionIdNameFlowView(
                    targetContainer.getContext());
            tagView.setDelegate(tagClickListener);
            tagView.setLabelAndContent("标签", question.getTags());
            targetContainer.addView(tagView);
        }
    }

    /**
     * Shows only the first law of the LawAccessory's primary list, as one chip built from its
     * description; any further laws are not rendered. Nothing is added when there is no accessory,
     * no primary laws, or the first description is empty.
     */
    public static void addLaws(ViewGroup targetContainer, QuestionWithSolution question,
                               FlowLayout.ItemClickListener<IdName> lawClickListener) {
        // 法条
        final LawAccessory lawAccessory = QuestionTypeUtils.findAccessory(
                question.getSolutionAccessories(), LawAccessory.class);
        if (lawAccessory != null) {
            final Law[] laws = lawAccessory.getPrimary();
            if (!ArrayUtil.isEmpty(laws) &&
                    StringUtils2.isNotEmpty(laws[0].getDesc())) {
                addSection(targetContainer, "法条", ignored -> {
                    IdNameFlowLayout idNameFlowLayout2 = new IdNameFlowLayout(
                            targetContainer.getContext());
                    idNameFlowLayout2.setDelegate(lawClickListener);
                    idNameFlowLayout2.setItems(new IdName[]{new IdName(laws[0].getDesc())});
                    return idNameFlowLayout2;
                });
            }
        }
    }

    /**
     * Keypoints become clickable chips passed through unchanged; the section is skipped when the
     * array is empty.
     */
    public static void addKeypoints(ViewGroup targetContainer, QuestionWithSolution question,
                                    FlowLayout.ItemClickListener<IdName> keypointClickListener) {
        // 考点
        if (!ArrayUtil.isEmpty(question.getKeypoints())) {
            addSection(targetContainer, "考点", ignored -> {
                IdNameFlowLayout idNameFlowLayout1 = new IdNameFlowLayout(
                        targetContainer.getContext());
                idNameFlowLayout1.setDelegate(keypointClickListener);
                idNameFlowLayout1.setItems(question.getKeypoints());
                return idNameFlowLayout1;
            });
        }
    }

    /**
     * Adds one UBB card per known label, in the order of the labels array, so reordering the array
     * reorders the screen. A label with no matching accessory or with empty content is skipped,
     * and each card's title comes from LabelContentAccessory.getLabelName.
     */
    public static void addAccessories(ViewGroup targetContainer, QuestionWithSolution question) {
        // 各种各样的accessory
        final Accessory[] accessories = question.getSolutionAccessories();
        if (!ObjectUtils.isEmpty(accessories)) {
            String[] labels = {"expand",
                    "explain",
                    "quickSolution",
                    "thought",
                    "process",
                    "reference",
                    "demonstrate",
                    "materialExplain",
                    "transcript",
                    "wjlj",
                    "kcnl",
                    "stzd",
                    "swdt",
                    "sfdt",
                    "dtld",
                    "sdjd",
                    "jjjl",
                    "slzj",
                    "zsqy",
                    "tzys",
                    "xgzt"};
            for (String label : labels) {
                final LabelContentAccessory contentAccessory = QuestionTypeUtils.findLabelAccessory(
                        accessories, label);
                if (contentAccessory != null &&
                        StringUtils2.isNotEmpty(contentAccessory.getContent())) {
                    addUbbSection(targetContainer,
                            LabelContentAccessory.getLabelName(label),
                            contentAccessory.getContent());
                }
            }
        }
    }

    /**
     * Checks for a video itself, so it can be called outside addSections. For a prefix
     * SubjectUtils recognises, it adds a fixed-open card with a VipVideoView followed by a
     * one-pixel divider. Otherwise it adds a plain SolutionVideoView, but only for members, so
     * non-members get no video section at all.
     */
    public static void addVideo(ViewGroup targetContainer, QuestionWithSolution question,
                                int currentPosition) {
        if (question.getVideo() != null) {
            final Context context = targetContainer.getContext();
            final String prefix = TikuCourseSetManager.getInstance().currentPrefix();

            if (SubjectUtils.isKnownSubject(prefix)) {
                // Logs a statistics event each time this card is built.
                Statistics2.onEventWithId(10012901L, new Object[0]);
                ExpandableCardView section1 = new ExpandableCardView(context);
                section1.setTitle("解析视频");
                section1.expand();
                // Expanded first, then locked, so the video card cannot be collapsed.
                section1.setExpandable(false);
                VipVideoView vipVideoView = new VipVideoView(context);
                section1.setContent(vipVideoView);
                targetContainer.addView(section1);
                targetContainer.addView(new Divider(context), LayoutParams.MATCH_PARENT, 1);

                // The video info carries the KeCourseSetManager prefix, while the subject code and
                // the member route use CourseManager's current prefix.
                final String kePrefix = KeCourseSetManager.getInstance().getPrefix();
                final String currentPrefix = CourseManager.getInstance().getCurrentPrefix();

                final VipVideoView.VideoInfo videoInfo = new VipVideoView.VideoInfo(kePrefix, question.getVideo());
                videoInfo.position = currentPosition;
                vipVideoView.setVideo(videoInfo,
                        SubjectUtils.getSubjectCode(currentPrefix),
                        new VipVideoView.Listener() {
                            @Override
                            public void onClaimClicked() {
                                // Claim and buy both open the same member route and log the same
                                // event; for example, a current prefix "abc" gives "/abc/member".
                                Router.getInstance().navigate(context,
                                        String.format("/%s/member", currentPrefix));
                                Statistics2.onEventWithId(10012903L, new Object[0]);
                            }

                            @Override
                            public void onBuyClicked() {
                                Router.getInstance().navigate(context,
                                        String.format("/%s/member", currentPrefix));
                                Statistics2.onEventWithId(10012903L, new Object[0]);
                            }

                            @Override
                            public void onPlayStarted() {
                                Statistics2.onEventWithId(10012902L, new Object[0]);
                            }
                        });
            } else {
                if (MembershipMonitor.getInstance().isMember()) {
                    SolutionVideoView solutionVideoView = new SolutionVideoView(context);
                    solutionVideoView.bind(question.getVideo());
                    targetContainer.addView(solutionVideoView);
                }
            }
        }
    }

    /**
     * Reads the delegate without a null check, so setDelegate must come before setQuestion.
     */
    private void addAnswerView(int courseId, QuestionWithSolution q, String answer) {
        SolutionAnswerView answerView = new SolutionAnswerView(getContext());
        answerView.bind(courseId, q, delegate.isAnswerVisible(), answer);
        containerContent.addView(answerView);
    }

    /**
     * Builds a UBB card whose 16sp text size is converted to pixels before it is passed to
     * UbbView. Image and formula URLs resolve against CourseManager's current course id, not the
     * courseId given to setQuestion, which this static helper cannot see.
     */
    private static ExpandableCardView addUbbSection(ViewGroup targetContainer, String label,
                                                    String content) {
        return addSection(targetContainer, label, ignored -> {
            UbbView ubbView = new UbbView(targetContainer.getContext());
            ubbView.setTextColor(targetContainer.getContext().getResources()
                    .getColor(R.color.fb_black));
            ubbView.setTextSize(SizeUtils.sp2px(16));
            ubbView.setDelegate(new UbbView.Delegate() {

                // Selection and mark events are ignored in these cards.
                @Override
                public void onSelectionStart(UbbView ubbView,
                                             SelectInfo selectInfo,
                                             List<Rect> rects) {

                }

                @Override
                public void onMarkClick(UbbView ubbView, IntRange range, List<Rect> rects) {

                }

                @Override
                public void onImageClick(String url) {
                    // URLs starting with drawable: open nothing. Any other URL is turned into a
                    // full image URL and opened in ImageActivity, started from the runtime's
                    // current activity.
                    if (!url.startsWith("drawable:")) {
                        url = CourseApiUrls.getImageUrl(
                                CourseManager.getInstance().getCurrentCourseId(), url);
                        FbActivity activity = AppRuntime.getInstance().getActivity();
                        Intent intent = new Intent(activity, ImageActivity.class);
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void loadImage(String url, int width, int height,
                                      BitmapCache.BitmapCallback callback) {
                    // Appends the requested size as query parameters, e.g. width 300 and height
                    // 200 give "<image url>?width=300&height=200", then fetches the bitmap
                    // asynchronously into callback.
                    url = String.format("%s?width=%d&height=%d", CourseApiUrls.getImageUrl(
                            CourseManager.getInstance().getCurrentCourseId(), url), width,
                            height);
                    RuntimeProvider.getInstance().getDeviceStore().getBitmapAsync(url, true, callback);
                }

                @Override
                public void loadFormula(String latex, int size, int color,
                                        BitmapCache.BitmapCallback callback) {
                    // Formulas are fetched as images whose URL is built from the LaTeX and size;
                    // the color argument is not used.
                    String url = BatchLatexImageLoader.buildLatexUrl(CourseManager.getInstance()
                            .getCurrentCourseId(), latex, size);
                    RuntimeProvider.getInstance().getDeviceStore().getBitmapAsync(url, true, callback);
                }
            });

            ubbView.setUbb(content);
            return ubbView;
        });
    }

    /**
     * Plain-text variant; TextView.setTextSize(16) is already in sp, so unlike the UBB card no
     * conversion is needed.
     */
    private static ExpandableCardView addTextSection(final ViewGroup targetContainer, String label,
                                                     final String content) {
        return addSection(targetContainer, label, some -> {
            TextView textContent = new TextView(targetContainer.getContext());
            textContent.setTextColor(targetContainer.getResources().getColor(
                    R.color.fb_black));
            textContent.setTextSize(16);
            textContent.setText(content);
            return textContent;
        });
    }

    /**
     * The callback builds the content synchronously with a null argument that all callers here
     * ignore. The card is then expanded, titled, appended to the end of targetContainer and given
     * zero margins, and is returned to the caller.
     */
    private static ExpandableCardView addSection(final ViewGroup targetContainer, final String label,
                                                 final ResultCallback<Object, View> callback) {
        ExpandableCardView section1 = new ExpandableCardView(targetContainer.getContext());
        section1.setContent(callback.call(null));
        section1.expand();
        section1.setTitle(label);

        targetContainer.addView(section1);
        AnimUtils.setMargins(section1, 0, 0, 0, 0);
        return section1;
    }

    /**
     * Needs setQuestion to have run, since noteView is created there.
     */
    public void setNoteVisible(boolean visible) {
        if (visible) {
            noteView.setVisibility(View.VISIBLE);
        } else {
            noteView.setVisibility(View.GONE);
        }
    }

    /**
     * A note that arrives before setQuestion is dropped; the next setQuestion loads the note from
     * QuestionCache instead.
     */
    public void setNote(Note note) {
        if (noteView != null)
            noteView.setNote(note);
    }

    /**
     * Does nothing unless both the audio view and the control exist; the audio section is shown
     * only while the control reports that it is ready.
     */
    public void setMediaPlayerControl(MediaPlayControl mediaPlayerControl) {
        if (audioView != null && mediaPlayerControl != null) {
            audioView.setMediaPlayControl(mediaPlayerControl);
            findViewById(R.id.section_audio).setVisibility(
                    mediaPlayerControl.isReady() ? View.VISIBLE : View.GONE);
        }
    }

    public void pauseAudio() {
        if (audioView != null) {
            // Pausing goes through the audio view's onRollIn.
            audioView.onRollIn();
        }
    }

    public void playAudio() {
        if (audioView != null) {
            audioView.play();
        }
    }

    public List<UniUbbView> getUbbViews() {
        return ubbViews;
    }

    public void setDelegate(SolutionViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Adds, refreshes or removes the statistics view. When the delegate disables statistics, any
     * existing view is removed and the method returns. Otherwise a missing view is created and
     * appended to the end of containerContent, so a call made after setQuestion places it below
     * the note. An existing view is rebound in place with the given meta.
     */
    public void updateStatistics(QuestionWithSolution question,
                                 QuestionMeta questionMeta) {
        if (!delegate.isStatisticsEnabled()) {
            if (statisticsView != null) {
                containerContent.removeView(statisticsView);
                statisticsView = null;
            }
            return;
        }

        if (statisticsView == null) {
            statisticsView = new SolutionAnswerStatisticsView(getContext());
            containerContent.addView(statisticsView);
        }
        statisticsView.bind(question, questionMeta);
    }

    @Override
    public void applyTheme() {
        // Themes only the content container's background.
        getThemePlugin().applyBackground(containerContent,
                R.color.bg_solution_key_material);
    }

    @Override
    public void setFontScale(int quality) {
        // Passes the quality only to direct children that implement FontScalable; deeper views are
        // reached only if such a child forwards it.
        for (int i = 0; i < containerContent.getChildCount(); ++i) {
            View v = containerContent.getChildAt(i);
            if (v instanceof FontScalable) {
                ((FontScalable) v).setFontScale(quality);
            }
        }
    }

    /**
     * Host-supplied callbacks. isAnswerVisible and isStatisticsEnabled are read during
     * setQuestion, and the click methods fire from section chips and the note editor.
     */
    public abstract static class SolutionViewDelegate {
        public abstract boolean isAnswerVisible();

        public abstract boolean isStatisticsEnabled();

        public abstract void onLawClick(LawAccessory accessory);

        public abstract void onKeypointClick(IdName item);

        public abstract void onTagClick(IdName item);

        public abstract void onNoteClick();

        public abstract int getCurrentPosition();

        /**
         * Registers this delegate on the view, replacing any earlier one.
         */
        public void attach(SolutionView solutionView) {
            solutionView.setDelegate(this);
        }
    }

}
