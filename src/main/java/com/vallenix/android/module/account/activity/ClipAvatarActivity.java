/*
 * Lets the user crop an image whose path arrives as a route parameter, uploads the crop and
 * returns a small copy to the caller. The source image is decoded off the UI thread into the clip
 * layout. Tapping choose takes the cropped bitmap, asks ImageAuthApi for temporary upload
 * credentials and puts the JPEG bytes into object storage under the returned bucket and name. It
 * then calls UserExistsApi with that name. Only when that call succeeds does the screen finish
 * with RESULT_OK and the scaled crop under the extra "clip.avatar".
 */
package com.vallenix.android.module.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.ImageAuthApi;
import com.vallenix.android.module.account.ui.ClipImageLayout;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.io.ByteArrayOutputStream;

import unnamed.ApiCallException;
import unnamed.CompletedCallback;
import unnamed.ObjectStorage;
import unnamed.ObjectStorageClient;
import unnamed.PutRequest;
import unnamed.PutResult;
import unnamed.R;
import unnamed.StorageClientException;
import unnamed.StorageServiceException;
import unnamed.StringUtils2;
import unnamed.StsCredentialProvider;
import unnamed.UploadMetadata;
import unnamed.UserExistsApi;
import unnamed.WindowUiUtils;

@Route("/account/avatar/clip")
public class ClipAvatarActivity extends BaseActivity {
    @RequestParam
    private String originImagePath;
    
    @BindView(R.id.clip_layout)
    ClipImageLayout clipImageLayout;
    @BindView(R.id.cancel)
    TextView cancelBtn;
    @BindView(R.id.choose)
    TextView chooseBtn;
    
    /**
     * Kept as a field because submitAvatar, reached through two async callbacks, needs it to build
     * the result.
     */
    private Bitmap originBitmap;
    private Bitmap clippedBitmap;

    @Override
    protected int getStatusBarColorId() {
        return R.color.mask_bg;
    }

    @Override
    protected void setStatusBar() {
        // Lays content under a transparent status bar without calling super, so the crop area
        // fills the whole screen.
        WindowUiUtils.setFullscreenLayout(getWindow());
        WindowUiUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clip_avatar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadOriginImage();
    }
    
    @OnClick({R.id.cancel, R.id.choose})
    void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            finish();
        } else if (v.getId() == R.id.choose) {
            clipImage();
        }
    }

    private void loadOriginImage() {
        // With an empty path nothing is decoded and the clip layout stays empty.
        if (!StringUtils2.isEmpty(originImagePath)) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // Runs on a background thread; a null decode returns false, and onPostExecute
                    // then leaves the layout unchanged.
                    originBitmap = ImageUtils.decodeFile(originImagePath, 2048);
                    return originBitmap != null;
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    if (success) {
                        clipImageLayout.setImageBitmap(originBitmap);
                    }
                }
            }.execute();
        }
    }

    private void clipImage() {
        clippedBitmap = clipImageLayout.getClippedBitmap();
        requestUploadAuth(clippedBitmap);
    }

    private void requestUploadAuth(final Bitmap bitmap) {
        // The dialog opened here is dismissed when the credential request fails, and again when
        // the upload ends in either outcome.
        mContextDelegate.showDialog(ProgressDialogFragment.class);
        new ImageAuthApi() {
            @Override
            public void onFailed(ApiCallException e) {
                super.onFailed(e);
                mContextDelegate.dismissDialog(ProgressDialogFragment.class);
            }

            @Override
            protected void onSuccess(Auth auth) {
                super.onSuccess(auth);
                uploadToOss(auth, bitmap);
            }
        }.call(getActivity());
    }

    private void uploadToOss(final ImageAuthApi.Auth auth, Bitmap clippedBitmap) {
        // The credentials, endpoint, bucket and object name all come from the auth response, so
        // each upload uses the values the server has just issued.
        StsCredentialProvider provider = new StsCredentialProvider(auth.getAccessKeyId(), auth.getAccessKeySecret(), auth.getSecurityToken());
        ObjectStorage oss = new ObjectStorageClient(getApplicationContext(), auth.getEndPoint(), provider);
        
        UploadMetadata metadata = new UploadMetadata();
        metadata.setContentType("image/jpeg");
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 gives the least-compressed JPEG, and the whole encoding is held in memory as
        // one byte array.
        clippedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();
        PutRequest request = new PutRequest(auth.getBucket(), auth.getPicName(), data, metadata);
        
        oss.putObjectAsync(request, new CompletedCallback<PutRequest, PutResult>() {
            @Override
            public void onSuccess(PutRequest request, PutResult result) {
                mContextDelegate.dismissDialog(ProgressDialogFragment.class);
                submitAvatar(auth.getPicName());
            }

            @Override
            public void onFailure(PutRequest request, StorageClientException clientException, StorageServiceException serviceException) {
                // On failure the dialog closes and the exceptions are printed; the screen stays
                // open, so choose can be tapped again.
                mContextDelegate.dismissDialog(ProgressDialogFragment.class);
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
            }
        });
    }

    private void submitAvatar(final String picName) {
        new UserExistsApi(picName) {
            @Override
            protected void onSuccess(Boolean success) {
                // The result carries the crop scaled by scaleToAvatarSize, not the uploaded object
                // name.
                super.onSuccess(success);
                
                Intent intent = new Intent();
                intent.putExtra("clip.avatar", scaleToAvatarSize(clippedBitmap));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }.call(getActivity());
    }

    /**
     * The height is fixed at 70dp converted to pixels, and the width keeps the aspect ratio. For
     * example, at density 2.0 a 600x400 crop becomes 210x140.
     */
    private Bitmap scaleToAvatarSize(Bitmap originBitmap) {
        int targetHeight = (int) (70 * getResources().getDisplayMetrics().density);
        int targetWidth = (int) ((double) (originBitmap.getWidth() * targetHeight) / originBitmap.getHeight());
        return Bitmap.createScaledBitmap(originBitmap, targetWidth, targetHeight, true);
    }
}
