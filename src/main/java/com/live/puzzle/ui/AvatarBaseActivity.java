/*
 * Base for screens that let the user pick a photo. On creation it builds a PhotoUtil around the
 * listener that each subclass returns from getPhotoSelectListener, and later passes activity
 * results back to that PhotoUtil so the picking flow can finish. It also offers a dialog that
 * sends the user to this app's page in system settings to grant storage and camera permissions.
 * The layout, view and title hooks from BaseActivity are empty here, so subclasses override the
 * ones they need.
 */
package com.live.puzzle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.live.puzzle.utils.PhotoUtil;

public abstract class AvatarBaseActivity extends BaseActivity {

    protected PhotoUtil mPhotoUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after BaseActivity.onCreate has already called setContentView, initViews and
        // initTitleBar, so mPhotoUtil is still null inside those hooks.
        initPhotoUtil();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initTitleBar() {

    }

    protected void initPhotoUtil() {
        // getPhotoSelectListener is called from inside onCreate, so a subclass must be able to
        // return its listener before the body of its own onCreate runs after the super call.
        mPhotoUtil = new PhotoUtil(this, getPhotoSelectListener(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards against results that arrive when the PhotoUtil was never created, for example if
        // a subclass overrides initPhotoUtil and does not assign the field.
        if (mPhotoUtil != null) {
            mPhotoUtil.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    public abstract PhotoUtil.PhotoSelectListener getPhotoSelectListener();


    /**
     * Alert that asks the user to enable storage and camera permissions under Settings, Apps,
     * Permissions; the positive button opens this app's details screen and the negative button
     * only closes the dialog.
     */
    protected void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("权限申请");
        builder.setMessage("在设置-应用-权限 中开启存储、相机权限，才能正常使用存储或图片选择等功能");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The data URI has the form package:<this app's package name>, which selects whose
                // details page the settings action opens.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

}
