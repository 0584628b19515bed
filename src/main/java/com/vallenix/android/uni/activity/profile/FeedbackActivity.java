/*
 * Collects feedback text, an optional contact and up to four attached images, then sends them in
 * one request and closes the screen when it succeeds. Images are held by an ImageUploadManager
 * bound to the image container. They arrive through onActivityResult, either one at a time or as a
 * whole gallery selection, and the manager's add/remove callbacks keep the submit button disabled
 * while an upload is pending. A local network broadcast asks the manager to refresh when
 * connectivity comes back. Pressing back with typed text or any image opens a warning dialog, and
 * that dialog's button broadcast finishes the activity.
 */
package com.vallenix.android.uni.activity.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.ui.TouchScrollView;
import com.vallenix.android.uni.activity.addon.ImageGalleryActivity;
import com.vallenix.android.uni.ui.image.UploadImageView;
import com.live.puzzle.R;

import unnamed.ApiCallException;
import unnamed.ApiIoException;
import unnamed.BroadcastRegistry;
import unnamed.DebugUtils;
import unnamed.DialogButtonClickIntent;
import unnamed.FeedbackRequest;
import unnamed.GsonUtils;
import unnamed.ImageUploadManager;
import unnamed.PageNavigator;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.AppConfig;
import unnamed.UserUrls;

public class FeedbackActivity extends BaseActivity {

    @ViewId(R.id.feedback)
    private EditText feedbackView;
    @ViewId(R.id.contact)
    private EditText contactView;
    @ViewId(R.id.feedback_btn)
    private Button feedbackBtn;
    @ViewId(R.id.scroll_view)
    private TouchScrollView scrollView;
    @ViewId(R.id.image_container)
    private LinearLayout imageContainer;
    @ViewId(R.id.select_photo_btn)
    private TextView selectPhotoView;
    /**
     * Built in onCreate, after the injected views exist; the network receiver and image listener
     * reach it only once it is set.
     */
    private ImageUploadManager imageAdapter;

    /**
     * Returns true only when the touch's raw screen point lies inside the feedback box's current
     * on-screen rectangle, edges included; the position is re-read on every event, so scrolling is
     * taken into account. Example: a box at (20, 300) sized 600x200 accepts raw (620, 500) but not
     * (621, 500).
     */
    private TouchScrollView.TouchInterceptor feedbackTouchFilter = new TouchScrollView.TouchInterceptor() {
        @Override
        public boolean onIntercept(MotionEvent event) {
            feedbackView.getLocationOnScreen(feedbackLocation);
            return event.getRawX() >= feedbackLocation[0]
                    && event.getRawX() <= feedbackLocation[0] + feedbackView.getWidth()
                    && event.getRawY() >= feedbackLocation[1]
                    && event.getRawY() <= feedbackLocation[1] + feedbackView.getHeight();
        }
    };
    /**
     * Reused buffer for getLocationOnScreen; the interceptor reads it only when an event arrives,
     * so declaring it after the interceptor does no harm.
     */
    private int[] feedbackLocation = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        feedbackTouchFilter.attachTo(scrollView);
        imageAdapter = new ImageUploadManager(this, imageContainer, UserUrls.imagesUrl());
        // The listener is attached straight after the manager is built, so the very first added
        // image already updates the submit button.
        imageListener.attachTo(imageAdapter);

        selectPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged before the limit check, so refused taps are
                // counted too.
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_problem_add_picture");
                if (!canAddImage()) {
                    return;
                }
                PageNavigator.pickImage(FeedbackActivity.this);
            }
        });

        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_problem_submit");

                String feedback = feedbackView.getText().toString();
                StringBuilder image = new StringBuilder();
                // Joins the image ids in manager order with commas and no spaces, e.g. ids 11, 12,
                // 13 give "11,12,13"; with no images the string is empty.
                for (int i = 0; i < imageAdapter.getImageCount(); i++) {
                    if (i != 0) {
                        image.append(",");
                    }
                    image.append(imageAdapter.getItem(i).getImageId());
                }

                String contact = contactView.getText().toString();

                // Checks run in this order: blank text, then the 500-character cap measured on the
                // trimmed text (the untrimmed text is what gets sent), then the debug-command
                // hook; only text that passes all three is submitted.
                if (StringUtils2.isBlank(feedback)) {
                    UiUtils.showToast(R.string.tip_feedback_empty);
                } else {
                    // 限制字数为500字
                    if (feedback.trim().length() > 500) {
                        UiUtils.showToast(getString(R.string.too_many_words, 500));
                    } else {

                        // When handleDebugCommand returns true, nothing is submitted and the
                        // screen stays open.
                        if (DebugUtils.handleDebugCommand(feedback)) {
                            return;
                        }

                        int courseSet = AppConfig.currentInstance().getCourseSetId();
                        String config = AppConfig.currentInstance().getConfigValue();

                        // SubmitFeedbackDialog is shown while the request runs; success toasts and
                        // finishes, while failure only toasts, so the text and images stay for
                        // another try.
                        new FeedbackRequest(feedback, image.toString(), contact, courseSet, config) {

                            @Override
                            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                                return SubmitFeedbackDialog.class;
                            }

                            @Override
                            public void onSuccess(Void aVoid) {
                                UiUtils.showToast(R.string.tip_feedback_submit_done);
                                FeedbackActivity.this.finish();
                            }

                            @Override
                            public void onFailed(ApiCallException e) {
                                UiUtils.showToast(R.string.submit_failed);
                            }
                        }.call(getActivity());
                    }
                }
            }
        });
        // Registered at the end of onCreate and unregistered in onDestroy on the same
        // LocalBroadcastManager.
        registerNetworkReceiver();
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("network.status.change")) {
                // A refresh happens only when the network_status extra is true; a missing extra
                // counts as false.
                if (intent.getBooleanExtra("network_status", false)) {
                    imageAdapter.notifyChanged();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(networkReceiver);
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter("network.status.change");
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(networkReceiver, filter);
    }

    private boolean canAddImage() {
        // The limit counts the container's child views: 3 children allow one more pick, while 4
        // show the too-many-images toast with the limit and return false.
        boolean can = imageContainer.getChildCount() < 4;
        if (!can) {
            UiUtils.showToast(getString(R.string.too_many_images, 4));
        }
        return can;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only successful results are handled: request code 7 adds one image from the returned
            // URI, and request code 8 replaces all images with a gallery selection; super runs
            // afterwards in every case.
            if (requestCode == 7) {
                Uri uri = data.getData();
                UploadImageView image = addImageFromUri(uri);
                imageAdapter.addImageView(image);

            } else if (requestCode == 8) {
                String json = data.getStringExtra("image_gallery_data");
                // A gallery payload that fails to parse is ignored, and because parsing happens
                // before clearImages, the current images stay as they were.
                try {
                    ImageGalleryActivity.ImageGalleryData galleryData =
                            GsonUtils.parseJson(json, ImageGalleryActivity.ImageGalleryData.class);
                    addImagesFromGallery(galleryData);
                } catch (ApiIoException e) {
                    // do nothing
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 本地相册的图片，使用所在的容器大小
     */
    private UploadImageView addImageFromUri(Uri uri) {
        int imageSize = ImageUploadManager.getImageSize();
        UploadImageView image = imageAdapter.createImageView(imageSize, imageSize);
        // The view is sized to the manager's image size, but the bitmap is decoded at twice that,
        // e.g. a size of 120 loads at 240x240.
        image.loadLocalUri(uri.toString(), imageSize * 2, imageSize * 2);
        return image;
    }

    private void addImagesFromGallery(ImageGalleryActivity.ImageGalleryData data) {
        // Clearing first means a gallery result replaces every current image instead of adding to
        // them; a result with zero items leaves no images.
        imageAdapter.clearImages();

        for (int i = 0; i < data.getCount(); i++) {
            ImageGalleryActivity.ImageGalleryItem imageGalleryItem = data.getItem(i);
            imageAdapter.addImageView(addImageFromGalleryItem(imageGalleryItem));
        }
    }

    private UploadImageView addImageFromGalleryItem(ImageGalleryActivity.ImageGalleryItem item) {
        int imageSize = ImageUploadManager.getImageSize();
        UploadImageView image = imageAdapter.createImageView(imageSize, imageSize);
        image.bindItem(item, imageSize, imageSize);
        return image;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        String type = intent.getAction();
        if (type.equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent clicked = new DialogButtonClickIntent(intent);
            // A click from FeedbackExitWarningDialog finishes the activity and is not passed on;
            // every other broadcast reaches the base handler.
            if (clicked.isShownBy(getActivity(), FeedbackExitWarningDialog.class)) {
                finish();
                return;
            }
        }
        super.onBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // Back leaves at once only when nothing would be lost; otherwise the warning dialog
        // decides, through the broadcast handled in onBroadcast.
        if (hasContent()) {
            this.mContextDelegate.showDialog(FeedbackExitWarningDialog.class);
        } else {
            super.onBackPressed();
        }
    }

    private boolean hasContent() {
        // The contact field is ignored here, so whitespace-only feedback with no images counts as
        // empty.
        return StringUtils2.isNotBlank(feedbackView.getText().toString())
                || imageContainer.getChildCount() > 0;
    }

    /**
     * The message and positive label come from the two protected getters, so a subclass can change
     * the wording by overriding them.
     */
    public static class FeedbackExitWarningDialog extends FbAlertDialogFragment {

        protected String getExitMessage() {
            return "辛苦写的反馈不提交？";
        }

        protected String getConfirmLabel() {
            return "不提交";
        }

        @Override
        protected CharSequence getMessage() {
            return getExitMessage();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getConfirmLabel();
        }
    }

    public static class SubmitFeedbackDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getResources().getString(R.string.submitting);
        }
    }

    private ImageUploadManager.ImageChangeListener imageListener = new ImageUploadManager.ImageChangeListener() {

        @Override
        public void onImageRemoved() {
            updateSubmitButton();
        }

        @Override
        public void onImageAdded() {
            updateSubmitButton();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    private void updateSubmitButton() {
        // Recomputed on every image add and remove, so submit stays disabled for as long as the
        // manager reports a pending upload.
        feedbackBtn.setEnabled(!imageAdapter.hasPendingUpload());
    }
}
