/*
 * Shows a page, reachable at the route /download/list, with three entries that each open one
 * download list through PageNavigator: lectures, materials and group files. Clicks reach onClick
 * through DownloadListActivity_ViewBinding, which wires the three view ids listed in @OnClick.
 */
package com.vallenix.android.uni.activity.profile;

import android.view.View;

import butterknife.OnClick;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

import unnamed.PageNavigator;

@Route("/download/list")
public class DownloadListActivity extends BaseActivity {

    @OnClick({R.id.download_lecture, R.id.download_material, R.id.download_groupfile})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_lecture:
                PageNavigator.openLectureDownloads(this);
                break;
            case R.id.download_material:
                PageNavigator.openMaterialDownloads(this);
                break;
            case R.id.download_groupfile:
                PageNavigator.openGroupFileDownloads(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_activity_download_list;
    }
}
