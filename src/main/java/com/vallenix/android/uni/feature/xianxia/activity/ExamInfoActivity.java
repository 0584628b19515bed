/*
 * This routed screen collects a user's enrollment position and written exam results for an offline
 * lecture. onCreate starts a background load of the user's saved exam info and the position
 * hierarchy. It then builds a chain of spinners, one per hierarchy level, with the saved choices
 * preselected. Picking a position that has more levels fills or creates the next spinner, using
 * cached or freshly fetched children, and removes any deeper spinners. selectedMeta always holds
 * the latest choice, and canSubmit decides whether the title bar action and the submit button are
 * enabled. submit sends the chosen path and the numeric fields in a VipPositionRequest and closes
 * the screen on success.
 */
package com.vallenix.android.uni.feature.xianxia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.RichInputCell;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;
import com.vallenix.android.uni.feature.xianxia.api.XianXiaLastEnrollPositionApi;
import com.vallenix.android.uni.feature.xianxia.data.OfflineUserExamInfo;
import com.vallenix.android.uni.feature.xianxia.view.XianXiaPositionSpinner;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.XingceEnrollPositionMetaRequest;
import unnamed.OfflineUserExamInfoRequest;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.VipPositionRequest;

/**
 * Collects the enrollment position and written exam results for an offline lecture.
 */

@Route("/{kePrefix}/lecture/{lectureId}/xianxia/exam/info")
public class ExamInfoActivity extends BaseActivity {

    /**
     * setupViews compares the `from` request parameter with fromPay to show the post-payment
     * layout; any other value gets the plain info-editing layout.
     */
    public static String fromPay = "from_pay";
    public static String fromEpisodeList = "from_episode_list";

    @ViewId(R.id.title_bar)
    private TitleBar titleBar;
    @ViewId(R.id.pay_succ_container)
    private ViewGroup paySuccContainer;
    @ViewId(R.id.lecture_name)
    private TextView lectureNameView;
    @ViewId(R.id.select_container)
    private ViewGroup selectContianer;
    @ViewId(R.id.admission_count)
    private RichInputCell admissionCountCell;
    @ViewId(R.id.candidate_count)
    private RichInputCell candidateCountCell;
    @ViewId(R.id.writtenExamRankCell)
    private RichInputCell writtenExamRankCell;
    @ViewId(R.id.writtenExamScoreCell)
    private RichInputCell writtenExamScoreCell;
    @ViewId(R.id.scoreGapCell)
    private RichInputCell scoreGapCell;
    @ViewId(R.id.submit_info)
    private Button submitInfoView;

    @PathVariable
    private String kePrefix;
    @PathVariable
    private long lectureId;
    @RequestParam
    private int labelId;
    @RequestParam
    private String lectureName;
    @RequestParam
    private String from;

    private XianXiaPositionSpinner.PositionPopupListener popupStatusListener;
    private XianXiaPositionSpinner.PositionItemSelectedListener itemSelectedListener;

    /**
     * Starts as an empty meta so that canSubmit and submit can read it before any choice is made.
     * Its position id is the one submitted.
     */
    private JamEnrollPositionMeta selectedMeta = new JamEnrollPositionMeta();
    /**
     * Spinners are appended as deeper levels open, and removeSpinnersBelow drops deeper ones, so
     * the last entry is the deepest level shown; isLastSpinnerSelected reads that entry.
     */
    private LinkedList<XianXiaPositionSpinner> spinners = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both route ids must be positive; otherwise nothing is loaded and illegalCall handles the
        // call.
        if (lectureId > 0 && labelId > 0) {
            loadData();
            // setupViews runs after the load has started, but onPostExecute runs on the main
            // thread only after onCreate returns. By then initListeners has set the listener
            // fields that createSpinner attaches to each spinner.
            setupViews();
        } else {
            illegalCall();
        }
    }

    private void loadData() {
        // The loading dialog is dismissed in onPostExecute whether or not the load succeeded.
        mContextDelegate.showDialog(LoadingDataDialog.class);

        new AsyncTask<Void, Void, Boolean>() {

            OfflineUserExamInfo examInfo;
            // positionMetas is the user's saved path, one meta per level from the root down.
            // levelMetas holds the choice list for each level, and rootMetas is used only when
            // there is no saved path.
            List<JamEnrollPositionMeta> positionMetas;
            List<List<JamEnrollPositionMeta>> levelMetas = new ArrayList<>();
            List<JamEnrollPositionMeta> rootMetas;

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // The synchronous calls run on the AsyncTask's background thread.
                    examInfo = new OfflineUserExamInfoRequest(kePrefix, lectureId).syncCall(getActivity());
                    // A position id of 0 means no position was saved, so only the root list is
                    // fetched.
                    if (examInfo != null && examInfo.getPositionId() != 0) {
                        XianXiaLastEnrollPositionApi.Result response = new XianXiaLastEnrollPositionApi(labelId,
                                examInfo.getPositionId()).syncCall(getActivity());
                        if (response != null)
                            positionMetas = response.getMetas();
                    }

                    // 获取补全考试信息列表
                    if (positionMetas != null && positionMetas.size() > 0) {
                        // levelMetas[0] is the root list, and each saved meta's children become
                        // the next level. The loop stops at the first meta without children. For
                        // example, with a saved path of three metas where the third has no
                        // children, levelMetas holds the root list and the children of the first
                        // two.
                        levelMetas.add(new XingceEnrollPositionMetaRequest(labelId).syncCall(getActivity()));

                        for (JamEnrollPositionMeta meta : positionMetas) {
                            List<JamEnrollPositionMeta> res = new XingceEnrollPositionMetaRequest(labelId,
                                    meta.getPositionId()).syncCall(getActivity());
                            if (res != null && res.size() > 0) {
                                levelMetas.add(res);
                            } else {
                                break;
                            }
                        }
                    } else {
                        rootMetas = new XingceEnrollPositionMetaRequest(labelId).syncCall(getActivity());
                    }

                } catch (ApiCallException e) {
                    // Errors are only logged, which leaves the fields null; success is then judged
                    // by which lists were loaded.
                    e.printStackTrace();
                } catch (CancelException e) {
                    e.printStackTrace();
                }


                // Success needs either a non-empty root list (no saved path) or at least one level
                // list (saved path).
                return ((rootMetas != null && rootMetas.size() > 0)
                        || (levelMetas != null && levelMetas.size() > 0));
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    if (positionMetas != null && positionMetas.size() > 0) {
                        // One spinner is built per level list, and the saved meta at the same
                        // index is preselected. Building stops after the first level with no
                        // match, so the user continues choosing from there. selectedMeta ends up
                        // as the deepest matched meta.
                        int length = levelMetas.size();
                        for (int i = 0; i < length; i++) {
                            List<JamEnrollPositionMeta> levelList = levelMetas.get(i);
                            JamEnrollPositionMeta defaultChoose = null;
                            // The last level list, holding the children of the deepest saved meta,
                            // has no saved choice at its index, so its spinner starts unselected
                            // and the loop ends.
                            if (positionMetas.size() > i) {
                                for (JamEnrollPositionMeta pm : levelList) {
                                    if (pm.getPositionId() == positionMetas.get(i).getPositionId()) {
                                        defaultChoose = pm;
                                        break;
                                    }
                                }
                            }

                            XianXiaPositionSpinner spinner = createSpinner(i);
                            spinner.setData(levelList);
                            if (defaultChoose != null) {
                                spinner.setSelectedPosition(defaultChoose
                                        .getPositionId());
                                selectedMeta = defaultChoose;
                            }
                            spinners.add(spinner);
                            selectContianer.addView(spinner);

                            if (defaultChoose == null) {
                                break;
                            }
                        }

                        setTitleBarEnabled(canSubmit());
                    } else {
                        setTitleBarEnabled(false);
                        // Without a saved path, only the root spinner is shown, and submit stays
                        // disabled until a full path is chosen.
                        updateSpinner(0, rootMetas);
                    }

                    if (examInfo != null && examInfo.getPosition() != null) {
                        admissionCountCell.setInputText(examInfo.getAdmissionCount() + "", false);
                        candidateCountCell.setInputText(examInfo.getCandidateCount() + "", false);
                        // Rank and score gap are filled only when they are not negative, which
                        // matches submit's use of -1 for an empty field.
                        if (examInfo.getRank() >= 0)
                            writtenExamRankCell.setInputText(examInfo.getRank() + "", false);
                        writtenExamScoreCell.setInputText(examInfo.getScore() + "", false);
                        if (examInfo.getScoreGap() >= 0)
                            scoreGapCell.setInputText(examInfo.getScoreGap() + "", false);
                    }
                }

                mContextDelegate.dismissDialog(LoadingDataDialog.class);

                // On failure the screen shows a toast and closes, after the dialog has been
                // dismissed.
                if (!success) {
                    UiUtils.showToast(getString(R.string.loading_data_failed));
                    finish();
                }
            }
        }.execute();
    }

    private void setupViews() {
        // Both the title bar's right action and the submit button call submit. Which of them is
        // shown depends on the `from` mode below.
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                submit();
            }
        });

        submitInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        if (from.equals(fromPay)) {
            titleBar.setTitle("订单支付成功");
            lectureNameView.setText(String.format("你已成功购买\"%s\"", lectureName));
            titleBar.setRightTextMode(false);
            paySuccContainer.setVisibility(View.VISIBLE);
            submitInfoView.setVisibility(View.VISIBLE);
        } else {
            titleBar.setTitle("报考信息");
            titleBar.setRightTextMode(true);
            paySuccContainer.setVisibility(View.GONE);
            submitInfoView.setVisibility(View.GONE);
        }
        int padding = UiUtils.dpToPx(10);
        admissionCountCell.getInputView().setPadding(padding, 0, 0, 0);
        candidateCountCell.getInputView().setPadding(padding, 0, 0, 0);
        writtenExamRankCell.getInputView().setPadding(padding, 0, 0, 0);
        writtenExamScoreCell.getInputView().setPadding(padding, 0, 0, 0);
        scoreGapCell.getInputView().setPadding(padding, 0, 0, 0);

        // buildLabel colors the trailing asterisk that marks a required field.
        admissionCountCell.setLabel(buildLabel("录取人数*"));
        candidateCountCell.setLabel(buildLabel("进面人数*"));
        writtenExamScoreCell.setLabel(buildLabel("笔试分数*"));

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setTitleBarEnabled(canSubmit());
            }
        };

        // Only the three required cells are watched, since rank and score gap do not affect
        // canSubmit.
        admissionCountCell.getInputView().addTextChangedListener(textWatcher);
        candidateCountCell.getInputView().addTextChangedListener(textWatcher);
        writtenExamScoreCell.getInputView().addTextChangedListener(textWatcher);

        initListeners();
    }

    private void submit() {

        // The selected names are joined in spinner order with " - ". For example, choices "A" and
        // "B" give " - A - B", and stripping the leading separator leaves "A - B".
        String positionName = "";
        for (XianXiaPositionSpinner spinner : spinners) {
            if (spinner.getSelectedPosition() != null) {
                positionName += " - " + spinner.getSelectedPosition().getPositionName();
            }
        }
        if (positionName.startsWith(" - "))
            positionName = positionName.substring(" - ".length());
        final long positionId = selectedMeta.getPositionId();
        final String admissionCountStr = admissionCountCell.getInputText();
        final String candidateCountStr = candidateCountCell.getInputText();
        final String writtenExamRankStr = writtenExamRankCell.getInputText();
        final String writtenExamScoreStr = writtenExamScoreCell.getInputText();
        final String scoreGapStr = scoreGapCell.getInputText();

        // Empty fields map to defaults: counts become 0, the score becomes 0.0, and rank and score
        // gap become -1 and -1.0. Non-empty text is parsed with Integer.valueOf or Double.valueOf,
        // which throw NumberFormatException on non-numeric text.
        final int admissionCount = StringUtils2.isEmpty(admissionCountStr) ? 0 : Integer.valueOf(admissionCountStr);
        final int candidateCount = StringUtils2.isEmpty(candidateCountStr) ? 0 : Integer.valueOf(candidateCountStr);
        final int writtenExamRank = StringUtils2.isEmpty(writtenExamRankStr) ? -1 : Integer.valueOf(writtenExamRankStr);
        final double writtenExamScore = StringUtils2.isEmpty(writtenExamScoreStr) ? 0.0 : Double.valueOf(writtenExamScoreStr);
        final double scoreGap = StringUtils2.isEmpty(scoreGapStr) ? -1.0 : Double.valueOf(scoreGapStr);

        // On success the screen shows a toast and finishes. Failure and completion only defer to
        // the base request's handling, so the screen stays open after a failure.
        new VipPositionRequest(kePrefix, lectureId, positionId, positionName,
                admissionCount, candidateCount, writtenExamRank, writtenExamScore, scoreGap) {
            @Override
            protected void onSuccess(Void result) {
                super.onSuccess(result);
                Toast.makeText(ExamInfoActivity.this.getActivity(), R.string.submit_success, Toast.LENGTH_SHORT).show();
                ExamInfoActivity.this.finish();
            }

            @Override
            protected void onFailed(ApiCallException error) {
                super.onFailed(error);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        }.call(getActivity());
    }

    /**
     * Submit requires the deepest spinner to be selected with a position that has no further
     * level, and admission count, candidate count and score to be filled. Rank and score gap are
     * optional.
     */
    private boolean canSubmit() {
        boolean enabled = false;

        if (isLastSpinnerSelected() && !selectedMeta.isHasMore()) {
            String admissionCountStr = admissionCountCell.getInputText();
            String candidateCountStr = candidateCountCell.getInputText();
            String writtenExamScoreStr = writtenExamScoreCell.getInputText();
            enabled = !StringUtils2.isEmpty(admissionCountStr) && !StringUtils2.isEmpty(candidateCountStr)
                    && !StringUtils2.isEmpty(writtenExamScoreStr);
        }

        return enabled;
    }

    /**
     * Reuses the spinner at this level, or creates and appends one, and gives it the new list.
     * removeSpinnersBelow then drops deeper levels and refreshes the submit state.
     */
    private void updateSpinner(int level, List<JamEnrollPositionMeta> positionMetas) {
        XianXiaPositionSpinner spinnerView = null;

        if (spinners.size() > 0) {
            for (XianXiaPositionSpinner spinner : spinners) {
                if (spinner.getLevel() == level) {
                    spinnerView = spinner;
                    break;
                }
            }
        }

        if (spinnerView == null) {
            spinnerView = createSpinner(level);
            spinners.add(spinnerView);
            selectContianer.addView(spinnerView);
        }

        spinnerView.setData(positionMetas);
        removeSpinnersBelow(level);
    }

    private XianXiaPositionSpinner createSpinner(int level) {
        XianXiaPositionSpinner spinnerView = new XianXiaPositionSpinner(getActivity());
        spinnerView.setLevel(level);

        // Levels 0 to 5 each get a starred label and a hint; any deeper level gets neither.
        switch (level) {
            case 0:
                spinnerView.setLabel(buildLabel("报考岗位*"));
                spinnerView.setHint("点击选择岗位");
                break;
            case 1:
                spinnerView.setLabel(buildLabel("报考市州*"));
                spinnerView.setHint("点击选择市（州）");
                break;
            case 2:
                spinnerView.setLabel(buildLabel("报考县区*"));
                spinnerView.setHint("点击选择县（区）");
                break;
            case 3:
                spinnerView.setLabel(buildLabel("报考单位*"));
                spinnerView.setHint("点击选择单位");
                break;
            case 4:
                spinnerView.setLabel(buildLabel("报考职位*"));
                spinnerView.setHint("点击请选择职位");
                break;
            case 5:
                spinnerView.setLabel(buildLabel("报考编码*"));
                spinnerView.setHint("点击选择职位代码");
                break;
            default:
                break;
        }

        // Both listeners are read from fields here, so initListeners must have run before any
        // spinner is created.
        spinnerView.setPopupWindowStatusListener(popupStatusListener);
        spinnerView.setItemSelectedListener(itemSelectedListener);
        return spinnerView;
    }

    /**
     * The color span covers only the last character, [length - 1, length), so the input must not
     * be empty. Every caller here passes a label ending in "*".
     */
    private Spannable buildLabel(String input) {
        SpannableStringBuilder builder = new SpannableStringBuilder(input);
        builder.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.orange_default)), input.length() - 1,
                input.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }

    /**
     * Clears the selection text of the spinner at this level, if one exists; otherwise it does
     * nothing.
     */
    private void resetSpinner(int level) {
        for (XianXiaPositionSpinner spinner : spinners) {
            if (spinner.getLevel() == level) {
                spinner.clearSelectedText();
                break;
            }
        }
    }

    private void removeSpinnersBelow(int level) {
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // being walked. Each removed spinner is also detached from the container.
        Iterator<XianXiaPositionSpinner> it = spinners.iterator();
        while (it.hasNext()) {
            XianXiaPositionSpinner spinner = it.next();
            if (spinner.getLevel() > level) {
                it.remove();
                selectContianer.removeView(spinner);
            }
        }

        setTitleBarEnabled(canSubmit());
    }

    private boolean isLastSpinnerSelected() {
        XianXiaPositionSpinner spinner = spinners.getLast();
        return spinner.isSelected();
    }

    private void initListeners() {
        createListeners();
    }

    private void createListeners() {
        // Showing one spinner's popup hides the popups of all the others, so only one list is open
        // at a time.
        popupStatusListener = new XianXiaPositionSpinner.PositionPopupListener() {
            @Override
            public void onPopupShown(int level) {
                for (XianXiaPositionSpinner spinner : spinners) {
                    if (spinner.getLevel() != level) {
                        spinner.hidePopup();
                    }
                }
            }

            @Override
            public void onPopupHidden() {

            }
        };

        itemSelectedListener = new XianXiaPositionSpinner.PositionItemSelectedListener() {
            @Override
            public void onItemSelected(int level, JamEnrollPositionMeta positionMeta) {
                onPositionSelected(level, positionMeta);
            }
        };
    }

    /**
     * Children already stored on the meta are used directly. Otherwise they are fetched in the
     * background, and the next spinner appears once the fetch returns.
     */
    private void onPositionSelected(final int level, final JamEnrollPositionMeta meta) {
        selectedMeta = meta;
        if (meta.isHasMore()) {
            if (meta.getChildren() == null) {
                // The fetched list goes only to updateSpinner and is not stored on meta, so
                // selecting the same meta again fetches it again.
                new AsyncTask<Void, Void, Boolean>() {
                    List<JamEnrollPositionMeta> childMetas;

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        try {
                            childMetas = new XingceEnrollPositionMetaRequest(labelId, meta.getPositionId()).syncCall(getActivity());
                        } catch (ApiCallException e) {
                            e.printStackTrace();
                        } catch (CancelException e) {
                            e.printStackTrace();
                        }

                        // An empty list still counts as success and fills the next spinner with no
                        // items.
                        return childMetas != null;
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        // If the fetch fails this level's choice is cleared and deeper spinners
                        // are removed, so the user has to choose again.
                        if (success) {
                            updateSpinner(level + 1, childMetas);
                        } else {
                            resetSpinner(level);
                            removeSpinnersBelow(level);
                        }
                    }
                }.execute();
            } else {
                updateSpinner(level + 1, meta.getChildren());
            }
        } else {
            // A position without more levels ends the path, so every deeper spinner is removed.
            removeSpinnersBelow(level);
        }

        // This runs before any async child load finishes. It clears an old choice at the next
        // level and drops deeper levels so no old choice can satisfy canSubmit.
        resetSpinner(level + 1);
        removeSpinnersBelow(level + 1);
        setTitleBarEnabled(canSubmit());
    }

    /**
     * The title bar action and the submit button are always enabled or disabled together.
     */
    private void setTitleBarEnabled(boolean enabled) {
        titleBar.setRightEnabled(enabled);
        submitInfoView.setEnabled(enabled);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_info;
    }
}
