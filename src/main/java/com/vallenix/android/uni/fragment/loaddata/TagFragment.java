/*
 * Shows a tag's name and UBB description, using the IdName JSON argument stored under "idName".
 * There is no cache: getInitialData returns null and saveData stores nothing, so the content comes
 * only from TagRequest. After the description is set, a reused BatchLatexImageLoader loads the
 * LaTeX images in it at the view's text size.
 */
package com.vallenix.android.uni.fragment.loaddata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.data.question.solution.IdName;
import com.vallenix.android.uni.data.question.solution.Tag;
import com.vallenix.android.uni.ui.UniUbbView;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiIoException;
import unnamed.BatchLatexImageLoader;
import unnamed.GsonUtils;
import unnamed.AppLogger;
import unnamed.SyncCancelable;
import unnamed.TagRequest;

public class TagFragment extends BaseCourseLoadDataFragment<Tag> {
    @ViewId(R.id.container_bg)
    private View containerBg;
    @ViewId(R.id.tag_label)
    private TextView tagLabel;
    @ViewId(R.id.tag_name)
    private TextView tagText;
    @ViewId(R.id.label)
    private TextView descLabel;
    @ViewId(R.id.text)
    private UniUbbView descUbb;

    private int tagId;
    private BatchLatexImageLoader descStyler;

    @Override
    protected int parseArguments() {
        String idName = getArguments().getString("idName");
        IdName tagIdName;
        try {
            tagIdName = GsonUtils.parseJson(idName, IdName.class);
        } catch (ApiIoException e) {
            // A parse failure finishes the activity and returns -1, so the base class starts no
            // loader.
            AppLogger.error(this, e);
            getFbActivity().finish();
            return -1;
        }

        tagId = tagIdName.getId();
        return 0;
    }

    @Override
    protected void inflateContent(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.view_tag, parent, true);
    }

    @Override
    protected int getLoaderId() {
        return 22;
    }

    @Override
    protected SyncCancelable<Tag> createLoader() {
        return new TagRequest(getCourseId(), tagId);
    }

    @Override
    protected Tag getInitialData() {
        return null;
    }

    @Override
    protected void saveData(Tag data) {
    }

    @Override
    protected void showData(Tag data) {
        tagText.setText(data.getName());
        descUbb.setUbbContent(getCourseId(), data.getDesc());

        // The image loader takes a list, so the single description view is wrapped in a
        // one-element list.
        List<UniUbbView> ubbList = new ArrayList<UniUbbView>(1);
        ubbList.add(descUbb);
        descStyler = getDescStyler(getCourseId());
        descStyler.loadLatexImages(ubbList, (int) ubbList.get(0).getTextSize());
    }

    private BatchLatexImageLoader getDescStyler(int courseId) {
        // Created once and kept; later calls only update the course id when it has changed.
        if (descStyler == null) {
            descStyler = new BatchLatexImageLoader(courseId);
        } else {
            if (descStyler.getCourseId() != courseId) {
                descStyler.setCourseId(courseId);
            }
        }
        // Pending requests from an earlier showData are cancelled before the loader is used again.
        descStyler.cancelRequests();
        return descStyler;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundResource(getFbActivity(), containerBg, R.drawable.bg_white_panel);
        getThemePlugin().applyTextColorResource(getFbActivity(), tagLabel, R.color.text_title);
        getThemePlugin().applyTextColorResource(getFbActivity(), tagText, R.color.text_content);
        getThemePlugin().applyTextColorResource(getFbActivity(), descLabel, R.color.text_title);
    }
}
