/*
 * Shows the latest audio and network test results as a text and a colour on two rows, and opens
 * the matching test screen when a row is tapped. Both rows are redrawn from stored preferences in
 * onResume. A returned activity result is turned into a status, stored as the audio result and
 * drawn on the audio row.
 */
package com.vallenix.android.uni.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.ProfileItem;
import com.live.puzzle.R;

import unnamed.PageNavigator;
import unnamed.UmengStatistics;
import unnamed.UserDataManager;

public class InClassEnvironmentTestActivity extends BaseActivity {
    @ViewId(R.id.audio_test)
    private ProfileItem audioTestCell;
    @ViewId(R.id.network_test)
    private ProfileItem networkTestCell;


    /**
     * Request codes passed when opening the network and audio tests.
     */
    public static int networkTestRequest = 2;
    public static int audioTestRequest = 1;

    /**
     * Status values: -1 not checked, 0 abnormal, 1 normal; describeStatus and showStatus treat any
     * other value like not checked.
     */
    public static int statusUnchecked = -1;
    public static int statusAbnormal = 0;
    public static int statusNormal = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_lecture_test_pageshow");

        bindClickListeners();
    }

    private void bindClickListeners() {
        audioTestCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.openAudioTest(getActivity(), audioTestRequest);
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_lecture_voice_test");
            }
        });

        networkTestCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.openNetworkTest(getActivity(), networkTestRequest);
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_lecture_network_test");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so both rows end up showing the stored values,
        // including after onActivityResult.
        showStatus(audioTestCell, UserDataManager.getTypedInstance().getPrefs().getAudioTestLatestResult());
        showStatus(networkTestCell, UserDataManager.getTypedInstance().getPrefs().getNetworkTestSetting());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every request code is handled alike: result code 2 stores and shows normal, 1 stores and
        // shows abnormal, and anything else shows not checked on the audio row without storing it,
        // until the following onResume redraws the row from the stored value.
        int status = statusUnchecked;
        if (resultCode == 2) {
            status = statusNormal;
            UserDataManager.getTypedInstance().getPrefs().setAudioTestLatestResult(statusNormal);
        } else if (resultCode == 1) {
            status = statusAbnormal;
            UserDataManager.getTypedInstance().getPrefs().setAudioTestLatestResult(statusAbnormal);
        }
        showStatus(audioTestCell, status);
    }

    public String describeStatus(int status) {
        if (statusNormal == status) {
            return "正常";
        }
        if (statusAbnormal == status) {
            return "异常";
        }
        return "未检测";
    }

    /**
     * Sets the label and colour from the same status so they always agree; e.g. status 0 gives the
     * abnormal label in red_default, and -1 gives the not-checked label in text_gray_light.
     */
    private void showStatus(ProfileItem cell, int status) {
        cell.setDesc(describeStatus(status));
        if (statusNormal == status) {
            cell.setDescColor(R.color.main_color);
        } else if (statusAbnormal == status) {
            cell.setDescColor(R.color.red_default);
        } else {
            cell.setDescColor(R.color.text_gray_light);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inclass_environment_test;
    }
}
