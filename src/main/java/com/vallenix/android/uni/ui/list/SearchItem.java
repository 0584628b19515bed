/*
 * Shows one search result as a padded vertical item. `bind` prefixes the snippet with a tag when
 * one applies and renders it as UBB content for the result's course. It then loads LaTeX images
 * through a loader the item keeps between binds, and shows a source line only when the result has
 * one. The item intercepts every touch, so children never get them, and theming gives it a
 * list-item background selector.
 */
package com.vallenix.android.uni.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.list.SearchResult;
import com.vallenix.android.uni.ui.UniUbbView;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BatchLatexImageLoader;
import unnamed.DimensionConfig;
import unnamed.MaterialTagUtils;
import unnamed.QuestionTypeUtils;
import unnamed.CollectionUtil;
import unnamed.StringUtils2;

public class SearchItem extends FbLinearLayout {
	/**
	 * The same margin is applied on all four sides in `init`.
	 */
	private static final int padding = DimensionConfig.marginNormal;

	@ViewId(R.id.content)
	private UniUbbView contentView;
	@ViewId(R.id.source)
	private UniUbbView sourceView;

    /**
     * Kept between binds so a reused item can cancel the previous bind's pending image requests.
     */
    private BatchLatexImageLoader highlighter;

	public SearchItem(Context context) {
        super(context);
    }

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);

		inflater.inflate(R.layout.search_item_view, this, true);
		Injector.inject(this, this);

		setOrientation(VERTICAL);
		setPadding(padding, padding, padding, padding);
	}

	public void bind(SearchResult input) {
        String baseContent = input.getSnippet();
        // At most one tag is added, and the material tag takes precedence over a question type
        // name, so the join below yields a single tag.
        List<String> tags = new LinkedList<String>();
        if (input.isMaterialQuestion()) {
            tags.add(0, "材料");
        } else if (QuestionTypeUtils.shouldShowAnalysis(input.getType())) {
            tags.add(
                    0,
                    QuestionTypeUtils.getTypeName(input.getType()));
        }

        // With no tag the snippet is used unchanged; otherwise the joined tags are wrapped in `em`
        // markup with a trailing space and inserted by `insertPrefixAfterTags`.
        String content = tags.size() > 0 ? MaterialTagUtils.insertPrefixAfterTags(
                baseContent, "[em=@2131690246](" + CollectionUtil.join(tags.toArray(new String[0]), " ") + ")[/em] ") :
                baseContent;
        contentView.setUbbContent(input.getCourseId(), content);

        List<UniUbbView> ubbViews = new ArrayList<UniUbbView>(1);
        ubbViews.add(contentView);
        highlighter = obtainHighlighter(input.getCourseId());
        // Only the content view is passed, and its text size, cast to int, is the size given for
        // the images.
        highlighter.loadLatexImages(ubbViews, (int) ubbViews.get(0).getTextSize());

        if (StringUtils2.isEmpty(input.getSource())) {
			sourceView.setVisibility(View.GONE);
		} else {
            String source = MaterialTagUtils.prependSourceTag(input.getSource());
			sourceView.setUbbContent(input.getCourseId(), source);
			// Set visible explicitly because a reused item may have been hidden by an earlier
			// result without a source.
			sourceView.setVisibility(View.VISIBLE);
		}
	}

    // Reuses the loader for the course and cancels its pending requests
    private BatchLatexImageLoader obtainHighlighter(int courseId) {
        // The loader is created lazily on the first bind; later course changes only update its id,
        // and `cancelRequests` runs on every path before new loads start.
        if (highlighter == null) {
            highlighter = new BatchLatexImageLoader(courseId);
        } else if (highlighter.getCourseId() != courseId) {
            highlighter.setCourseId(courseId);
        }
        highlighter.cancelRequests();
        return highlighter;
    }

    // Children never receive touches; the item handles them as a whole
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

	@Override
	public void applyTheme() {
		super.applyTheme();
		// The background is applied after the base theme work in `super.applyTheme`.
		getThemePlugin().applyBackground(this, R.drawable.selector_list_item_bg);
	}
}
