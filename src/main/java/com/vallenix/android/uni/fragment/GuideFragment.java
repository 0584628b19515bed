package com.vallenix.android.uni.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.live.puzzle.R;

public class GuideFragment extends BaseFragment {

    @ViewId(R.id.image)
    private ImageView imageView;
    @ViewId(R.id.top_title)
    private TextView titleView;
    @ViewId(R.id.text_desc)
    private TextView descView;

    @ViewId(R.id.i_know)
    private CheckedTextView iKnowView;

    @ViewId(R.id.next)
    protected TextView nextView;

    private OnGuideNextListener listener;

    /**
     * The default description gravity centers the text on both axes.
     */
    public static Bundle createArguments(int imageResId, int title,
            int desc, int next) {
        return createArgumentsWithGravity(imageResId, title, desc, next, Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
    }

    /**
     * Builds the arguments without creating a fragment; the keys must match those read in
     * onViewsInflated and updateButtons.
     */
    public static Bundle createArgumentsWithGravity(int imageResId, int title,
            int desc, int next, int descGravity) {
        Bundle args = new Bundle();
        args.putInt("image", imageResId);
        args.putInt("title", title);
        args.putInt("desc", desc);
        args.putInt("next", next);
        args.putInt("desc.gravity", descGravity);
        return args;
    }

    public static GuideFragment newInstance(int imageResId, int title,
            int desc, int next) {
        return newInstanceWithGravity(imageResId, title, desc, next, Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
    }

    public static GuideFragment newInstanceWithGravity(int imageResId, int title,
            int desc, int next, int descGravity) {
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(createArgumentsWithGravity(imageResId, title, desc, next, descGravity));
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(2130969036, container, false);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();

        Bundle args = getArguments();

        int imageResId = args.getInt("image");
        // A resource id of 0 means no image and hides the view; the title and description follow
        // the same rule.
        if (imageResId != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(imageResId);
        } else {
            imageView.setVisibility(View.GONE);
        }

        int titleResId = args.getInt("title");
        if (titleResId != 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleResId);
        } else {
            titleView.setVisibility(View.GONE);
        }

        int descResId = args.getInt("desc");
        if (descResId != 0) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(descResId);
        } else {
            descView.setVisibility(View.GONE);
        }
        // The gravity is applied even when the description is hidden.
        descView.setGravity(args.getInt("desc.gravity"));

        updateButtons();
    }

    /**
     * Protected so a subclass can replace the button setup; it reads the next label from the
     * arguments again.
     */
    protected void updateButtons() {
        int nextResId = getArguments().getInt("next");
        // A next label of 0 hides both the checkbox and the next button, so the checkbox is only
        // offered alongside next.
        boolean noThanks = nextResId != 0;
        iKnowView.setVisibility(noThanks ? View.VISIBLE : View.GONE);
        nextView.setVisibility(noThanks ? View.VISIBLE : View.GONE);
        if (nextResId != 0) {
            nextView.setText(nextResId);
        }
        iKnowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the checkbox does not toggle, so its checked state stays as
                // laid out.
                if (listener != null) {
                    iKnowView.toggle();
                }
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the checkbox state as it is at the moment of the tap.
                    listener.onNextClick(iKnowView.isChecked());
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public GuideFragment setListener(OnGuideNextListener listener) {
        this.listener = listener;
        return this;
    }

    public static interface OnGuideNextListener {
        public void onNextClick(boolean iKnowClicked);
    }
}
