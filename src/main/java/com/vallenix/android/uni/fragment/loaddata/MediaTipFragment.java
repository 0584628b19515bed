/*
 * Shows a tip as UBB text. The tip stored in host preferences is the initial data, a TipRequest
 * with a fixed id fetches a fresh copy, and saveData writes that copy back to the same
 * preferences.
 */
package com.vallenix.android.uni.fragment.loaddata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.data.sikao.Tip;
import com.vallenix.android.uni.ui.UniUbbView;
import com.live.puzzle.R;

import unnamed.SyncCancelable;
import unnamed.TipRequest;
import unnamed.AppConfig;
import unnamed.UserDataManager;

public class MediaTipFragment extends LoadDataFragment<Tip> {
    @ViewId(R.id.container_bg)
    private View containerBg;
    @ViewId(R.id.content)
    private UniUbbView contentView;

    @Override
    protected int parseArguments() {
        // Takes no arguments, so it always reports success.
        return 0;
    }

    @Override
    protected void inflateContent(LayoutInflater inflater, ViewGroup contentParent) {
        inflater.inflate(R.layout.view_media_tip, contentParent, true);
    }

    @Override
    protected int getLoaderId() {
        return 10;
    }

    @Override
    protected SyncCancelable<Tip> createLoader() {
        return new TipRequest(40002);
    }

    @Override
    protected Tip getInitialData() {
        return UserDataManager.getTypedInstance().getHostPrefs().getTip();
    }

    @Override
    protected void saveData(Tip data) {
        UserDataManager.getTypedInstance().getHostPrefs().setTip(data);
    }

    @Override
    protected void showData(Tip data) {
        // Rendered with the app's course set id rather than a per-course id.
        contentView.setUbbContent(AppConfig.currentInstance().getCourseSetId(), data.getContent());
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundResource(getFbActivity(), containerBg, R.drawable.bg_white_panel);
    }
}
