/*
 * Shows a keypoint detail panel with the keypoint's ancestor path, a frequency bar and an optional
 * description. The arguments carry an IdName as JSON, and parseArguments turns it into keypointId.
 * A negative id gets a placeholder detail, written to data before getInitialData runs, so the
 * placeholder is used instead of the cache. Otherwise the cached detail for the course and
 * keypoint is the initial data. The loader fetches a fresh detail through KeypointDetailRequest,
 * and saveData writes it back under the same key.
 */
package com.vallenix.android.uni.fragment.loaddata;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.DiscreteProgressBar;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.data.KeypointDetail;
import com.vallenix.android.uni.data.question.solution.IdName;
import com.vallenix.android.uni.ui.UniUbbView;
import com.live.puzzle.R;

import unnamed.ApiIoException;
import unnamed.GsonUtils;
import unnamed.KeypointCache;
import unnamed.KeypointDetailRequest;
import unnamed.LabelTextUtils;
import unnamed.AppLogger;
import unnamed.CourseManager;
import unnamed.SyncCancelable;
import unnamed.UiUtils;
import unnamed.UserManager2;

public class KeypointFragment extends BaseCourseLoadDataFragment<KeypointDetail> {
    @ViewId(R.id.container_bg)
    private View containerBg;
    @ViewId(R.id.line_1)
    private TextView keypointLabel;
    @ViewId(R.id.line_2)
    private TextView keypointView;
    @ViewId(R.id.line_3)
    private TextView frequencyLabel;
    @ViewId(R.id.progress)
    private DiscreteProgressBar progressBar;
    @ViewId(R.id.label)
    private TextView descLabel;
    @ViewId(R.id.text)
    private UniUbbView descUbb;
    @ViewId(R.id.container_desc)
    private View containerDesc;

    private int keypointId;

    /**
     * Serializes the IdName to JSON under "idName", the key parseArguments reads back.
     */
    public static Bundle buildArguments(IdName idName) {
        Bundle args = new Bundle();
        args.putString("idName", idName.writeJson());
        return args;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.createContentView(inflater, container, savedInstanceState);
        // consume clicks on the panel so they do not reach the dismissing root
        rootView.findViewById(R.id.container_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return rootView;
    }

    private void showKeypointPath(KeypointDetail detail) {
        keypointLabel.setText(LabelTextUtils.getStringRes(getActivity(), R.string.label_keypoint));
        // The path is built from the leaf upwards, so each ancestor is inserted at the front.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(LabelTextUtils.getKeypointDisplayName(detail.getKeypoint()));

        Keypoint parent = detail.getKeypoint();
        // Each step looks up the current node's parentId in detail.getPath(). The walk ends at a
        // parentId of 0 or at an id absent from the path. For a leaf C whose parent B points to A,
        // and A's parentId is 0, the text grows from "C" to "B > C" to "A > B > C".
        while (parent.getParentId() != 0 && (parent = findKeypointById(detail.getPath(), parent.getParentId())) != null) {
            sb.insert(0, " > ").insert(0, LabelTextUtils.getKeypointDisplayName(parent));
        }
        keypointView.setText(sb);
    }

    private Keypoint findKeypointById(Keypoint[] keypoints, int id) {
        // Linear scan that returns the first keypoint with a matching id. A null return ends the
        // walk in showKeypointPath.
        for (Keypoint keypoint : keypoints) {
            if (keypoint.getId() == id) {
                return keypoint;
            }
        }
        return null;
    }

    private void setProgress(int frequency) {
        progressBar.setProgress(frequency);
    }

    private void setDescription(int courseId, String desc) {
        // A null or empty description hides the whole description container rather than showing an
        // empty label.
        if (!TextUtils.isEmpty(desc)) {
            UiUtils.showView(containerDesc);
            descUbb.setUbbContent(courseId, desc);
        } else {
            UiUtils.hideView(containerDesc);
        }
    }

    private boolean isKeypointTitle() {
        // The frequency row is shown only when the localized keypoint string equals this fixed
        // literal; any other wording hides it in showData.
        String title = LabelTextUtils.getStringRes(getActivity(), R.string.keypoint);
        return title.equals("考点");
    }

    @Override
    protected int parseArguments() {
        String idName = getArguments().getString("idName");
        IdName keypointIdName;
        try {
            keypointIdName = GsonUtils.parseJson(idName, IdName.class);
        } catch (ApiIoException e) {
            // Unparseable arguments close the host activity and return -1, which stops the base
            // class before initial data or a loader is set up.
            AppLogger.error(this, e);
            getFbActivity().finish();
            return -1;
        }

        // A negative id gets a placeholder in data. keypointId is still set below, and the loader
        // is still created with it.
        if (keypointIdName.getId() < 0) {
            buildFallbackDetail(keypointIdName);
        }

        keypointId = keypointIdName.getId();
        return 0;
    }

    /**
     * A negative id is not a real keypoint, so a placeholder detail is built for it.
     */
    private void buildFallbackDetail(IdName idName) {
        // Only the keypoint is set on the placeholder; no path, frequency or description is filled
        // in.
        KeypointDetail detail = new KeypointDetail();

        Keypoint keypoint = new Keypoint();
        CourseWithConfig c = CourseManager.getInstance().getCourseById(getCourseId());
        Quiz q = UserManager2.getInstance().getUser().getQuiz();
        // The name is formatted with the quiz name and then the course name; each becomes an empty
        // string when its lookup returns null.
        String name = String.format("非%s%s考试大纲的题目",
                q == null ? "" : q.getName(), c == null ? "" : c.getName());
        keypoint.setName(name);
        keypoint.setId(idName.getId());

        detail.setKeypoint(keypoint);

        // Written straight into the base field so that getInitialData returns it instead of
        // reading the cache.
        this.data = detail;
    }

    @Override
    protected void inflateContent(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.view_keypoint, parent, true);
    }

    @Override
    protected int getLoaderId() {
        return 9;
    }

    @Override
    protected SyncCancelable<KeypointDetail> createLoader() {
        return new KeypointDetailRequest(getCourseId(), keypointId);
    }

    @Override
    protected KeypointDetail getInitialData() {
        // Set only by buildFallbackDetail, which runs in parseArguments before the base class
        // calls this method.
        if (data != null) {
            return data;
        }
        return KeypointCache.getInstance().getKeypointDetail(getCourseId(), keypointId);
    }

    @Override
    protected void saveData(KeypointDetail data) {
        KeypointCache.getInstance().saveKeypointDetail(getCourseId(), keypointId, data);
    }

    @Override
    protected void showData(KeypointDetail data) {
        showKeypointPath(data);
        if (isKeypointTitle()) {
            setProgress(data.getFrequency());
        } else {
            frequencyLabel.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        // The course id for the description is read from the activity intent extra, defaulting to
        // 0, not through getCourseId's arguments-then-activity lookup.
        setDescription(getActivity().getIntent().getIntExtra("course_id", 0),
                data.getKeypoint().getDesc());
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundResource(getFbActivity(), containerBg, R.drawable.bg_white_panel);
        getThemePlugin().applyTextColorResource(getFbActivity(), keypointLabel, R.color.text_title);
        getThemePlugin().applyTextColorResource(getFbActivity(), keypointView, R.color.text_content);
        getThemePlugin().applyTextColorResource(getFbActivity(), frequencyLabel, R.color.text_title);
        getThemePlugin().applyTextColorResource(getFbActivity(), descLabel, R.color.text_title);
    }
}
