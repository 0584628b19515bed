/*
 * Runs the jam enrollment step where the user picks a position, or skips picking one, before the
 * page returns a result. It works in two modes: typing a 13-character position id that is checked
 * by a lookup, or a chain of spinners that drills down through position levels. onCreate validates
 * the intent extras, sets up the views, and loads data in the background so the previous choice
 * can be restored. A choice arrives through onPositionSelected or queryPosition and is stored in
 * the inherited selectedMeta. Finishing or skipping calls submitEnroll, which enrolls, saves the
 * position, sets the result intent and finishes.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.uni.BasePositionSelectActivity;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPosition;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;
import com.vallenix.android.uni.feature.mkds.view.MkdsPositionSpinner;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.BroadcastRegistry;
import unnamed.CancelException;
import unnamed.DialogButtonClickIntent;
import unnamed.HttpStatusException;
import unnamed.JamEnrollPositionMetaRequest;
import unnamed.JamEnrollRequest;
import unnamed.LastEnrollPositionManager;
import unnamed.MkdsPreCacheLogic;
import unnamed.PositionUpdateRequest;
import unnamed.UiUtils;

/**
 * Subclass of BasePositionSelectActivity that supplies the jam-specific loading, lookup and
 * submission. selectedMeta, spinners, editText, btnFinish, positionIdText and enrollAfterQuery are
 * inherited fields that this class reads and writes.
 */
public class MkdsPositionSelectActivity extends BasePositionSelectActivity {
    /**
     * Required extra; parseIntentExtras treats 0 as missing, as it does for enrollStatus and
     * enrollMode.
     */
    private int jamId;
    private int enrollStatus;
    /**
     * 2 means the position id is typed, 3 means grouped spinner selection; other non-zero values
     * pass validation but set up neither mode.
     */
    private int enrollMode;
    /**
     * Must be 1 or 2. With 2, skipping asks for confirmation first.
     */
    private int type;
    private String jamSubject;

    @ViewId(R.id.tv_skip)
    private TextView skip;

    @ViewId(R.id.tv_position_desc)
    private TextView positionInfoDesc;

    @ViewId(R.id.tv_enroll_position_type)
    private TextView enrollPositionType;

    private String from;

    // 上一次报名的岗位信息
    private List<JamEnrollPositionMeta> lastPositionInfo;

    /**
     * Holds the pending id lookup so a newer query or cancelQueryPosition can cancel it.
     */
    private AsyncTask positionTask;

    /**
     * True when enrollStatus is 11 or 12. The enroll request is then not sent, and skip simply
     * closes the page.
     */
    private boolean addingPosition = false;

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Subscribes to DIALOG_CANCELED so that the skip dialog's outcome reaches onBroadcast.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_CANCELED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        // Skipping is triggered when SkipConfirmDialog sends DIALOG_CANCELED. Its positive button
        // override only calls super.
        if (intent.getAction().equals("DIALOG_CANCELED")) {
            DialogButtonClickIntent extra = new DialogButtonClickIntent(intent);
            if (extra.isShownBy(this, SkipConfirmDialog.class)) {
                skipEnroll();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound only for valid extras; otherwise parseIntentExtras has already toasted
        // and called finish.
        if (parseIntentExtras()) {
            initPage();
        }
    }

    private void initPage() {
        initViews();
        loadPositions();
    }

    /**
     * Returns false, shows a toast and finishes when a required extra is missing or type is out of
     * range. For example, type 3 fails; jamId 5, status 1, mode 2 and type 1 pass, and only then
     * are the optional extras read.
     */
    public boolean parseIntentExtras() {
        boolean result = true;
        final Intent intent = getIntent();
        jamId = intent.getIntExtra("mkds.jam.id", 0);
        enrollStatus = intent.getIntExtra("mkds.enroll.status", 0);
        enrollMode = intent.getIntExtra("mkds.enroll.mode", 0);
        type = intent.getIntExtra("type", 0);

        if (!(jamId == 0 || enrollStatus == 0 || enrollMode == 0 || (type != 1 && type != 2))) {
            jamSubject = intent.getStringExtra("mkds.jam.subject");
            lastPositionInfo = intent.getParcelableArrayListExtra("mkds.enroll.last.position.info");
            from = intent.getStringExtra("from");
        } else {
            UiUtils.showToast(getString(R.string.mkds_common_error));
            finish();
            result = false;
        }
        return result;
    }

    private void initViews() {
        // 11 and 12: adding a position to an existing enrollment
        if (enrollStatus == 11
                || enrollStatus == 12) {
            addingPosition = true;
            skip.setText(getString(R.string.cancel));
            btnFinish.setText(getString(R.string.mkds_enroll_save_position));
        }

        // mode 2: single position id, mode 3: grouped position selection
        if (enrollMode == 2) {
            positionInfoDesc.setText(getResources().getString(R.string.mkds_position_single_desc));
            enrollPositionType.setText(getResources().getString(R.string.mkds_single_enroll_single_mode));
            showSingleModeViews();
        } else if (enrollMode == 3) {
            positionInfoDesc.setText(getResources().getString(R.string.mkds_position_group_desc));
            enrollPositionType.setText(getResources().getString(R.string.mkds_single_enroll_grouping_mode));
            showGroupModeViews();
        }

        // Mode-specific setup runs after the labels and view visibility for that mode are set.
        if (enrollMode == 2) {
            initSingleMode();
        } else if (enrollMode == 3) {
            initGroupMode();
        }

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPosition();
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 2 the skip waits for the dialog; the actual skip happens in
                // onBroadcast.
                if (type == 2) {
                    mContextDelegate.showDialog(SkipConfirmDialog.class);
                } else {
                    skipEnroll();
                }
            }
        });

        // Only single mode binds the typed position id input.
        if (enrollMode == 2) {
            bindPositionIdInput();
        }
    }

    /**
     * Shows the loading dialog, fetches data off the main thread, then on the main thread either
     * restores the last selection or shows the first level. The dialog is dismissed on both the
     * error path and the success path.
     */
    private void loadPositions() {
        mContextDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
        (new AsyncTask<Void, Void, Boolean>() {
            // metas holds the root list when there is no history; metaGroups holds one list per
            // level when there is history.
            List<JamEnrollPositionMeta> metas;
            List<List<JamEnrollPositionMeta>> metaGroups = new ArrayList<List<JamEnrollPositionMeta>>();

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Positions passed in the intent take precedence; otherwise the stored last
                    // enrollment for this jam is fetched.
                    if (lastPositionInfo == null || lastPositionInfo.size() == 0) {
                        lastPositionInfo = LastEnrollPositionManager.getInstance().getLastEnrollPositionMetas(jamId);
                    }
                    // Single mode needs only the history fetched above, with no level lists.
                    if (enrollMode != 3) {
                        return true;
                    }
                    // 岗位分组报名
                    // 没有岗位默认选项
                    if (lastPositionInfo == null || lastPositionInfo.size() <= 0) {
                        metas = new JamEnrollPositionMetaRequest(jamId).syncCall(getActivity());
                    } else {
                        // Builds one list per level: the root list, then the children of each
                        // previously chosen position. A history of two positions yields three
                        // lists.
                        metaGroups.add(new JamEnrollPositionMetaRequest(jamId).syncCall(getActivity()));
                        for (JamEnrollPositionMeta meta : lastPositionInfo) {
                            metaGroups.add(new JamEnrollPositionMetaRequest(jamId,
                                    meta.getPositionId()).syncCall(getActivity()));
                        }
                    }
                    // metaGroups is always created, so reaching this line returns true even if
                    // metas came back null.
                    return metas != null || metaGroups != null;
                } catch (ApiCallException e) {
                    e.printStackTrace();
                } catch (CancelException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (!success) {
                    UiUtils.showToast(getString(R.string.mkds_common_error));
                    mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
                } else {
                    // Single mode puts the first remembered position's id into the input and
                    // enables finish. Without history, finish stays disabled.
                    if (enrollMode == 2) {
                        if (lastPositionInfo == null || lastPositionInfo.size() == 0) {
                            setFinishEnabled(false);
                        } else {
                            selectedMeta = lastPositionInfo.get(0);
                            editText.setText(selectedMeta.getPositionIdStr());
                            setFinishEnabled(true);
                        }
                    } else if (enrollMode == 3) {
                        // No history: start at level 0 with the full root list.
                        if (lastPositionInfo == null || lastPositionInfo.size() <= 0) {
                            setFinishEnabled(false);
                            showPositionLevel(0, metas);
                        } else {
                            int size = metaGroups.size();
                            // Rebuilds one spinner per level while the remembered choice at that
                            // index is found in that level's list, and stops at the first level
                            // without a match. With history [A, B], levels 0 and 1 match A and B;
                            // index 2 has no history entry, so the loop breaks and the children of
                            // B are not shown.
                            for (int index = 0; index < size; index++) {
                                List<JamEnrollPositionMeta> metaList = metaGroups.get(index);
                                JamEnrollPositionMeta selectedJamEnrollPositionMeta = null;
                                if (lastPositionInfo.size() > index) {
                                    for (JamEnrollPositionMeta jamEnrollPositionMeta : metaList) {
                                        if (jamEnrollPositionMeta.getPositionId() == lastPositionInfo.get(index).getPositionId()) {
                                            selectedJamEnrollPositionMeta = jamEnrollPositionMeta;
                                            break;
                                        }
                                    }
                                }
                                if (selectedJamEnrollPositionMeta == null) {
                                    break;
                                }
                                MkdsPositionSpinner spinner = createSpinner(index);
                                spinner.setData(metaList);
                                spinner.setSelectedPosition(selectedJamEnrollPositionMeta.getPositionId());
                                selectedMeta = selectedJamEnrollPositionMeta;
                                spinners.add(spinner);
                                selectContainer.addView(spinner);
                            }
                            // A null selectedMeta means no level was restored, so it falls back to
                            // the root list. Otherwise finish is enabled only if the last restored
                            // position has no further levels.
                            if (selectedMeta == null) {
                                setFinishEnabled(false);
                                showPositionLevel(0, metaGroups.get(0));
                            } else {
                                setFinishEnabled(!selectedMeta.isHasMore());
                            }
                        }
                    }
                    mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
                }
            }
        }).execute();
    }

    /**
     * In mode 2, enrollAfterQuery makes a successful lookup submit directly. Only an id of exactly
     * 13 characters is looked up; any other length is marked invalid at once. Mode 3 submits the
     * current spinner selection.
     */
    private void submitPosition() {
        switch (enrollMode) {
            case 2:
                enrollAfterQuery = true;
                if (positionIdText.length() == 13) {
                    queryPosition();
                    break;
                }

                showPositionInvalid();
                break;
            case 3:
                submitEnroll(false);
                break;
            default:
        }
    }

    /**
     * When adding a position, skipping just closes the page; otherwise it enrolls without a
     * position.
     */
    private void skipEnroll() {
        if (addingPosition) {
            finish();
        } else {
            submitEnroll(true);
        }
    }

    @Override
    protected void onPositionSelected(final int adapterPosition, JamEnrollPositionMeta jamEnrollPositionMeta) {
        selectedMeta = jamEnrollPositionMeta;
        final JamEnrollPositionMeta meta = jamEnrollPositionMeta;
        if (jamEnrollPositionMeta.isHasMore()) {
            if (jamEnrollPositionMeta.getChildren() != null) {
                showPositionLevel(adapterPosition + 1, jamEnrollPositionMeta.getChildren());
                setFinishEnabled(false);
            } else {
                // 加载岗位信息
                (new AsyncTask<Void, Void, Boolean>() {
                    List<JamEnrollPositionMeta> childMetas;

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        try {
                            childMetas = new JamEnrollPositionMetaRequest(jamId, meta.getPositionId())
                                    .syncCall(getActivity());
                        } catch (ApiCallException e) {
                            e.printStackTrace();
                        } catch (CancelException e) {
                            e.printStackTrace();
                        }

                        // A failed or empty child request leaves the levels unchanged and shows no
                        // message.
                        return childMetas != null;
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        if (success) {
                            showPositionLevel(adapterPosition + 1, childMetas);
                            setFinishEnabled(false);
                        }
                    }
                }).execute();
            }
        } else {
            removeSpinnersAfter(adapterPosition);
            setFinishEnabled(true);
        }
        // Runs at once, even while the child request is still pending.
        updateLevel(adapterPosition + 1);
    }

    @Override
    protected void queryPosition() {
        // Any earlier lookup is cancelled first, so a stale result does not overwrite
        // selectedMeta.
        cancelQueryPosition();
        positionTask = (new AsyncTask<Void, Void, JamEnrollPositionMeta>() {
            @Override
            protected JamEnrollPositionMeta doInBackground(Void... params) {
                try {
                    return LastEnrollPositionManager.getInstance().getEnrollPositionMeta(jamId, positionIdText);
                } catch (ApiCallException e) {
                    e.printStackTrace();
                } catch (CancelException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(JamEnrollPositionMeta jamEnrollPositionMeta) {
                // A null result, whether not found or failed, marks the id invalid. A found
                // position is submitted only when submitPosition asked for it.
                selectedMeta = jamEnrollPositionMeta;
                if (selectedMeta == null) {
                    showPositionInvalid();
                } else {
                    showPositionValid();
                    if (enrollAfterQuery) {
                        submitEnroll(false);
                    }
                }
            }
        }).execute();
    }

    @Override
    protected void cancelQueryPosition() {
        if (positionTask != null) {
            positionTask.cancel(true);
        }
    }

    /**
     * If withoutPosition is true, the position update and the position extras in the result are
     * both left out.
     */
    private void submitEnroll(final boolean withoutPosition) {
        if (addingPosition) {
            mContextDelegate.showDialog(AddPositionDialog.class);
        } else {
            mContextDelegate.showDialog(EnrollDialog.class);
        }
        (new AsyncTask<Void, Void, Boolean>() {
            int errorCode = 0;
            boolean positionSaved = false;

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean success = false;
                // When adding a position, the enroll call is not made and the step counts as
                // success. An HTTP failure keeps its status code for the toast below.
                if (!addingPosition) {
                    try {
                        new JamEnrollRequest(jamId).syncCall(getActivity());
                        success = true;
                    } catch (HttpStatusException e) {
                        errorCode = e.getStatusCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    success = true;
                }
                // The position is saved only after enrollment succeeded, a position is wanted, and
                // its id is non-zero. A failure here does not change the returned success.
                if (success && !withoutPosition) {
                    long positionId = selectedMeta.getPositionId();
                    if (positionId != 0) {
                        try {
                            new PositionUpdateRequest(jamId, positionId).syncCall(getActivity());
                            positionSaved = true;
                        } catch (HttpStatusException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (addingPosition) {
                    mContextDelegate.dismissDialog(AddPositionDialog.class);
                } else {
                    mContextDelegate.dismissDialog(EnrollDialog.class);
                }
                if (!success) {
                    // 403 and 404 get their own messages; any other failure, including status 0
                    // from a non-HTTP exception, gets the generic one.
                    if (errorCode == 403) {
                        Toast.makeText(getBaseContext(), getString(R.string.mkds_enroll_forbidden), Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 404) {
                        Toast.makeText(getBaseContext(), getString(R.string.mkds_enroll_not_exist), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getBaseContext(), getString(R.string.mkds_enroll_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Enrollment still counts as done when the position could not be saved. The
                    // user is warned, but the result is still RESULT_OK.
                    if (!positionSaved && !withoutPosition) {
                        Toast.makeText(getBaseContext(), getString(R.string.mkds_position_save_fail), Toast.LENGTH_SHORT).show();
                    }
                    MkdsPreCacheLogic.getInstance().tryPreloadCache();
                    Intent intent = new Intent();
                    // Callers get enroll_result 1 and the jam id in every successful case;
                    // position extras follow only when a position was submitted.
                    intent.putExtra("enroll_result", 1);
                    intent.putExtra("jam_id", jamId);
                    if (!withoutPosition) {
                        if (enrollMode == 2) {
                            intent.putExtra("position_id", selectedMeta.getPositionId());
                            // A position id of 0 yields empty strings for both the id text and the
                            // name.
                            intent.putExtra("position_id_str", selectedMeta.getPositionId()
                                    == 0 ? "" : selectedMeta.getPositionIdStr());
                            intent.putExtra("position_name", selectedMeta.getPositionId()
                                    == 0 ? "" : selectedMeta.getPositionName());
                        } else if (enrollMode == 3) {
                            // Group mode returns the chain of selections as id and name pairs, one
                            // for each spinner that has a selection, in spinner order.
                            JamEnrollPosition meta = new JamEnrollPosition();
                            List<JamEnrollPositionMeta> children = new ArrayList<JamEnrollPositionMeta>();
                            for (MkdsPositionSpinner spinner : spinners) {
                                JamEnrollPositionMeta meta1 = new JamEnrollPositionMeta();
                                JamEnrollPositionMeta selected = spinner.getSelectedPosition();
                                if (selected != null) {
                                    meta1.setPositionId(selected.getPositionId());
                                    meta1.setPositionName(selected.getPositionName());
                                    children.add(meta1);
                                }
                            }
                            meta.setMetas(children);
                            intent.putExtra("position_meta", meta);
                        }
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        }).execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ke_mkds_activity_position_select;
    }

    /**
     * Progress dialog shown while submitEnroll enrolls a new user.
     */
    public static class EnrollDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.mkds_enroll_now);
        }
    }

    /**
     * Progress dialog shown while submitEnroll saves a position for an existing enrollment.
     */
    public static class AddPositionDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.mkds_enroll_saving_position);
        }
    }

    /**
     * Confirmation shown before skipping when type is 2. Its labels come from getConfirmText and
     * getCancelText, and the skip itself is run by onBroadcast.
     */
    public static class SkipConfirmDialog extends FbAlertDialogFragment {
        @Override
        protected String getTitle() {
            return getString(R.string.mkds_enroll_skip_title);
        }

        protected String getConfirmText() {
            return getString(R.string.mkds_enroll_skip_confirm);
        }

        protected String getCancelText() {
            return getString(R.string.mkds_enroll_cancel);
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getCancelText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getConfirmText();
        }

        @Override
        protected void onPositiveButtonClick() {
            super.onPositiveButtonClick();
        }
    }

}
