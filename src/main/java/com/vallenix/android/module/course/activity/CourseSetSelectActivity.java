/*
 * Lets the user pick one course set from a server-loaded single-choice list and then applies it.
 * onCreate sets up the title bar, list and adapter, then starts the load. A successful load fills
 * the adapter and pre-checks the stored course set, which also enables the right title button.
 * Pressing that button takes the checked set. A multi-quiz set opens quiz selection. Any other set
 * is stored, the user's quiz is cleared and the courses are re-requested; on success the activity
 * either goes home or returns RESULT_OK.
 */
package com.vallenix.android.module.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import unnamed.R;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.NoBackActivity;
import com.vallenix.android.business.common.model.CourseSet;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.course.ui.ProfileSelectItem;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.SingleChoiceListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CourseManager;
import unnamed.CourseSelectRouter;
import unnamed.CourseSetListRequest;
import unnamed.TikuCourseSetManager;
import unnamed.Describable;
import unnamed.KeCourseSetManager;
import unnamed.UserManager2;
import unnamed.ApiCallException;
import unnamed.AppRuntime;
import unnamed.ViewListAdapter;

@Route(value = {"/courseset/select"})
public class CourseSetSelectActivity extends NoBackActivity {
    @BindView(R.id.title_bar)
    protected TitleBar titleBar;
    @BindView(R.id.list_view)
    protected SingleChoiceListView listView;
    // When true, a successful plain selection hands off to AppRuntime instead of returning a
    // result to the caller.
    @RequestParam
    protected boolean gotoHome;
    // Controls the title bar's back button and whether results from launched screens are forwarded
    // and close this screen.
    @RequestParam
    protected boolean canBack;

    private CourseSetSelectActivity.CourseSetAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.courseset_select_old_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before loadCourseSets, because loadCourseSets reads the adapter's
        // item count and the request callbacks use the adapter.
        super.onCreate(savedInstanceState);
        this.initViews();
        this.loadCourseSets();
    }

    @Override
    protected void onActivityResult(int pRequestCode, int pResultCode, Intent pIntent) {
        super.onActivityResult(pRequestCode, pResultCode, pIntent);
        // Only when backing out is allowed does a RESULT_OK from a launched screen propagate;
        // otherwise this screen stays open.
        if (this.canBack) {
            if (pResultCode == RESULT_OK) {
                this.setResult(RESULT_OK);
                this.finish();
            }

        }
    }

    // Replaces the list contents and then re-applies the checked row, because restoreSelection
    // searches the adapter's new items.
    private void showCourseSets(List<CourseSet> courseSets) {
        this.adapter.clearItems();
        this.adapter.replaceItems(courseSets);
        this.adapter.notifyDataSetChanged();
        this.restoreSelection();
    }

    private void initViews() {
        this.titleBar.setTitle(this.getString(R.string.course_set_title));
        this.titleBar.setRightText(this.getString(R.string.finish));
        this.titleBar.setBackable(this.canBack);
        this.titleBar.setRightTextMode(true);
        // The right button stays disabled until restoreSelection runs after a load, so it cannot
        // be pressed on an empty list.
        this.titleBar.setRightEnabled(false);
        this.titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // With nothing checked, a warning dialog is shown instead of selecting anything.
                CourseSet checkedCourseSet = CourseSetSelectActivity.this.getCheckedCourseSet();
                if (checkedCourseSet == null) {
                    CourseSetSelectActivity.this.mContextDelegate.showDialog(NoSelectWarningDialog.class);
                } else {
                    CourseSetSelectActivity.this.selectCourseSet(checkedCourseSet);
                }

            }
        });
        this.listView.setOnChoiceChangedListener(new SingleChoiceListView.OnChoiceChangedListener() {
            @Override
            public void onChoiceChanged(int position) {
                // The button label tracks the checked row: "next" for a multi-quiz set, since
                // another selection screen follows, and "finish" otherwise.
                CourseSet courseSet = CourseSetSelectActivity.this.adapter.getItem(position);
                if (courseSet.isMultiQuiz()) {
                    CourseSetSelectActivity.this.titleBar.setRightText(CourseSetSelectActivity.this.getString(R.string.next));
                } else {
                    CourseSetSelectActivity.this.titleBar.setRightText(CourseSetSelectActivity.this.getString(R.string.finish));
                }

            }
        });
        this.adapter = new CourseSetSelectActivity.CourseSetAdapter(this);
        // Starting with an empty list makes getDataCount zero, so the first loadCourseSets shows
        // the loading dialog.
        this.adapter.replaceItems(new ArrayList());
        this.listView.setAdapter(this.adapter);
    }

    private void selectCourseSet(CourseSet pCourseSet) {
        if (pCourseSet.isMultiQuiz()) {
            // Multi-quiz sets defer the final choice to the quiz selection screen, passing
            // gotoHome, the chosen set and the course set KeCourseSetManager currently holds.
            CourseSelectRouter.gotoQuizSelect(this.getActivity(), this.gotoHome, true, pCourseSet, KeCourseSetManager.getInstance().getCourseSet());
        } else {
            TikuCourseSetManager.getInstance().setCourseSet(pCourseSet);
            User user = UserManager2.getInstance().getUser();
            // The user's quiz is cleared before saving, since it belonged to the previous course
            // set.
            user.setQuiz(null);
            UserManager2.getInstance().setUser(user);
            CourseManager.getInstance().requestCourses(0, new CourseManager.CourseChangeListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                    // Only reached on success, so on failure the screen stays open while the set
                    // and cleared quiz remain stored.
                    if (CourseSetSelectActivity.this.gotoHome) {
                        AppRuntime.getInstance().onActivityCreated(CourseSetSelectActivity.this.getActivity());
                    } else {
                        CourseSetSelectActivity.this.setResult(RESULT_OK);
                        CourseSetSelectActivity.this.finish();
                    }

                }

                @Override
                public void onFinish() {
                }
            });
        }

    }

    // getCheckedItemPosition returns -1 for no selection, and that becomes null here.
    private CourseSet getCheckedCourseSet() {
        int checkedItemPosition = this.listView.getCheckedItemPosition();
        return checkedItemPosition == -1 ? null : (CourseSet) this.listView.getItemAtPosition(checkedItemPosition);
    }

    // Checks the row whose id matches the stored current id. When the id is -1 or matches nothing,
    // row 0 is checked. For example, with ids 3, 5, 9 and a stored 9, row 2 is checked.
    private void restoreSelection() {
        int id = TikuCourseSetManager.getInstance().currentId();
        int checkedPosition = 0;
        if (-1 != id) {
            for (int i = 0; i < this.adapter.getDataCount(); ++i) {
                if (this.adapter.getItem(i).getId() == id) {
                    checkedPosition = i;
                    break;
                }
            }
        }

        this.listView.setItemChecked(checkedPosition, true, true);
        this.titleBar.setRightEnabled(true);
    }

    private void loadCourseSets() {
        // The loading dialog appears only while the list is still empty, so a reload over existing
        // items does not block the screen.
        if (this.adapter.getDataCount() == 0) {
            this.mContextDelegate.showDialog(CourseSetSelectActivity.LoadingDialog.class);
        }

        (new CourseSetListRequest(TikuCourseSetManager.getInstance().getOverridePrefix()) {
            @Override
            protected void onSuccess(List<CourseSet> data) {
                super.onSuccess(data);
                // An empty or null result shows the failure tip but still goes on to
                // showCourseSets.
                if (data == null || data.size() == 0) {
                    CourseSetSelectActivity.this.showLoadFailedTip();
                }

                CourseSetSelectActivity.this.showCourseSets(data);
            }

            @Override
            protected void onFailed(ApiCallException exception) {
                super.onFailed(exception);
                CourseSetSelectActivity.this.showLoadFailedTip();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // onFinish dismisses the dialog whether the request succeeded or failed.
                CourseSetSelectActivity.this.mContextDelegate.dismissDialogLater(CourseSetSelectActivity.LoadingDialog.class);
            }
        }).call(this.getActivity());
    }

    private void showLoadFailedTip() {
        Toast.makeText(this.getActivity(), R.string.tip_load_failed_server_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected boolean canGoBack() {
        return !this.canBack;
    }

    // A progress dialog with no message text.
    public static class LoadingDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return null;
        }
    }

    // The warning shown when the finish button is pressed with no row checked; subclasses can
    // override the two protected getters to change the message and negative label.
    public static class NoSelectWarningDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return this.getNoSelectMessage();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return this.getNegativeLabel();
        }

        protected String getNoSelectMessage() {
            return this.getString(R.string.course_set_no_select);
        }

        protected String getNegativeLabel() {
            return null;
        }
    }

    // Each row is a ProfileSelectItem bound to the CourseSet at that index through the Describable
    // interface.
    public class CourseSetAdapter extends ViewListAdapter<CourseSet> {
        public CourseSetAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View v, ViewGroup parent) {
            return new ProfileSelectItem(this.context);
        }

        @Override
        protected void bindItemView(int index, View view) {
            ((ProfileSelectItem) view).bindItem((Describable) this.getItem(index));
        }

        @Override
        protected int getItemViewId() {
            return R.id.adapter_quiz;
        }
    }
}
