/*
 * Guide page that adds a download-paper button to the base guide layout. The download button and
 * the next button both only forward clicks to the GuideListener given through setListener, which
 * therefore has to be set before the user can tap either one.
 */
package com.vallenix.android.uni.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.annotation.ViewId;
import com.live.puzzle.R;

public class TemplatePaperGuideFragment extends GuideFragment {
    @ViewId(R.id.download_paper)
    private ViewGroup downloadPaperBtn;
    private GuideListener listener;

    /**
     * The four ints are passed on to the base class's createArguments unchanged.
     */
    public static TemplatePaperGuideFragment newInstance(int imageResId, int title, int desc, int next) {
        TemplatePaperGuideFragment fragment = new TemplatePaperGuideFragment();
        fragment.setArguments(createArguments(imageResId, title, desc, next));
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.template_guide, container, false);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        downloadPaperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDownload();
            }
        });
    }

    @Override
    protected void updateButtons() {
        // The "next" argument is a string resource id for the button label; zero hides the button
        // and skips setText, whose int overload would look it up as a resource.
        int nextId = getArguments().getInt("next");
        boolean showNext = nextId != 0;
        nextView.setVisibility(showNext ? View.VISIBLE : View.GONE);
        if (nextId != 0) {
            nextView.setText(nextId);
        }
        // The click listener is attached even when the button is hidden.
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNext();
            }
        });
    }

    public interface GuideListener {
        /**
         * download paper click listener
         */
        public void onDownload();

        /**
         * next step click listener
         */
        public void onNext();
    }

    /**
     * set listener
     */
    public TemplatePaperGuideFragment setListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }
}
