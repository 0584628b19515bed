/*
 * Lets the user pick question ranges for their quiz. QuizRangeRequest fetches the current
 * selection, the default ranges are laid out two per list row, and each row's checks read and
 * update selectedRanges through itemDelegate. The title bar's right button closes the page when
 * nothing changed; otherwise it saves through SetQuizRangeRequest, which needs at least three
 * ranges and ends with RESULT_OK. Leaving with unsaved changes shows an exit warning, and its
 * button click arrives as a broadcast that finishes the page without saving.
 */
package com.vallenix.android.uni.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.data.profile.QuestionRange;
import com.vallenix.android.uni.data.profile.QuizRange;
import com.vallenix.android.uni.data.profile.Range;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;
import com.vallenix.android.uni.fragment.dialog.ConfirmDialogFragment;
import com.vallenix.android.uni.ui.adapter.ExamRangeItem;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.QuizRangeRequest;
import unnamed.QuizUtils;
import unnamed.SetQuizRangeRequest;
import unnamed.ViewListAdapter;

public class YearRangeActivity extends BaseActivity {

    @ViewId(R.id.list_view)
    private ListView listView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private QuizRange quizRange;

    /**
     * Ids of the checked ranges. Empty until applyQuizRange replaces it with the loaded selection,
     * then edited by item toggles.
     */
    private Set<Integer> selectedRanges;

    /**
     * Set on any toggle and never reset, so checking and then unchecking the same item still
     * counts as a change.
     */
    private boolean rangesChanged;

    private YearRangeAdapter adapter;

    /**
     * Every row shares this delegate, so all rows read and write the same selectedRanges set.
     */
    private ExamRangeItem.Delegate itemDelegate = new ExamRangeItem.Delegate() {
        @Override
        public boolean isRangeChecked(int id) {
            return selectedRanges.contains(id);
        }

        @Override
        public void onRangeToggled(int id, boolean checked) {
            rangesChanged = true;
            if (checked) {
                selectedRanges.add(id);
            } else {
                selectedRanges.remove(id);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
        loadQuizRange();

        selectedRanges = new HashSet<Integer>();
    }

    @Override
    protected int getLayoutId() {
        return 2130968734;
    }

    private void setupViews() {
        adapter = new YearRangeAdapter(this);
        listView.setAdapter(adapter);

        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // With no changes the button acts as back. onBackPressed then closes normally,
                // because it warns only when rangesChanged is set.
                if (!rangesChanged) {
                    onBackPressed();
                } else {
                    saveSelectedRanges();
                }
            }
        });
    }

    private void loadQuizRange() {
        new QuizRangeRequest() {
            @Override
            protected void onSuccess(QuizRange range) {
                applyRange(range);
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return LoadingQuizRangeDialog.class;
            }

            // Keeps the result so a later save can update it, then builds the list.
            protected void applyRange(QuizRange result) {
                super.onSuccess(result);
                quizRange = result;
                applyQuizRange(result);
            }
        }.call(getActivity());
    }

    @Override
    public void onBackPressed() {
        if (rangesChanged) {
            // Shows the warning instead of closing; the page finishes from onBroadcast once a
            // button of that dialog is clicked.
            mContextDelegate.showDialog(ExamRangeExitWarningDialog.class);
        } else {
            super.onBackPressed();
        }
    }

    public static class LoadingQuizRangeDialog extends ProgressDialogFragment {
    }

    public static class UpdateQuizRangeDialog extends ProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return getString(R.string.tip_user_info_saving);
        }
    }

    public static class ExamRangeLimitWarningDialog extends ConfirmDialogFragment {

        @Override
        protected CharSequence getMessage() {
            return getLimitMessage();
        }

        protected String getLimitMessage() {
            // The 3 passed to the message is the same minimum that saveSelectedRanges enforces;
            // change both together.
            return getString(2131429023, 3);
        }
    }

    public static class ExamRangeExitWarningDialog extends AlertDialogFragment {

        @Override
        protected CharSequence getMessage() {
            return getExitMessage();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getDoNotSaveLabel();
        }

        protected String getExitMessage() {
            return getString(2131429022);
        }

        protected String getDoNotSaveLabel() {
            return getString(R.string.do_not_save);
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Only a click from the exit warning shown by this activity finishes it; all other intents
        // go to super.
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")
                && new DialogButtonClickIntent(intent).isShownBy(getActivity(), ExamRangeExitWarningDialog.class)) {
            finish();
        } else {
            super.onBroadcast(intent);
        }
    }

    private void saveSelectedRanges() {
        // With fewer than three selections only the warning appears; nothing is sent and the page
        // stays open.
        if (selectedRanges.size() < 3) {
            mContextDelegate.showDialog(ExamRangeLimitWarningDialog.class);
        } else {
            final Range[] ranges = QuizUtils.toRangeArray(selectedRanges);

            new SetQuizRangeRequest(ranges) {
                @Override
                protected void onSuccess(Void o) {
                    saveRanges(o);
                }
                
                protected void saveRanges(Void result) {
                    // The cached QuizRange is updated only after the request succeeds, and then
                    // the caller receives RESULT_OK.
                    quizRange.setRanges(ranges);
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                    return UpdateQuizRangeDialog.class;
                }
            }.call(getActivity());
        }
    }

    /**
     * Rebuilds the rows from the default ranges. With 5 defaults, count is ceil(2.5) = 3. Rows 0
     * and 1 take 2 items each, and the last row takes 5 - 2*2 = 1. The item at row r, slot i is
     * index 2r + i, giving [0,1] [2,3] [4]. With 4 defaults the last row holds 2, and with none
     * there are no rows.
     */
    private void applyQuizRange(QuizRange range) {
        selectedRanges = QuizUtils.toIdSet(range.getRanges());

        int rangeSize = range.getDefaultRanges().length;
        // two ranges per row, the last row takes what is left
        int count = (int) Math.ceil(rangeSize / 2.0F);

        List<ExamRangeItem.RangeData> items = new ArrayList<ExamRangeItem.RangeData>();
        int length = 2;
        for (int row = 0; row < count; row++) {
            if (row == count - 1) {
                length = rangeSize - length * (count - 1);
            } else {
                length = 2;
            }
            QuestionRange[] rangeArray = new QuestionRange[length];
            for (int i = 0; i < rangeArray.length; i++) {
                rangeArray[i] = range.getDefaultRanges()[2 * row + i];
            }
            items.add(new ExamRangeItem.RangeData(rangeArray));
        }

        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    public class YearRangeAdapter extends ViewListAdapter<ExamRangeItem.RangeData> {

        public YearRangeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return 2131820552;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            // Each item view gets the shared delegate, so its checks go to selectedRanges.
            ExamRangeItem examRangeItem = new ExamRangeItem(context);
            examRangeItem.setDelegate(itemDelegate);
            return examRangeItem;
        }

        @Override
        protected void bindItemView(int position, View itemView) {
            ExamRangeItem uniLocationItem = (ExamRangeItem) itemView;
            uniLocationItem.bindData(getItem(position));
        }
    }
}
