/*
 * Lets the user pick a position through a chain of spinners, one per level, and submits the
 * deepest pick for the course named in the route. A non-null pkPositionInfo is required. The
 * screen then sets up its views and starts a background load of the top level. If a saved path
 * exists, it also loads each saved level's options so those spinners can be rebuilt with the saved
 * picks. Later picks go through onPositionSelected, which keeps the current deepest choice in
 * positionMeta. This class enables confirm only when that choice has no deeper level. Submitting
 * sends the choice's id and returns the spinner selections to the caller.
 */
package com.vallenix.android.module.pk.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.account.activity.BasePositionSelectActivity;
import com.vallenix.android.module.account.data.JamEnrollPositionMeta;
import com.vallenix.android.module.account.data.PKPositionInfo;
import com.vallenix.android.module.account.ui.PositionEditText;
import com.vallenix.android.module.account.ui.PositionSpinner;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.CollectionUtil;
import unnamed.JamEnrollPositionRequest;
import unnamed.PkPositionUpdateRequest;
import unnamed.PkPreferenceMigrator;
import unnamed.R;
import unnamed.PreferenceUtils;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.WindowUiUtils;

@Route("/{course}/pk/position/select")
public class PKPositionSelectActivity extends BasePositionSelectActivity {

    /**
     * Filled from the {course} path segment and passed into every request this screen makes.
     */
    @PathVariable
    private String course;
    /**
     * Holds the saved path, one entry per level from the top, plus an optional tips string; the
     * background load in allSelected may clear that saved list.
     */
    @RequestParam
    private PKPositionInfo pkPositionInfo;

    @BindView(R.id.back_btn)
    TextView backBtn;
    @BindView(R.id.position_info_desc)
    TextView positionInfoDescView;
    @BindView(R.id.position_type)
    TextView enrollPositionType;
    @BindView(R.id.position_reference)
    TextView positionReferenceView;
    /**
     * Set once in initListeners from the saved path as it was before loading, so it keeps its
     * value even if allSelected later drops that path; it picks the confirm label and which
     * progress dialog submitPosition shows and dismisses.
     */
    private boolean hasExistingPositions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pkPositionInfo == null) {
            UiUtils.showToast(getString(R.string.illegal_call));
            finish();
        } else {
            // initListeners must run first, because the load result is written into
            // spinnerContainer and the views looked up there.
            initListeners();
            allSelected();
        }
    }

    private void initListeners() {
        // These inherited fields are looked up by hand rather than through the view binding, and
        // must be set before any level is shown.
        scrollContainer = (ViewGroup) findViewById(R.id.main_container);
        spinnerContainer = (ViewGroup) findViewById(R.id.select_contianer);
        positionInput = (PositionEditText) findViewById(R.id.edittext);
        emptyTip = (TextView) findViewById(R.id.position_tips);
        subTip = (TextView) findViewById(R.id.invalid_position_tips);
        extraTip = (TextView) findViewById(R.id.category_position_name);
        confirmButton = (Button) findViewById(R.id.btn_finish);
        // init buttons
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!CollectionUtil.isEmpty(pkPositionInfo.getPositionInfo())) {
            hasExistingPositions = true;
            confirmButton.setText(getString(R.string.pk_add_position_confirm));
            positionInfoDescView.setText(getString(R.string.pk_choose_position));
        } else {
            positionInfoDescView.setText(getString(R.string.pk_choose_position_to_start_pk));
        }
        enrollPositionType.setText(getResources().getString(R.string.pk_enroll_position_select));
        hideTips();
        showSpinnerMode();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPosition();
            }
        });
    }

    /**
     * Shows the loading dialog, then fetches on a background thread and builds spinners on the
     * main thread. The task reports success if either the top-level list or at least one level
     * list was loaded.
     */
    private void allSelected() {
        mContextDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
        new AsyncTask<Void, Void, Boolean>() {
            /**
             * 顶级职位信息
             */
            List<JamEnrollPositionMeta> positions;

            /**
             * 已选职位各级的可选职位信息
             */
            List<List<JamEnrollPositionMeta>> groups = new ArrayList<List<JamEnrollPositionMeta>>();

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Example with a saved path A, B, C: groups gets the top list, then the
                    // children of A, then the children of B. The children of C are not fetched,
                    // because the loop stops at size minus one.
                    boolean hasPostionInfo = !CollectionUtil.isEmpty(pkPositionInfo.getPositionInfo());
                    if (hasPostionInfo) {
                        JamEnrollPositionRequest request = new JamEnrollPositionRequest(course);
                        // This local shadows the task's positions field, so in this branch the
                        // field stays null unless the fallback below runs.
                        List<JamEnrollPositionMeta> positions = request.syncCall(getActivity());
                        groups.add(positions);
                        for (int i = 0; i < pkPositionInfo.getPositionInfo().size() - 1; ++i) {
                            JamEnrollPositionMeta info = pkPositionInfo.getPositionInfo().get(i);
                            request = new JamEnrollPositionRequest(course, info.getPositionId());
                            List<JamEnrollPositionMeta> childePositions = request.syncCall(getActivity());
                            if (!CollectionUtil.isEmpty(childePositions)) {
                                groups.add(childePositions);
                            } else {
                                // An empty child list means the saved path no longer matches the
                                // server's data. The path is dropped: groups is reset to the top
                                // list only, and the saved list is cleared so onPostExecute takes
                                // the fresh-pick branch.
                                groups.clear();
                                pkPositionInfo.getPositionInfo().clear();
                                groups.add(positions);
                                hasPostionInfo = false;
                                break;
                            }
                        }
                    }
                    // Runs when there was no saved path or it was just dropped, in which case the
                    // top list is fetched a second time.
                    if (!hasPostionInfo) {
                        JamEnrollPositionRequest request = new JamEnrollPositionRequest(course);
                        positions = request.syncCall(getActivity());
                    }
                } catch (ApiCallException e) {
                    e.printStackTrace();
                } catch (CancelException e) {
                    e.printStackTrace();
                }

                // Example: if the first request throws while a saved path exists, groups is empty
                // and positions is null, so the result is false.
                return positions != null || !groups.isEmpty();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
                if (!StringUtils2.isEmpty(pkPositionInfo.getTips())) {
                    positionReferenceView.setText(String.format("职位信息参考%s设置", pkPositionInfo.getTips()));
                    // 同一提示只提醒一次
                    if (!pkPositionInfo.getTips().equals(PreferenceUtils.getPreference("module.pk.pref", PkPreferenceMigrator.positionTipsKey(), ""))) {
                        UiUtils.showToast(String.format("%s职位新鲜出炉！快来选择职位进行PK吧！", pkPositionInfo.getTips()), Toast.LENGTH_LONG);
                        PreferenceUtils.putPreference("module.pk.pref", PkPreferenceMigrator.positionTipsKey(), pkPositionInfo.getTips());
                    }
                }
                if (!success) {
                    UiUtils.showToast(getString(R.string.load_data_fail));
                } else {
                    if (!CollectionUtil.isEmpty(pkPositionInfo.getPositionInfo())) {
                        int count = groups.size();
                        // For each level i, this looks in groups[i] for the entry whose id equals
                        // saved level i's id. It stops at the first level with no match, so
                        // spinners are built only for the matching prefix. positionMeta ends as
                        // the deepest matched entry.
                        for (int i = 0; i < count; ++i) {
                            List<JamEnrollPositionMeta> positions = groups.get(i);
                            JamEnrollPositionMeta selected = null;
                            if (pkPositionInfo.getPositionInfo().size() > i) {
                                for (JamEnrollPositionMeta positionMeta : positions) {
                                    if (positionMeta.getPositionId() == pkPositionInfo.getPositionInfo().get(i).getPositionId()) {
                                        selected = positionMeta;
                                        break;
                                    }
                                }
                            }

                            if (selected == null) {
                                break;
                            }
                            PositionSpinner spinner = createSpinner(i);
                            spinner.setData(positions);
                            spinner.setSelectedPosition(selected.getPositionId());
                            positionMeta = selected;
                            spinners.add(spinner);
                            spinnerContainer.addView(spinner);
                        }
                        // Confirm is enabled only when the deepest restored level is a leaf. If no
                        // saved level matched, the top level is shown for a fresh pick.
                        if (positionMeta == null) {
                            setConfirmEnabled(false);
                            showLevelData(0, groups.get(0));
                        } else {
                            setConfirmEnabled(!positionMeta.isHasMore());
                        }
                    } else {
                        // The saved list is empty here, whether it was never set or was cleared by
                        // the load, so the positions field filled by the fallback request is shown
                        // as level 0.
                        setConfirmEnabled(false);
                        showLevelData(0, positions);
                    }
                }
            }
        }.execute();
    }

    /**
     * Records the pick as the current choice. If it has deeper levels, its children are shown one
     * level down and confirm is disabled; cached children are used when present, otherwise they
     * are fetched. A leaf trims deeper levels and enables confirm.
     */
    @Override
    protected void onPositionSelected(final int level, final JamEnrollPositionMeta positionMeta) {
        this.positionMeta = positionMeta;
        if (positionMeta.isHasMore()) {
            if (positionMeta.getChildren() == null) {
                JamEnrollPositionRequest request = new JamEnrollPositionRequest(course, positionMeta.getPositionId()) {
                    @Override
                    protected void onSuccess(List<JamEnrollPositionMeta> result) {
                        super.onSuccess(result);
                        // An empty response leaves the next level unshown and confirm disabled.
                        if (CollectionUtil.isEmpty(result)) {
                            return;
                        }
                        PKPositionSelectActivity.this.showLevelData(level + 1, result);
                        PKPositionSelectActivity.this.setConfirmEnabled(false);
                    }
                };
                request.call(getActivity());
            } else {
                showLevelData(level + 1, positionMeta.getChildren());
                setConfirmEnabled(false);
            }
        } else {
            trimLevelsAbove(level);
            setConfirmEnabled(true);
        }
        // Runs right away, before any fetched children arrive, so the asynchronous showLevelData
        // lands after this reset.
        resetLevel(level + 1);
    }

    private void submitPosition() {
        // The dialog chosen here is dismissed in onFinish by the same flag.
        if (hasExistingPositions) {
            mContextDelegate.showDialog(AddPositionDialog.class);
        } else {
            mContextDelegate.showDialog(EnrollDialog.class);
        }

        long positionId = positionMeta.getPositionId();
        // The update request is only sent for a nonzero id.
        if (positionId != 0) {
            // On success, each spinner's selected entry is copied into a new object holding only
            // its id and name, and spinners without a selection are skipped. The list is returned
            // under "current.position.info" with RESULT_OK.
            PkPositionUpdateRequest updateRequest = new PkPositionUpdateRequest(course, positionId) {
                @Override
                protected void onSuccess(Void result) {
                    super.onSuccess(result);
                    Intent intent = new Intent();
                    ArrayList<JamEnrollPositionMeta> infos = new ArrayList<>();
                    for(PositionSpinner positionSpinner : spinners){
                        JamEnrollPositionMeta positionInfo = new JamEnrollPositionMeta();
                        JamEnrollPositionMeta info = positionSpinner.getSelectedPosition();
                        if(info != null){
                            positionInfo.setPositionId(info.getPositionId());
                            positionInfo.setPositionName(info.getPositionName());
                            infos.add(positionInfo);
                        }
                    }
                    intent.putExtra("current.position.info", infos);
                    PKPositionSelectActivity.this.setResult(RESULT_OK, intent);
                    PKPositionSelectActivity.this.finish();
                }

                @Override
                protected void onFailed(ApiCallException error) {
                    super.onFailed(error);
                    Toast.makeText(PKPositionSelectActivity.this.getBaseContext(), PKPositionSelectActivity.this.getString(R.string.pk_enroll_position_update_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                    if (hasExistingPositions) {
                        mContextDelegate.dismissDialog(AddPositionDialog.class);
                    } else {
                        mContextDelegate.dismissDialog(EnrollDialog.class);
                    }
                }
            };
            updateRequest.call(getActivity());
        }
    }

    /**
     * Supplies the background resource for the enabled button, overriding the base class.
     */
    @Override
    protected int getEnabledButtonBg() {
        return R.drawable.pk_btn_round_yellow_light;
    }


    /**
     * Progress dialog used when there was no saved path. Its sibling below is used when there was
     * one. Both are public static because fragments must be instantiable by the framework.
     */
    public static class EnrollDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.pk_dialog_enroll);
        }
    }

    public static class AddPositionDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.pk_dialog_add_position);
        }
    }

    /**
     * Lays the window out full-screen with dark status bar icons.
     */
    @Override
    protected void setStatusBar() {
        WindowUiUtils.setFullscreenLayout(getWindow());
        WindowUiUtils.enableLightStatusBar(getWindow());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pk_activity_position_select;
    }
}
