/*
 * Lets a signed-in user rate an episode and optionally write a comment on it, then returns the new
 * comment to the caller as an activity result. onCreate fills the teacher and episode header from
 * the routed BaseEpisode and wires up the title bar, rating bar and comment box. The title bar's
 * right action stays disabled until a non-zero score is picked. Submitting posts the score and
 * text through EpisodeCommentPostApi while a progress dialog is shown. Leaving with unsaved input
 * goes through NoSubmitDialog, whose button click comes back as a broadcast that cancels and
 * finishes the activity.
 */
package com.vallenix.truman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.BaseEpisode;
import com.vallenix.android.business.ke.data.Teacher;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.RatingBar;
import com.vallenix.truman.api.EpisodeCommentPostApi;
import com.vallenix.truman.data.EpisodeComment;
import com.joooonho.SelectableRoundedImageView;

import unnamed.ApiCallException;
import unnamed.AvatarUrlHelper;
import unnamed.BroadcastRegistry;
import unnamed.DateTimeUtil;
import unnamed.DialogButtonClickIntent;
import com.bumptech.glide.Glide;
import unnamed.LoginGuard;
import unnamed.UmengStatistics;
import unnamed.UserManager2;

@Route({"/{kePrefix}/episode/comment/edit/{episodeId}"})
public class EpisodeCommentActivity extends BaseActivity {
    @ViewId(2131820896)
    private SelectableRoundedImageView avatarImageView;
    // Read once in onCreate and copied into the comment that is returned after a successful
    // submit.
    private int userId;
    @RequestParam
    private BaseEpisode baseEpisode;
    @ViewId(2131820902)
    EditText commentInputView;
    @RequestParam
    private int bizType;
    @ViewId(2131820903)
    TextView commentNumberView;
    @PathVariable
    private long episodeId;
    @PathVariable
    private String kePrefix;
    // Starts as an empty string; only the values "live" and "offline" trigger statistics events in
    // onCreate and on submit.
    @RequestParam
    private String from = "";
    @ViewId(2131820901)
    RatingBar scoreBar;
    private Teacher teacher;
    @ViewId(2131820898)
    private TextView teacherNameView;
    @ViewId(2131820899)
    private TextView timeView;
    @ViewId(2131820784)
    TitleBar titleBar;
    @ViewId(2131820897)
    private TextView titleView;

    // Confirmation shown by onBackPressed when a score or text would be lost; a click on it
    // reaches onBroadcast, which ends the activity with RESULT_CANCELED. The button labels come
    // from getPositiveText and getNegativeText, so a subclass can replace them.
    public static class NoSubmitDialog extends FbAlertDialogFragment {
        @Override
        protected String getTitle() {
            return getString(2131427869);
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        protected String getPositiveText() {
            return "确定";
        }

        protected String getNegativeText() {
            return "取消";
        }
    }

    // Modal progress shown by submitComment while the post request runs; it is dismissed only on
    // failure, since success finishes the activity.
    public static class SubmitDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(com.live.puzzle.R.string.submitting);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130968631;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An id of 0 means the routed episode is not usable, so the page shows an error toast and
        // closes before touching any view.
        if (this.baseEpisode.getId() == 0) {
            Toast.makeText(getActivity(), com.live.puzzle.R.string.illegal_call, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.teacher = this.baseEpisode.getTeacher();
        if (this.from.equals("live")) {
            UmengStatistics.getInstance().onEvent(getActivity(), "fb_comment_live_pageshow");
        } else if (this.from.equals("offline")) {
            UmengStatistics.getInstance().onEvent(getActivity(), "fb_comment_pageshow");
        }
        this.teacherNameView.setText(this.teacher.getName());
        Glide.with(this.avatarImageView).load(AvatarUrlHelper.getAvatarUrl(this.teacher.getAvatar())).into(this.avatarImageView);
        this.titleView.setText(this.baseEpisode.getTitle());
        this.timeView.setText(DateTimeUtil.formatDateTimeRangeDashed(this.baseEpisode.getStartTime(), this.baseEpisode.getEndTime()));
        this.userId = UserManager2.getInstance().getUserId();
        // Submit starts disabled because the rating is reset to 0 below; the score listener
        // enables it.
        this.titleBar.setRightEnabled(false);
        this.titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // Tourist accounts get a login prompt instead of a post. The score check repeats
                // the enabled-state rule, so a zero rating never reaches submitComment.
                if (UserManager2.getInstance().isTourist()) {
                    LoginGuard.showTouristFeatureDialog(EpisodeCommentActivity.this.getActivity());
                } else {
                    if (EpisodeCommentActivity.this.from.equals("live")) {
                        UmengStatistics.getInstance().onEvent(EpisodeCommentActivity.this.getActivity(), "fb_comment_live_access_complete_evaluate");
                    } else if (EpisodeCommentActivity.this.from.equals("offline")) {
                        UmengStatistics.getInstance().onEvent(EpisodeCommentActivity.this.getActivity(), "fb_comment_access_complete_evaluate");
                    }
                    if (EpisodeCommentActivity.this.scoreBar.getScore() != 0.0f) {
                        EpisodeCommentActivity.this.submitComment();
                    }
                }
            }
        });
        this.scoreBar.setScore(0.0f);
        this.scoreBar.setOnScoreChanged(new RatingBar.OnScoreChangedListener() {
            @Override
            public void onScoreChanged(float score) {
                // Keeps the submit action in step with the rating: a score of 0 disables it and
                // any other score enables it.
                if (score == 0.0f) {
                    EpisodeCommentActivity.this.titleBar.setRightEnabled(false);
                } else {
                    EpisodeCommentActivity.this.titleBar.setRightEnabled(true);
                }
            }
        });
        // Rejects input containing surrogate (19) or other-symbol (28) characters, e.g. emoji
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // One matching character anywhere in the inserted range rejects the whole
                // insertion by returning an empty replacement; returning null keeps the input as
                // typed.
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == 19 || type == 28) {
                        return "";
                    }
                }
                return null;
            }
        };
        // The symbol filter runs before the 140-character cap, and the counter below uses the same
        // 140 limit.
        this.commentInputView.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(140)});
        this.commentInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against the cap; for example, 25 typed characters
                // display as "25/140".
                int count = s.toString().length();
                EpisodeCommentActivity.this.commentNumberView.setText(count + "/140");
            }
        });
    }

    // Back exits directly only when nothing was entered; any score above 0 or any text opens
    // NoSubmitDialog instead of finishing.
    @Override
    public void onBackPressed() {
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_comment_edit_back_alert");
        float score = this.scoreBar.getScore();
        int length = this.commentInputView.getEditableText().toString().length();
        if (score > 0.0f || length > 0) {
            this.mContextDelegate.showDialog(NoSubmitDialog.class);
        } else {
            finish();
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Registers this activity for DIALOG_BUTTON_CLICKED so that NoSubmitDialog's button clicks
        // arrive in onBroadcast.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        boolean handled = false;
        // Only a button click from the NoSubmitDialog shown by this activity counts; it logs the
        // forced exit and closes with RESULT_CANCELED and an empty Intent. Any other broadcast is
        // passed to the base class.
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED") && new DialogButtonClickIntent(intent).isShownBy(this, NoSubmitDialog.class)) {
            handled = true;
            UmengStatistics.getInstance().onEvent(getActivity(), "fb_comment_edit_force_back");
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        if (!handled) {
            super.onBroadcast(intent);
        }
    }

    private void submitComment() {
        // The rating bar score is doubled before sending, so 4 stars post 8.0. The same value,
        // cast to int, is stored on the returned comment, which the list screen buckets in steps
        // of two.
        final float finalScore = this.scoreBar.getScore() * 2.0f;
        final String comment = this.commentInputView.getEditableText().toString();
        // The progress dialog appears before the request starts and stays up until failure or
        // finish.
        this.mContextDelegate.showDialog(SubmitDialog.class);
        new EpisodeCommentPostApi(this.kePrefix, this.baseEpisode.getId(), comment, finalScore, this.bizType) {
            @Override
            protected void onSuccess(Void obj) {
                handleSuccess(obj);
            }

            // Builds a local EpisodeComment from the submitted values rather than from a server
            // response, since the API result is Void. The creation time is the device clock at the
            // moment of success. The comment travels back under the "comment" extra with
            // RESULT_OK.
            protected void handleSuccess(Void result) {
                super.onSuccess(result);
                UmengStatistics.getInstance().onEvent(EpisodeCommentActivity.this.getBaseContext(), "comment_edit_submit_success");
                Toast.makeText(EpisodeCommentActivity.this.getActivity(), com.live.puzzle.R.string.submit_success, Toast.LENGTH_SHORT).show();
                EpisodeComment newComment = new EpisodeComment();
                newComment.setEpisodeId(EpisodeCommentActivity.this.baseEpisode.getId());
                newComment.setUserId(EpisodeCommentActivity.this.userId);
                newComment.setScore((int) finalScore);
                newComment.setCreatedTime(System.currentTimeMillis());
                newComment.setComment(comment);
                Intent data = new Intent();
                data.putExtra("comment", newComment);
                EpisodeCommentActivity.this.setResult(RESULT_OK, data);
                EpisodeCommentActivity.this.finish();
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // Hides the progress dialog so the user can edit and submit again; the activity
                // stays open.
                EpisodeCommentActivity.this.mContextDelegate.dismissDialog(SubmitDialog.class);
            }
        }.call(getActivity());
    }
}
