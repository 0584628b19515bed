/*
 * Simple tip page showing a title and a description taken from its arguments, plus a themed icon.
 * onCreate copies the "title" and "desc" strings into fields, and createContentView writes them
 * into the views once, so the arguments Bundle must be present and these fields set before the
 * view is built.
 */
package com.vallenix.android.uni.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.fragment.FbFragment;
import com.live.puzzle.R;

public class TextTipFragment extends FbFragment {
    private View rootView;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;

    private String title;
    private String desc;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.text_tip, container, false);
        rootView = root.findViewById(R.id.container);
        titleView = (TextView) root.findViewById(R.id.name);
        descView = (TextView) root.findViewById(R.id.text_desc);
        iconView = (ImageView) root.findViewById(R.id.icon);

        titleView.setText(title);
        descView.setText(desc);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        title = args.getString("title");
        desc = args.getString("desc");
    }

    /**
     * Lets subclasses reach the description view, which is null until createContentView has run.
     */
    protected TextView getDescView() {
        return descView;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Every themed view is assigned in createContentView, so applyTheme reaches real views
        // only once that method has run.
        getThemePlugin().applyBackground(rootView, R.color.fb_white);
        getThemePlugin().applyTextColor(titleView, R.color.text_title)
                .applyBackground(titleView, 2131689638);
        getThemePlugin().applyTextColor(descView, R.color.text_content);
        getThemePlugin().applyImage(iconView, R.drawable.uni_enpty_logo);
    }
}
