/*
 * Runs the account settings page: it loads the user's avatar in the background and sends taps on
 * each row through one onClick switch. That switch edits the nickname, password or phone, opens
 * addresses or parcel tracking, or logs out. Tapping the avatar requests any missing runtime
 * permissions and offers camera or gallery in a bottom sheet. The chosen image then passes through
 * request codes 100 (camera) or 200 (gallery), then 300 (clip page). The clip page's bitmap
 * becomes the new avatar and is also returned as this activity's result. imageUri is the state
 * shared between takePhoto and the code-100 result.
 */
package com.vallenix.android.uni.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.im.timchat.utils.FileUtil;
import com.vallenix.android.uni.ui.profile.ProfileItemWithAvatar;
import com.live.puzzle.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddressListNavigator;
import unnamed.ApiCallException;
import unnamed.ArrayUtil;
import unnamed.BottomSheetBuilder;
import unnamed.CancelException;
import unnamed.EventLogger;
import unnamed.PageNavigator;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.UserManager2;
import unnamed.UserPicLoader;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.avatar_item)
    ProfileItemWithAvatar avatarItem;

    /**
     * Set only in takePhoto when an output file could be created, and read back when the camera
     * result arrives.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.logEventWithId(40010200L);

        loadAvatar();
    }

    private void loadAvatar() {
        // Loads a 36dp avatar off the main thread. Either caught exception leaves avatarBitmap
        // null, which counts as failure, and the main-thread callback only replaces the icon on
        // success.
        new AsyncTask<Void, Void, Boolean>() {
            Bitmap avatarBitmap;

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    avatarBitmap = UserPicLoader.getInstance().loadPicBitmap(UiUtils.dpToPx(36));
                } catch (ApiCallException e) {
                    e.printStackTrace();
                } catch (CancelException e) {
                    e.printStackTrace();
                }
                return avatarBitmap != null;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (success) {
                    avatarItem.getProfileDescIcon().setImageBitmap(avatarBitmap);
                }
            }
        }.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    /**
     * Carries no ids of its own; the generated binding class attaches this method to each of the
     * seven clickable views.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_item:
                // The permission request does not block, so the sheet appears at once. A denial
                // reported later closes the page.
                checkPermissions();
                showAvatarOptions(v);
                break;
            case R.id.nickname_item:
                UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_my_modify_username");
                Router.getInstance().open(getActivity(), "/account/nick/edit", 4);
                break;
            case R.id.password_item:
                UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_my_modify_password");
                Router.getInstance().open(getActivity(), new RouteRequest.Builder()
                        .setUrl("/account/password/reset")
                        .putParam("isShowSimplePasswordTip", false).build());
                break;
            case R.id.phone_item:
                UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_my_change_phone");
                String account = UserManager2.getInstance().getAccount();

                // The account's format picks the route. An email account first verifies the
                // password and is then redirected to the phone change page. A mobile account
                // verifies that phone number. Any other value only shows a toast.
                RegUtils.AccountType accountType = RegUtils.getAccountType(account);
                if (accountType == RegUtils.AccountType.EMAIL) {
                    // The redirect path is URL-encoded so its slashes become %2F and do not break
                    // the outer query string.
                    Router.getInstance().open(
                            getActivity(),
                            String.format("/account/password/verification?href=%s", URLEncoder.encode("/account/phone/change"))
                    );
                } else if (accountType == RegUtils.AccountType.MOBILE) {
                    Router.getInstance().open(
                            getActivity(),
                            String.format("/account/phone/verification?phone=%s&from=%s",
                                    account,
                                    "page.account"));
                } else {
                    UiUtils.showToast("账户名无效");
                }
                break;
            case R.id.address_item:
                UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_address_mine");
                AddressListNavigator.launch(getActivity());
                break;
            case R.id.trace_package_item:
                UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_my_trace_package");
                PageNavigator.openLogistics(getActivity());
                break;
            case R.id.logout_button:
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_exit");
                // The password is cleared before logout. The login page then opens with NEW_TASK
                // and CLEAR_TASK so no earlier page stays on the back stack, and this page
                // finishes.
                UserManager2.getInstance().clearPassword();
                UserManager2.getInstance().logout();
                Router.getInstance().open(getActivity(), "/login", 0, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Only runs on Android M and above; earlier versions grant these at install time. Each of the
     * three permissions not yet granted is collected, and one request with code 0 is made only if
     * the list is non-empty.
     */
    private void checkPermissions() {
        List<String> permissions = new ArrayList<String>();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.READ_PHONE_STATE");
            }

            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }

            if (checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.CAMERA");
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The platform reports an empty result array when the request is interrupted, so no
        // decision is made here and the base class handles it.
        if (ArrayUtil.isEmpty(grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        switch (requestCode) {
            case 0: {
                // Every result decides. If any was denied, a toast is shown and the page
                // closes.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, getString(R.string.common_toast_no_permission_start_activity), Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showAvatarOptions(View anchor) {
        new BottomSheetBuilder().addItem("拍照").addItem("从相册选择")
                .setCancelText(Utils.getApp().getString(R.string.cancel))
                .setItemClickListener((index, item) -> {
                    // Index 0 is the camera, 1 is the gallery, and any other index is ignored.
                    switch (index) {
                        case 0:
                            takePhoto();
                            break;
                        case 1:
                            pickPhoto();
                            break;
                        default:
                            break;
                    }
                }).show(anchor);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app can handle the intent, nothing happens.
        if (intent.resolveActivity(getPackageManager()) != null) {

            // If the file cannot be created, imageUri keeps whatever it held before, which is null
            // on first use.
            File outfile = FileUtil.createFile(FileUtil.FileType.IMG);
            if (outfile != null) {
                imageUri = Uri.fromFile(outfile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 100);
        }
    }

    private void pickPhoto() {
        Intent intent;
        // Below KitKat a typed GET_CONTENT picker is used; from KitKat on, the external images
        // store is picked from directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result uses the stored imageUri path, while the gallery result turns the
        // returned content URI into a file path. Both then open the clip page with request code
        // 300.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && imageUri != null) {
                PageNavigator.openAvatarClip(getActivity(), imageUri.getPath(), 300);
            }

        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String path = FileUtil.getFilePath(this, data.getData());
                PageNavigator.openAvatarClip(getActivity(), path, 300);
            }

        } else if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                // The clipped bitmap under "clip.avatar" updates the avatar row, and the same data
                // is passed back as this page's result.
                Bitmap bitmap = data.getParcelableExtra("clip.avatar");
                avatarItem.setProfileDescIcon(bitmap);
                setResult(Activity.RESULT_OK, data);
            }
        }
    }
}
