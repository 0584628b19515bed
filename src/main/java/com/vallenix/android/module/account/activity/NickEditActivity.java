/*
 * Lets the user edit their nickname. The field is prefilled from the stored user, or from the
 * nickName request param, and cut to NICK_MAX_LENGTH characters. Submitting first checks
 * availability with NicknameUpdateRequest and only then saves through UpdateSettingsApi, whose
 * success updates the cached user, sets RESULT_OK and finishes. A nickname equal to the stored one
 * finishes at once without any request.
 */
package com.vallenix.android.module.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.UpdateSettingsApi;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.RichInputCell;

import unnamed.UserManager2;
import unnamed.FormValidator;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.R;
import unnamed.NicknameUpdateRequest;
import unnamed.StringUtils2;

@Route("/account/nick/edit")
public class NickEditActivity extends BaseActivity {
    /**
     * Prefilled nicknames longer than this are cut; for example, a 15-character name keeps its
     * first 12 characters.
     */
    private static final int NICK_MAX_LENGTH = 12;

    /**
     * Used as the title bar text only when it is not blank.
     */
    @RequestParam
    private String title;
    @RequestParam
    private String nickName;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.input_nick)
    RichInputCell nickInput;
    @BindView(R.id.text_finish)
    View finishView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize controls
        if (!StringUtils2.isBlank(title)) {
            titleBar.setTitle(title);
        }
        initNickInput();
    }

    private void initNickInput() {
        String currentNick = UserManager2.getInstance().getUser().getNickname();
        // The stored nickname wins. The request param is only a fallback when that is blank, and
        // an empty result leaves the field untouched.
        if (StringUtils2.isBlank(currentNick)) {
            currentNick = nickName;
        }
        if (!TextUtils.isEmpty(currentNick)) {
            if (currentNick.length() > NICK_MAX_LENGTH) {
                nickInput.setInputText(currentNick.substring(0, NICK_MAX_LENGTH), true);
            } else {
                nickInput.setInputText(currentNick, true);
            }
        }

        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics2.getInstance().onEvent(getBaseContext(), "fb_my_complete_add_username");
                submitNick();
            }
        });

    }

    private void submitNick() {
        final String newNick = nickInput.getInputText();
        // Compared with the stored nickname, not with the prefilled text, so submitting an
        // untouched but truncated nickname still sends a request.
        if (newNick.equals(UserManager2.getInstance().getUser().getNickname())) {
            finish();
            return;
        }

        if (!FormValidator.checkNickname(getActivity(), newNick)) {
            return;
        }

        // check whether the nick is available
        NicknameUpdateRequest nicknameUpdateRequest = new NicknameUpdateRequest(newNick){
            // A no-content reply is treated as the name being taken. A not-found reply counts as
            // free and moves on to updateNick.
            @Override
            protected void onNoContent() {
                UiUtils.showToast(R.string.tip_nick_conflict);
            }

            @Override
            protected void onNotFound() {
                updateNick(newNick);
            }
        };
        nicknameUpdateRequest.call(getActivity());
    }

    private void updateNick(final String newNick) {
        // update nick
        UpdateSettingsApi settingsApi = new UpdateSettingsApi(newNick) {
            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return SavingUserInfoDialog.class;
            }
            @Override
            protected void onSuccess(UpdateSettingsApi.ApiResult result) {
                handleResult(result);
            }

            protected void handleResult(UpdateSettingsApi.ApiResult result) {
                // After the base success handling and a toast, the cached user's nickname is
                // replaced with the one the server returned, but only when there is a result. The
                // screen finishes with RESULT_OK either way.
                super.onSuccess(result);
                UiUtils.showToast(getActivity(), R.string.tip_user_info_save_success);

                if (result != null) {
                    // update user info
                    User user = UserManager2.getInstance().getUser();
                    user.setNickname(result.nickname);
                    UserManager2.getInstance().setUser(user);
                }

                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            protected void onForbidden() {
                UiUtils.showToast(R.string.tip_nick_forbidden);
            }
            @Override
            protected void onConflict() {
                UiUtils.showToast(R.string.tip_nick_conflict);
            }
        };
        settingsApi.call(getActivity());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.profile_activity_nick_edit;
    }

    public static class SavingUserInfoDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.tip_user_info_saving);
        }
    }
}
