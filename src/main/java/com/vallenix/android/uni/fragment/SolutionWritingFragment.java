/*
 * Renders the review page of one writing question: the question text, the user's answer with
 * numbered highlights per suggestion, an optional list of detailed suggestions, the shared
 * solution sections and, once the solution is ready, a note section. Data comes from
 * UniSolutionFragment.SolutionDataSource by arrayIndex, and showSolution rebuilds the whole
 * content container each time it runs. toUbb turns the answer plus suggestion offsets into markup
 * and highlight ranges; the marker numbers it writes are read back by the answer's click listener
 * to pick the matching suggestion. Broadcasts refresh the note, or reload the question once its
 * solution arrives.
 */
package com.vallenix.android.uni.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.data.IQuestion;
import com.vallenix.android.ubb.UbbView;
import com.vallenix.android.ui.ExpandableCardView;
import com.vallenix.android.ui.PopupMenu;
import com.vallenix.android.uni.data.question.WritingAnswer;
import com.vallenix.android.uni.data.question.note.Note;
import com.vallenix.android.uni.data.question.solution.IdName;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.data.question.solution.WritingAnalysis;
import com.vallenix.android.uni.data.sikao.LawAccessory;
import com.vallenix.android.uni.fragment.base.BaseQuestionFragment;
import com.vallenix.android.uni.fragment.loaddata.KeypointFragment;
import com.vallenix.android.uni.fragment.loaddata.LawFragment;
import com.vallenix.android.uni.fragment.loaddata.TagFragment;
import com.vallenix.android.uni.ui.UniUbbView;
import com.vallenix.android.uni.ui.question.QuestionIndexView;
import com.vallenix.android.uni.ui.question.QuestionPanel;
import com.vallenix.android.uni.ui.question.SolutionSectionNoteView;
import com.vallenix.android.uni.ui.question.SolutionView;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BroadcastRegistry;
import unnamed.CircleTextBlock;
import unnamed.ColorElement;
import unnamed.CourseManager;
import unnamed.GotSolutionEvent;
import unnamed.GsonUtils;
import unnamed.IntParser;
import unnamed.IntRange;
import unnamed.AppLogger;
import unnamed.PageNavigator;
import unnamed.QuestionCache;
import unnamed.QuestionTypeUtils;
import unnamed.StatusBarUtils;
import unnamed.AnimUtils;

public class SolutionWritingFragment extends BaseQuestionFragment {
    private static final String TAG = SolutionWritingFragment.class.getName();
    /**
     * Marker background color per suggestion type; toUbb falls back to the entry for type 3 for
     * any type not listed here, so that key must stay present.
     */
    private static Map<Integer, Integer> SUGGESTION_COLORS = new HashMap<Integer, Integer>();
    static {
        SUGGESTION_COLORS.put(2, 0xFF430F);
        SUGGESTION_COLORS.put(1, 0x3C7CFC);
        SUGGESTION_COLORS.put(3, 0x4DD5BA);
    }

    /**
     * Created only in showSolution and only when the solution is ready; otherwise it stays null,
     * which onBroadcast checks before refreshing it.
     */
    private SolutionSectionNoteView noteView;

    @BindView(R.id.index_view)
    QuestionIndexView indexView;
    @BindView(R.id.content_view)
    LinearLayout contentView;
    UniSolutionFragment.SolutionDataSource solutionDelegate;

    /**
     * The base class's question hooks are routed to the solution versions; questions handed in
     * must be QuestionWithSolution or the casts fail.
     */
    @Override
    protected void onQuestionLoaded(int offset, IQuestion question) {
        showSolution(offset, (QuestionWithSolution) question);
    }
    @Override
    protected void onQuestionReady(IQuestion question) {
        onSolutionShown((QuestionWithSolution) question);
    }
    @Override
    protected IQuestion getQuestion() {
        return getCurrentSolution();
    }


    public void setSolutionDelegate(UniSolutionFragment.SolutionDataSource
                                                solutionDelegate) {
        this.solutionDelegate = solutionDelegate;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.solution_writing;
    }

    protected QuestionWithSolution getCurrentSolution() {
        // Returns null when no data source is set, instead of failing.
        return solutionDelegate != null ?
                solutionDelegate.getSolution(arrayIndex) :
                null;
    }

    @Override
    protected void showError() {
        // Asks the data source to reset this question; with no data source, only a warning is
        // logged.
        if (solutionDelegate != null) {
            solutionDelegate.resetQuestion(arrayIndex);
        } else {
            AppLogger.warn(TAG, "solutionFragmentDelegate is null");
        }
    }


    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds the two actions handled in onBroadcast on top of those the base class registers.
        return super.onCreateBroadcastConfig()
                .addReceiver("got.solution", this)
                .addReceiver("update.note", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("update.note")) {
            if (this.noteView != null) {
                // Reloads the note from QuestionCache for the current course and this fragment's
                // questionId, rather than reading it from the intent.
                Note note = QuestionCache.getInstance().getNote(getCourseId(), questionId);
                noteView.setNote(note);
            }
        } else if (intent.getAction().equals("got.solution")) {
            GotSolutionEvent event = new GotSolutionEvent(intent);
            int gotQuestionId = event.getQuestionId();
            // Reloads only while still loading and only for this question, so solutions that
            // arrive for other questions or after display are ignored.
            if (isLoading() && gotQuestionId == questionId) {
                reloadQuestion();
            }
        } else {
            super.onBroadcast(intent);
        }
    }

    private int getCourseId() {
        return CourseManager.getInstance().getCurrentCourseId();
    }

    protected void showSolution(int offset, final QuestionWithSolution solution) {
        indexView.bind(
                solutionDelegate.getSolutionTitle(),
                solutionDelegate.getExerciseId(),
                arrayIndex,
                false,
                false,
                QuestionPanel.Mode.SOLUTION
        );

        final int courseId = getCourseId();
        // Everything below is rebuilt from scratch, so repeated calls replace earlier content
        // instead of appending to it.
        contentView.removeAllViews();

        // question ubb view
        int hpadding = SizeUtils.dp2px(15);
        int vpadding = SizeUtils.dp2px(15);
        // This local contentView shadows the field; this.contentView is the container that all
        // cards are added to, in the order question text, answer card, suggestion card, solution
        // sections, note.
        UniUbbView contentView = new UniUbbView(getContext());
        contentView.setTextColorId(R.color.fb_black);
        contentView.setTextSize(SizeUtils.dp2px(16));
        contentView.setLineSpace(SizeUtils.dp2px(10));
        this.contentView.addView(contentView);
        AnimUtils.setMargins(contentView, hpadding, SizeUtils.dp2px(20), hpadding, 0);
        contentView.setUbbContent(courseId, solution.getContent());

        // 我的作答
        View answerCardView = createAnswerCard(solution);
        this.contentView.addView(answerCardView);
        AnimUtils.setMargins(answerCardView, 0, vpadding, 0, 0);
        // 详细点评
        List<WritingAnalysis.Suggestion> suggestions = solution.getWritingAnalysis() != null ?
                solution.getWritingAnalysis().suggestionLabels : null;
        if (!ObjectUtils.isEmpty(suggestions)) {
            View suggestionCardView = createSuggestionCard(solution);
            this.contentView.addView(suggestionCardView);
            AnimUtils.setMargins(suggestionCardView, 0, vpadding, 0, 0);
        }
        // The three callbacks open the keypoint, law and tag pages; each shows a child fragment
        // through lifecycleDelegate and then sets a light status bar.
        SolutionView.addSections(this.contentView, solution, arrayIndex,
                accessory -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("idName", accessory.writeJson());
                    lifecycleDelegate.showFragment(KeypointFragment.class,
                            KeypointFragment.buildArguments(accessory));
                    StatusBarUtils.setStatusBarLight(getActivity());
                },
                accessory -> {
                    // 开法律课
                    LawAccessory lawAccessory =
                            QuestionTypeUtils.findAccessory(solution.getSolutionAccessories(),
                                    LawAccessory.class);
                    // The law page is built from the LawAccessory found among the solution's
                    // accessories, not from the callback's own argument.
                    lifecycleDelegate.showFragment(LawFragment.class,
                            LawFragment.buildArguments(lawAccessory));
                    StatusBarUtils.setStatusBarLight(getActivity());
                },
                accessory -> {
                    // 标签
                    Bundle bundle = new Bundle();
                    IdName idName = accessory;
                    // The tag page gets the tapped IdName serialised to JSON under the "idName"
                    // key.
                    bundle.putString("idName", GsonUtils.toJsonOrNull(idName));
                    lifecycleDelegate.showFragment(TagFragment.class, bundle);
                    StatusBarUtils.setStatusBarLight(getActivity());
                });

        // The note section is added only when the data source reports the solution ready.
        if (solutionDelegate.isSolutionReady()) {
            noteView = new SolutionSectionNoteView(getContext(),new SolutionSectionNoteView.EditListener() {
                @Override
                public int getCourseId() {
                    return courseId;
                }

                @Override
                public void onEditClick() {
                    int questionId = solution.getId();
                    Note note = QuestionCache.getInstance().getNote(getCourseId(), questionId);
                    // No cached note, or one whose id is -1, opens the editor to create a note for
                    // the question; otherwise the existing note is edited.
                    if (note == null || note.getId() == -1) {
                        PageNavigator.openNoteEditForQuestion(getActivity(),
                                getCourseId(), questionId, null);
                    } else {
                        PageNavigator.openNoteEdit(getActivity(),getCourseId(), note, null);
                    }
                }
            });
            noteView.setNote(QuestionCache.getInstance().getNote(courseId, solution.getId()));
            this.contentView.addView(noteView);


        }


    }

    /**
     * Builds the expanded answer card. An empty or missing answer shows a single placeholder text;
     * otherwise the answer is shown as markup with suggestion highlights, plus score and comment
     * when an analysis exists.
     */
    private View createAnswerCard(QuestionWithSolution solution) {
        ExpandableCardView expandableCardView = new ExpandableCardView(getContext());

        String answer = "";
        if (solution.getUserAnswer() != null && solution.getUserAnswer().getAnswer() != null) {
            // The user answer must be a WritingAnswer or this cast fails.
            answer = ((WritingAnswer) solution.getUserAnswer().getAnswer()).getAnswer();
        }
        View contentView = null;
        if (ObjectUtils.isEmpty(answer)) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.text_answer_blank, null);
            TextView resultView = (TextView) contentView;
            resultView.setText("没有作答");
        } else {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.text_answer_card, null);
            UbbView ubbView = (UbbView) contentView.findViewById(R.id.ubb_answer);
            ubbView.setIndent(false);
            ubbView.setTextColor(getResources().getColor(R.color.fb_black));

            ArrayList<IntRange> ranges = new ArrayList<IntRange>();
            // A non-empty answer may have no writing analysis yet; then it shows without
            // highlights. toUbb fills ranges with one highlight per suggestion.
            WritingAnalysis analysis = solution.getWritingAnalysis();
            ubbView.setUbb(toUbb(answer, analysis != null ? analysis.suggestionLabels : null, ranges));
            ubbView.setMarkList(ranges);
            // Only CircleTextBlock taps, the numbered markers written by toUbb, are handled;
            // returning false reports any other tap as not handled.
            ubbView.setElementClickListener((block) -> {
                boolean processed = false;
                if (block instanceof CircleTextBlock) {
                    processed = true;
                    ColorElement colorElement = (ColorElement) block.getNode();
                    // Markers are numbered from 1, so marker n maps to suggestionLabels index n-1;
                    // for example, tapping marker 2 shows the second suggestion. Markers exist
                    // only when suggestions were present, so getWritingAnalysis is non-null here.
                    int number = Integer.valueOf(colorElement.getColorText());
                    TextView tipView = new TextView(getContext());
                    tipView.setTextColor(0xFFFFFFFF);
                    tipView.setTextSize(16);

                    WritingAnalysis.Suggestion suggestion = solution.getWritingAnalysis().suggestionLabels.get(number - 1);
                    String tip = String.format("%s：%s", suggestion.title, suggestion.suggestion);
                    SpannableString ss = new SpannableString(tip);
                    // The bold span covers the title plus the full-width colon after it, hence
                    // length + 1.
                    ss.setSpan(new StyleSpan(Typeface.BOLD), 0, suggestion.title.length() + 1, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    tipView.setText(ss);
                    PopupMenu menu = new PopupMenu(getActivity());
                    menu.setContent(tipView);
                    menu.setBgColor(0xE51F272F);
                    menu.show(ubbView.getElementRects(block));
                }
                return processed;
            });

            TextView score = (TextView) contentView.findViewById(R.id.score);
            TextView fullMark = (TextView) contentView.findViewById(R.id.full_mark);
            if (analysis != null) {
                // Scores are floored before display: a score of 7.8 out of 10.0 reads "7" and
                // "/10分".
                score.setText("" + (int) Math.floor(analysis.score));
                fullMark.setText(String.format("/%s分", (int) Math.floor(analysis.fullMark)));
            }

            View commentTitle = contentView.findViewById(R.id.comment_title);
            TextView comment = (TextView) contentView.findViewById(R.id.comment);
            String commentText = analysis != null ? analysis.comment : null;
            boolean hasComment = !ObjectUtils.isEmpty(commentText);
            // The comment title and body are hidden together when there is no analysis or its
            // comment is empty.
            if (!hasComment) {
                commentTitle.setVisibility(View.GONE);
                comment.setVisibility(View.GONE);
            } else {
                commentTitle.setVisibility(View.VISIBLE);
                comment.setVisibility(View.VISIBLE);
                comment.setText(commentText);
            }
        }

        expandableCardView.setContent(contentView);
        expandableCardView.setTitle("我的作答");
        expandableCardView.expand();
        return expandableCardView;
    }

    /**
     * Returns null when the analysis or its suggestion list is empty; otherwise returns an
     * expanded card with one item per suggestion, each spaced 15dp from the one above.
     */
    private View createSuggestionCard(QuestionWithSolution solution) {
        ExpandableCardView suggestionCardView = null;
        if (!ObjectUtils.isEmpty(solution.getWritingAnalysis()) &&
                !ObjectUtils.isEmpty(solution.getWritingAnalysis().suggestionLabels)) {
            suggestionCardView = new ExpandableCardView(getContext());
            int padding = SizeUtils.dp2px(15);
            LinearLayout contentView = new LinearLayout(getContext());
            contentView.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < solution.getWritingAnalysis().suggestionLabels.size(); i++) {
                View itemView = createSuggestionItem(i, solution.getWritingAnalysis().suggestionLabels.get(i));
                contentView.addView(itemView);
                AnimUtils.setMargins(itemView, 0, padding, 0, 0);
            }
            suggestionCardView.setContent(contentView);
            suggestionCardView.setTitle("详细点评");
            suggestionCardView.expand();
        }
        return suggestionCardView;
    }

    private View createSuggestionItem(int index, WritingAnalysis.Suggestion suggestion) {
        View suggestionView = LayoutInflater.from(getContext()).inflate(R.layout.suggestion_item, null);
        // The item number is index + 1, the same number toUbb writes on that suggestion's marker,
        // passed through IntParser.toText.
        String title = String.format("%s. %s", IntParser.toText(index + 1), suggestion.title);
        TextView titleView = (TextView) suggestionView.findViewById(R.id.title);
        titleView.setText(title);
        TextView suggestionContentView = (TextView) suggestionView.findViewById(R.id.suggestion);
        // The suggestion and explanation text views are hidden when their text is null or empty.
        if (ObjectUtils.isEmpty(suggestion.suggestion)) {
            suggestionContentView.setVisibility(View.GONE);
        } else {
            suggestionContentView.setVisibility(View.VISIBLE);
            suggestionContentView.setText(suggestion.suggestion);
        }

        TextView explainsView = (TextView) suggestionView.findViewById(R.id.explains);
        if (ObjectUtils.isEmpty(suggestion.explains)) {
            explainsView.setVisibility(View.GONE);
        } else {
            explainsView.setVisibility(View.VISIBLE);
            explainsView.setText(trimTrailingNewline(suggestion.explains));
        }

        return suggestionView;
    }

    /**
     * Strips every trailing newline, one per recursive call: "a\n\n" becomes "a", and empty text
     * is returned as is.
     */
    private static String trimTrailingNewline(String text) {
        int len = text.length();
        if (len > 0 && text.charAt(len - 1) == '\n') {
            return trimTrailingNewline(text.substring(0, len - 1));
        }
        return text;
    }

    /**
     * Wraps the answer in [p]...[/p]. With no suggestions the answer is copied whole; otherwise
     * each suggestion's span is copied, followed by a [num] marker numbered i + 1 with its type's
     * background color, and the text between spans is filled in from lastIndex. Offsets must lie
     * within the answer and come in ascending order, and a gap is copied only when it is positive.
     * When ranges is non-null, it gains one IntRange per suggestion. Example: answer "abcdefgh"
     * and one suggestion spanning 2 to 5 give "[p]ab", "cde", marker 1, then "fgh[/p]", plus a
     * range 2..5 of kind 1.
     */
    public static String toUbb(String answer, List<WritingAnalysis.Suggestion> suggestions, List<IntRange> ranges) {
        StringBuffer ubbBuffer = new StringBuffer();
        ubbBuffer.append("[p]");
        if (ObjectUtils.isEmpty(suggestions)) {
            ubbBuffer.append(answer);
        } else {
            int lastIndex = 0;
            for (int i = 0; i < suggestions.size(); i++) {
                WritingAnalysis.Suggestion suggestion = suggestions.get(i);
                if (lastIndex < suggestion.startCharOffset) {
                    ubbBuffer.append(answer.substring(lastIndex, suggestion.startCharOffset));
                }
                ubbBuffer.append(answer.substring(suggestion.startCharOffset, suggestion.endCharOffset));
                // Unboxing get(3) relies on that key being present; unknown types keep this color.
                int color = SUGGESTION_COLORS.get(3);
                if (SUGGESTION_COLORS.containsKey(suggestion.type)) {
                    color = SUGGESTION_COLORS.get(suggestion.type);
                }
                ubbBuffer.append(String.format("[num=id:%s,bgColor:#%x]%s[/num]", i + 1, color, i + 1));

                if (ranges != null) {
                    IntRange range = new IntRange(suggestion.startCharOffset, suggestion.endCharOffset);
                    // kind carries the same 1-based number as the marker; count combines a fixed
                    // constant with the marker color.
                    range.kind = i + 1;
                    range.count = 0x19000000 + color;
                    ranges.add(range);
                }
                // The tail after a suggestion's end is appended only after the last suggestion;
                // earlier gaps are covered at the next iteration.
                if (i == suggestions.size() - 1 && suggestion.endCharOffset < answer.length()) {
                    ubbBuffer.append(answer.substring(suggestion.endCharOffset, answer.length()));
                }
                lastIndex = suggestion.endCharOffset;
            }
        }
        ubbBuffer.append("[/p]");
        return ubbBuffer.toString();
    }

    /**
     * Empty hook called from onQuestionReady; subclasses may override it.
     */
    protected void onSolutionShown(QuestionWithSolution solution) {

    }

    @Override
    public void setFontScale(int fontScale) {
    }
}
