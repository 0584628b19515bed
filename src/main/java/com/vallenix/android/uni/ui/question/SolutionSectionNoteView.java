/*
 * Shows the user's note under a solution: its text, its image attachments, and a button whose
 * caption switches between adding and editing. setNote drives everything: it decides whether a
 * note exists, toggles the content area and rebuilds one UploadImageView per image attachment.
 * Each image resizes through ImageSizeCallback once it loads, and tapping any image opens a
 * gallery over all images in the container, starting at the tapped one. The EditListener given at
 * construction supplies the course id for image URLs and receives edit clicks.
 */
package com.vallenix.android.uni.ui.question;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.AsyncImageView;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.activity.addon.ImageGalleryActivity;
import com.vallenix.android.uni.data.question.note.Note;
import com.vallenix.android.uni.data.question.note.NoteAccessary;
import com.vallenix.android.uni.ui.image.UploadImageView;
import com.live.puzzle.R;

import unnamed.CourseApiUrls;
import unnamed.DimensionConfig;
import unnamed.FontScalable;
import unnamed.PageNavigator;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.UserDataManager;

public class SolutionSectionNoteView extends FbLinearLayout implements FontScalable {

    /**
     * Used twice per image: subtracted from both sides of the screen width, and as the top and
     * bottom margin around each image.
     */
    private static final int margin = DimensionConfig.marginNormal;

    @ViewId(R.id.content_container)
    private ViewGroup contentContainer;
    @ViewId(R.id.content)
    private TextView contentView;
    @ViewId(R.id.edit_note)
    private TextView editNoteView;
    @ViewId(R.id.image_container)
    private ViewGroup imageContainer;

    /**
     * The edit click and every image URL call into this listener, so a null one fails on first
     * use.
     */
    private SolutionSectionNoteView.EditListener editListener;

    /**
     * Written by setNote; picks the button caption and which statistics event an edit click logs.
     * It is false until the first setNote.
     */
    private boolean hasNote = false;

    /**
     * This is the only constructor, and it lacks the (Context, AttributeSet) form that XML
     * inflation needs, so the view is built in code only.
     */
    public SolutionSectionNoteView(Context context, SolutionSectionNoteView.EditListener editListener) {
        super(context);
        this.editListener = editListener;
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs) {
        super.init(context, layoutInflater, attrs);
        layoutInflater.inflate(2130969481, this, true);
        setOrientation(LinearLayout.VERTICAL);

        Injector.inject(this, this);
        editNoteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the event is logged, and hasNote still reflects the
                // last setNote, not any edit this click may start.
                editListener.onEditClick();
                if (!hasNote) {
                    UmengStatistics.getInstance().onEvent(getContext(), "fb_solution_add_note");
                } else {
                    UmengStatistics.getInstance().onEvent(getContext(), "fb_solution_edit_note");
                }
            }
        });
    }

    public void setNote(Note note) {
        // A null note and an empty one are treated alike: both hide the content area and show the
        // add caption.
        hasNote = note != null && !note.isEmpty();
        updateEditButtonText(hasNote);

        if (!hasNote) {
            contentContainer.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            // Old image views are cleared before new ones are added, so repeated setNote calls do
            // not stack images. In the no-note branch they stay in place but are hidden along with
            // the container.
            imageContainer.removeAllViews();
            // hasNote is always true in this branch, so content is the note's text; empty text
            // hides only the TextView, and images can still show.
            String content = hasNote ? note.getContent() : "";
            contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            contentView.setText(content);

            if(note != null && note.getAccessories() != null) {
                for(NoteAccessary each : note.getAccessories()){
                    // Only image attachments produce views; other NoteAccessary kinds are skipped.
                    if(each instanceof NoteAccessary.ImageAccessary){
                        NoteAccessary.ImageAccessary imageAccessori = (NoteAccessary.ImageAccessary) each;
                        addImageItem(imageAccessori.getImageId());
                    }
                }
            }

        }
    }

    private void updateEditButtonText(boolean hasNote) {
        if (hasNote) {
            editNoteView.setText("编辑笔记");
        } else {
            editNoteView.setText("添加笔记");
        }
    }

    private void addImageItem(String imageId) {
        int screenWidth = UserDataManager.getInstance().getPrefs().getScreenWidth();
        int screenHeight = UserDataManager.getInstance().getPrefs().getScreenHeight();
        // Images span the screen minus both side margins; for example a 1080 px screen with a 30
        // px margin gives 1020.
        int width = screenWidth - 2 * margin;
        // The height cap is the screen height minus 38 px and minus 90 dp in pixels; at 2 px per
        // dp on a 1920 px screen that is 1920 - 38 - 180 = 1702.
        int imageMaxHeight = screenHeight - 38 - UiUtils.dpToPx(90);
        UploadImageView imageView = createImageView(width, imageMaxHeight);

        imageView.setShowUploadedIcon(false);
        // The remote URL joins the listener's course id with the image id, so getCourseId is read
        // once per image.
        imageView.loadRemoteImage(imageId, CourseApiUrls.getUserImageUrl(editListener.getCourseId(), imageId), width, 0);
    }

    /**
     * The view is added to imageContainer before returning, so the container's child order matches
     * attachment order, and the gallery relies on that order.
     */
    private UploadImageView createImageView(int width, int height) {
        UploadImageView uploadImageView = new UploadImageView(getContext());
        uploadImageView.setDelegate(imageListener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, margin, 0, margin);

        imageContainer.addView(uploadImageView, params);

        ImageView iv = uploadImageView.getImageView();
        // Until loading finishes, the image is stretched to at least width by 400 px to act as a
        // placeholder box; ImageSizeCallback replaces these settings on success.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setAdjustViewBounds(false);
        iv.setMinimumWidth(width);
        iv.setMinimumHeight(400);
        ImageSizeCallback callback = new ImageSizeCallback(iv, width, height);
        uploadImageView.setImageLoadedCallback(callback);

        return uploadImageView;
    }

    /**
     * Every container child is cast to UploadImageView, so imageContainer must hold only views
     * made by createImageView.
     */
    private UploadImageView.ImageClickListener imageListener = new UploadImageView.ImageClickListener() {

        @Override
        public void onImageClick(UploadImageView imageView) {
            // Collects each image's data in container order and records where the tapped view
            // sits; if it is not found, index stays 0 and the gallery opens at the first image.
            ImageGalleryActivity.ImageGalleryData data = new ImageGalleryActivity.ImageGalleryData(imageContainer.getChildCount());
            int index = 0;
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                UploadImageView child = (UploadImageView) imageContainer.getChildAt(i);
                data.addItem(child.getData());
                if (child == imageView) {
                    index = i;
                }
            }

            data.setIndex(index);
            // Casts the context to Activity, so the view must be hosted by one.
            PageNavigator.openImageGallery((Activity) getContext(), data, true, false, true);
        }
    };

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyTextColor(editNoteView, (R.color.fb_blue));
    }

    @Override
    public void setFontScale(int scale) {
        // The scale is passed straight to setTextSize, which reads it in scaled pixels; only the
        // note text changes size.
        contentView.setTextSize(scale);
    }

    /**
     * Bound to one ImageView. On a successful load it drops the stretch-to-fill placeholder
     * settings and lets the image keep its natural size within maxWidth and maxHeight. On failure
     * nothing changes, so the placeholder box stays.
     */
    class ImageSizeCallback implements AsyncImageView.ImageLoadedCallback {

        private ImageView imageView;
        private int maxWidth, maxHeight;

        private ImageSizeCallback(ImageView imageView, int maxWidth, int maxHeight) {
            this.imageView = imageView;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        @Override
        public void onImageLoaded(boolean success) {
            if (success) {
                // 去掉缩放
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setAdjustViewBounds(true);
                imageView.setMaxWidth(maxWidth);
                imageView.setMaxHeight(maxHeight);
            }
        }
    }

    /**
     * Host callbacks: getCourseId feeds image URLs, and onEditClick runs on each tap of the edit
     * button.
     */
    public interface EditListener {
        int getCourseId();

        void onEditClick();
    }
}
