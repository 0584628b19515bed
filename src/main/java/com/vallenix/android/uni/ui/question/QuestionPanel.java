/*
 * Shows one question as a vertical stack: a section header with index and unsure toggle, the rich
 * question body, an optional translation block and an optional audio row. The host wires a
 * Delegate through setDelegate or Delegate.attach before calling bind, because binding asks the
 * delegate about enablement, interception and whether answers may be shown. The panel also reports
 * header toggles, keyword clicks and fold events back to it. bindDetailed stores the mode and
 * question id, rebuilds the translations, renders the body through QuestionContentRenderer and
 * then creates, reuses or removes the audio row.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.Accessory;
import com.vallenix.android.uni.data.question.AudioAccessory;
import com.vallenix.android.uni.data.question.Material;
import com.vallenix.android.uni.data.question.NameDesc;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.data.question.solution.TranslationAccessory;
import com.vallenix.android.uni.ui.ExpandableUbbView;
import com.vallenix.android.uni.ui.FlowLayout;
import com.vallenix.android.uni.ui.UniUbbView;
import com.live.puzzle.R;

import unnamed.AccessoryUtil;
import unnamed.AnimUtils;
import unnamed.ArrayUtil;
import unnamed.ColorResolver;
import unnamed.FontScalable;
import unnamed.QuestionContentRenderer;
import unnamed.StringUtils2;

public class QuestionPanel extends FbLinearLayout implements FontScalable {
    @ViewId(R.id.question_index_view)
    QuestionIndexView indexView;
    @ViewId(R.id.question_rich_view)
    private UniUbbView contentView;
    /**
     * Not bound from the layout: updateAudioView creates it on demand, appends it at the end of
     * the panel and removes it again. It is null whenever the last bound question had no audio
     * accessory, so getAudioView can return null.
     */
    QuestionAudioView audioView;
    @ViewId(R.id.question_translations)
    private ViewGroup translationContainer;
    @ViewId(R.id.divider)
    private View titleDividerView;
    /**
     * Read by updateTranslations, which adds no translation views while the mode is QUESTION.
     */
    private Mode mode = Mode.QUESTION;
    private Delegate delegate;

    public QuestionPanel(Context context) {
        super(context);
    }

    public QuestionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Forwards the scroll view to the body and to each ExpandableUbbView in the translation
     * container at the time of the call. Translation views rebuilt by a later bind do not get it
     * until this is called again.
     */
    public void setScrollView(ScrollView scrollView) {
        contentView.setScrollView(scrollView);

        for (int i = 0; i < translationContainer.getChildCount(); i++) {
            View view = translationContainer.getChildAt(i);
            if (view instanceof ExpandableUbbView) {
                ((ExpandableUbbView) view).setScrollView(scrollView);
            }
        }
    }

    /**
     * Attached to every translation view that updateTranslations creates. A fold event is reported
     * to the delegate as onExpand, so a delegate must be set by then.
     */
    private ExpandableUbbView.FoldListener expandListener = new ExpandableUbbView.FoldListener() {
        @Override
        public void onFold() {
            delegate.onExpand();
        }
    };
    /**
     * Set at the start of each bind and read later by the header's unsure callback, so the
     * callback reports the question currently bound.
     */
    private int questionId;

    /**
     * Host callbacks with no-op or permissive defaults; only canShowAnswer must be supplied.
     * attach is a shortcut for calling setDelegate on the panel.
     */
    public static abstract class Delegate {
        public void attach(QuestionPanel view) {
            view.setDelegate(this);
        }

        public void onDescClick(NameDesc desc) {
        }

        public void onExpand() {

        }

        public boolean shouldIntercept(int id) {
            return false;
        }

        public boolean isEnabled() {
            return true;
        }

        public void onSectionChanged(int id, boolean visible) {
        }

        public abstract boolean canShowAnswer();
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(LinearLayout.VERTICAL);

        inflater.inflate(R.layout.view_question_panel, this);
        Injector.inject(this, this);
    }

    /**
     * Same as bindDetailed with the section header shown.
     */
    public void bind(int frogId, int solutionType, Question question, String sectionTitle, int index, int size, Mode mode, boolean showAudio) {
        bindDetailed(frogId, solutionType, question, sectionTitle, index, size, mode, showAudio, true);
    }

    /**
     * The delegate is dereferenced without a null check, so setDelegate must come first. mode is
     * stored before updateTranslations because that method reads it.
     */
    public void bindDetailed(int frogId, int solutionType, Question question,
            String sectionTitle, int index, int size,
            Mode mode, boolean showAudio, boolean showSection) {
        this.mode = mode;
        questionId = question.getId();
        // Header and divider are shown or hidden together. When they are hidden, the index view is
        // not rebound and keeps its previous content.
        indexView.setVisibility(showSection ? VISIBLE : GONE);
        titleDividerView.setVisibility(showSection ? VISIBLE : GONE);
        if (showSection) {
            indexView.bind(sectionTitle, size, index, delegate.isEnabled(),
                    delegate.shouldIntercept(questionId), mode,
                    new QuestionIndexView.UnsureListener() {
                        @Override
                        public void onUnsureChanged(boolean open) {
                            delegate.onSectionChanged(questionId, open);
                        }
                    });
        }
        updateTranslations(frogId, question);
        // The delegate decides on every bind whether the answer is rendered with the body.
        QuestionContentRenderer.render(contentView, frogId, solutionType, question, delegate.canShowAnswer(), showAudio);
        updateAudioView(question);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public QuestionAudioView getAudioView() {
        return audioView;
    }

    /**
     * Removes the keyword and translation views from the previous bind, walking backwards so that
     * removals do not shift the indexes still to visit; other children of the container stay. New
     * views are inserted from position 0, keywords first, and count tracks the next insert
     * position. For example, a translation with both keywords and text puts the flow view at 0 and
     * the text view at 1.
     */
    private void updateTranslations(int frogId, Question question) {
        for (int i = translationContainer.getChildCount() - 1; i >= 0; i--) {
            View child = translationContainer.getChildAt(i);
            if (child instanceof SolutionSectionNameDescFlowView || child instanceof ExpandableUbbView) {
                translationContainer.removeViewAt(i);
            }
        }
        int count = 0;
        TranslationAccessory translation = null;
        // A translation is looked up only on solution data that has a material; plain questions
        // leave it null.
        if (question instanceof QuestionWithSolution) {
            Material material = ((QuestionWithSolution) question).getMaterial();
            if (material != null) {
                translation = AccessoryUtil.findTranslation(material.getAccessories());
            }
        }
        // Nothing is added in QUESTION mode, even when a translation exists.
        if (translation != null && mode != Mode.QUESTION) {
            NameDesc[] keywords = AccessoryUtil.getKeywords(translation);
            if (!ArrayUtil.isEmpty(keywords)) {
                SolutionSectionNameDescFlowView wordsView = new SolutionSectionNameDescFlowView(getContext());
                wordsView.setDelegate(new FlowLayout.ItemClickListener<NameDesc>() {
                    @Override
                    public void onItemClick(NameDesc item) {
                        if (delegate != null) {
                            delegate.onDescClick(item);
                        }
                    }
                });
                wordsView.setLabelAndContent("核心词汇", keywords);
                translationContainer.addView(wordsView, count);
                count++;
            }
            if (StringUtils2.isNotEmpty(translation.getTranslation())) {
                ExpandableUbbView ubbView = new ExpandableUbbView(getContext());
                ubbView.setUbbContent(frogId, translation.getTranslation());
                translationContainer.addView(ubbView, count);
                count++;
                expandListener.attach(ubbView);
            }
        }
        // Visibility follows only the views added here: with count 0 the container is hidden even
        // if it still holds other children.
        if (count > 0) {
            translationContainer.setVisibility(View.VISIBLE);
        } else {
            translationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the first accessory whose type is 185 as the audio. The row is created once with 10 dp
     * side margins and then reused, with only its audio info replaced. When the question has no
     * such accessory, the row is removed and the field cleared.
     */
    private void updateAudioView(Question question) {
        AudioAccessory audio = null;
        if (question.getAccessories() != null) {
            for (Accessory accessory : question.getAccessories()) {
                if (accessory.getType() == 185) {
                    audio = (AudioAccessory) accessory;
                    break;
                }
            }
        }

        if (audio == null) {
            if (audioView != null) {
                removeView(audioView);
                audioView = null;
            }
        } else {
            if (audioView == null) {
                audioView = new QuestionAudioView(getContext());
                addView(audioView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                int margin = SizeUtils.dp2px(10F);
                AnimUtils.setMargins(audioView, margin, 0, margin, 0);
            }
            audioView.setAudioInfo(new QuestionAudioView.AudioInfo(audio.url, audio.duration));
        }
    }

    /**
     * Each mode carries the color resource for its bar background. getColorRes resolves that
     * resource through the current theme rather than returning the raw id.
     */
    public enum Mode {
        QUESTION(R.color.bg_question_bar), SOLUTION(R.color.bg_solution_bar),
        SOLUTION_WRONG(R.color.bg_solution_wrong_bar), SOLUTION_RIGHT(R.color.bg_solution_right_bar);

        private final int colorId;

        private Mode(int colorId) {
            this.colorId = colorId;
        }

        public int getColorRes(Context context) {
            return ColorResolver.getThemeColor(context, colorId);
        }
    }

    public UniUbbView getUbbView() {
        return contentView;
    }

    /**
     * Scales only translation children that implement FontScalable, then the body; the header and
     * the audio row keep their size.
     */
    @Override
    public void setFontScale(int scale) {
        for (int i = 0; i < translationContainer.getChildCount(); i++) {
            View view = translationContainer.getChildAt(i);
            if (view instanceof FontScalable) {
                ((FontScalable) view).setFontScale(scale);
            }
        }
        contentView.setFontScale(scale);
    }
}
