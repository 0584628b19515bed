/*
 * Runs a screen for writing or editing a question note of text plus up to four images, and for
 * saving or deleting it on the server. onCreate takes a note JSON, append text or a bare question
 * id from the intent, restores camera and gallery state, and wires the views. It then always
 * refetches the note through loadNote, whose bindNote fills the text box and image strip. Text and
 * image changes re-run hasChanges to enable the right title button, which finishes, deletes or
 * saves. Saving uses createNote or updateNote with one shared callback, and a 409 on create falls
 * back to fetchAndSaveNote.
 */
package com.vallenix.android.uni.activity.question;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.theme.ThemePlugin;
import com.vallenix.android.uni.activity.addon.ImageGalleryActivity;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.data.question.note.Note;
import com.vallenix.android.uni.data.question.note.NoteAccessary;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;
import com.vallenix.android.uni.ui.image.UploadImageView;
import com.live.puzzle.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.ApiCallException;
import unnamed.ApiIoException;
import unnamed.BaseDialog;
import unnamed.BroadcastRegistry;
import unnamed.Callbacks;
import unnamed.CourseApiUrls;
import unnamed.DeleteNoteRequest;
import unnamed.DialogButtonClickIntent;
import unnamed.DialogListenerUtils;
import unnamed.DirUtils;
import unnamed.ExceptionUtils;
import unnamed.GsonUtils;
import unnamed.HttpStatusException;
import unnamed.LoginGuard;
import unnamed.AppLogger;
import unnamed.NoteImageManager;
import unnamed.NoteRequest;
import unnamed.PageNavigator;
import unnamed.QuestionCache;
import unnamed.QuestionNotesRequest;
import unnamed.ApiCallback;
import unnamed.SaveNoteRequest;
import unnamed.UiUtils;

public class NoteEditActivity extends BaseCourseActivity {
    @ViewId(R.id.title_bar)
    private TitleBar titleBar;
    @ViewId(R.id.count)
    private TextView inputCountView;
    @ViewId(R.id.input)
    private EditText inputView;
    @ViewId(R.id.image_count)
    private TextView imageCountView;
    @ViewId(R.id.image_container)
    private LinearLayout imageContainer;
    @ViewId(R.id.select_photo)
    private ImageView selectPhotoView;
    @ViewId(R.id.take_photo)
    private ImageView takePhotoView;
    /**
     * Created in onCreate over imageContainer; it holds the image views in order and their upload
     * state, and supplies the image ids that buildNote sends.
     */
    private NoteImageManager imageManager;
    /**
     * Output file of the most recent camera launch. It is kept in the saved state because the
     * camera result branch reads it rather than the result intent.
     */
    private Uri cameraUri;
    private Note note;
    /**
     * Set on any successful image result and never cleared, so from then on hasChanges reports
     * true even if the image is removed again.
     */
    private boolean imageAdded;
    /**
     * Text from the "note_append" extra; bindNote appends it on a new line after the note's own
     * content.
     */
    private String appendText;
    /**
     * Question the note belongs to, taken from the parsed note or from the "questionId" extra,
     * defaulting to 0; createNote and fetchAndSaveNote build the note with it.
     */
    private int questionId;
    /**
     * Image list restored from saved state. When present, bindNote shows it instead of the note's
     * remote images, so images added before recreation survive.
     */
    private ImageGalleryActivity.ImageGalleryData galleryData;
    /**
     * Lets the image manager report additions and removals so the save button is re-evaluated, and
     * hands it the course id.
     */
    private NoteImageManager.Callback callback = new NoteImageManager.Callback() {
        @Override
        public void onImageAdded() {
            updateSaveState();
        }

        @Override
        public void onImageRemoved() {
            updateSaveState();
        }

        @Override
        public int getCourseId() {
            return NoteEditActivity.this.getCourseId();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before bindNote or any image handler runs; it is given the base
        // URL of the course's user images.
        imageManager = new NoteImageManager(this, imageContainer, CourseApiUrls.getUserImagesBaseUrl(getCourseId()));
        callback.setImageManager(imageManager);
        appendText = getIntent().getStringExtra("note_append");
        // After recreation, recover the camera file and the image list. A gallery JSON that fails
        // to parse leaves galleryData null, and bindNote then falls back to the note's own images.
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString("image_gallery_data");
            if (savedInstanceState.containsKey("uri")) {
                cameraUri = Uri.parse(savedInstanceState.getString("uri"));
            }
            try {
                galleryData = GsonUtils.parseJson(json, ImageGalleryActivity.ImageGalleryData.class);
            } catch (ApiIoException ignore) {
            }
        }

        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // Checks run in order: nothing changed closes at once, blank text with no images
                // deletes the note, more than 500 characters only warns, and anything else saves.
                // Whitespace-only text counts as length 0 because getContentText returns an empty
                // string for it.
                if (!hasChanges()) {
                    finish();
                } else if (getContentText().length() == 0 && imageManager.getCount() == 0) {
                    deleteNote();
                } else if (getContentText().length() > 500) {
                    UiUtils.showToast(getString(R.string.note_char_limit, 500));
                } else {
                    saveNote();
                }
            }
        });

        // Three entry modes: an existing note as JSON, append text for a question, or just a
        // question id. In the last two, the save button starts enabled only when the append text
        // is not blank. A note JSON that fails to parse leaves note null and questionId 0.
        if (getIntent().hasExtra("note")) {
            try {
                note = GsonUtils.parseJson(getIntent().getStringExtra("note"), Note.class);
                questionId = note.getQuestionId();
                bindNote(note, galleryData);
            } catch (ApiIoException e) {
            }
        } else if (getIntent().hasExtra("note_append")) {
            questionId = getIntent().getIntExtra("questionId", 0);
            setInputText(appendText);
            updateRightEnabled(!isBlankText(appendText), true);
        } else {
            questionId = getIntent().getIntExtra("questionId", 0);
            updateRightEnabled(false, true);
        }
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-evaluates both the save button and the character counter.
                updateSaveState();
                updateInputCount();
            }
        });
        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputView.setSelection(inputView.getText().length());
                }
            }
        });
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera capture needs runtime permission on API 23 and later. Request code 1 is
                // answered in onRequestPermissionsResult, which launches the camera when
                // permission is granted.
                if (checkImageLimit()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            launchCamera();
                        }
                    } else {
                        launchCamera();
                    }
                }
            }
        });
        selectPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkImageLimit()) {
                    PageNavigator.pickImage(NoteEditActivity.this);
                }
            }
        });
        // The counter is drawn once for the initial text; the receiver and loadNote come last,
        // after every view and listener is set up.
        updateInputCount();
        registerNetworkReceiver();
        loadNote();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the same LocalBroadcastManager the receiver was registered with in
        // onCreate.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(networkReceiver); // 注销监听网络状态变化的广播接收器
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("network.status.change");
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(networkReceiver, intentFilter);//注册广播接收者
    }

    /**
     * Fetches the note from the server by question id, because both branches yield a question id.
     * The first note in the reply replaces the field and, if non-null, is bound again, which
     * rewrites the text box. LoadNoteDialog is shown while the request runs.
     */
    private void loadNote() {
        int noteId;
        if (note == null) {
            noteId = questionId;
        } else {
            noteId = note.getQuestionId();
        }
        new QuestionNotesRequest(getCourseId(), new int[]{noteId}) {

            @Override
            protected void onSuccess(List<Note> notes) {
                super.onSuccess(notes);
                note = notes.get(0);
                if (note != null) {
                    bindNote(note, galleryData);
                }
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return LoadNoteDialog.class;
            }
        }.call(getActivity());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gallery data is written as JSON and the camera URI as a string; onCreate reads both keys
        // back.
        outState.putString("image_gallery_data", imageManager.getGalleryData().writeJson());
        if (cameraUri != null) {
            outState.putString("uri", cameraUri.toString());
        }
        AppLogger.debug(this, "on save instance state");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppLogger.debug(this, "on restore instance state");
    }

    /**
     * Replaces the text box content with the note's. Append text goes on a new line and enables
     * the save button; otherwise the button starts disabled because nothing has changed. Images
     * are added inside one beginBatch/endBatch pair, taken from the restored gallery data if any,
     * else from the note's image accessories by id, and other accessory types are skipped.
     */
    private void bindNote(Note note, ImageGalleryActivity.ImageGalleryData data) {
        inputView.setText(note.getContent());
        if (appendText != null && appendText.length() != 0) {
            inputView.append("\n" + appendText);
            updateRightEnabled(true, true);
        } else {
            updateRightEnabled(false, true);
        }
        inputView.setSelection(inputView.getText().length());
        imageManager.beginBatch();
        if (data != null) {
            addGalleryImages(data);
        } else if (note.getAccessories() != null) {
            for (NoteAccessary accessary : note.getAccessories()) {
                if (accessary instanceof NoteAccessary.ImageAccessary) {
                    addRemoteImage(((NoteAccessary.ImageAccessary) accessary).getImageId());
                }
            }
        }
        imageManager.endBatch();
    }

    private void setInputText(String text) {
        inputView.setText(text);
        inputView.setSelection(inputView.getText().length());
    }

    private void updateSaveState() {
        // Save is enabled only when no image is still uploading and something differs from the
        // loaded note.
        updateRightEnabled(!imageManager.isUploading() && hasChanges(), true);
    }

    private void updateRightEnabled(boolean enabled, boolean directly) {
        titleBar.setRightEnabled(enabled);
    }

    private void updateInputCount() {
        // Counts the raw text, whitespace included, so the counter can differ from the length the
        // save check uses. For example, 501 characters show "501/500字" in the error colour, and
        // the title button then only warns.
        int count = getRawText().length();
        String countStr = String.format("%d/%d字", count, 500);
        inputCountView.setText(countStr);
        ThemePlugin plugin = getThemePlugin();
        if (count <= 500) {
            plugin.applyTextColor(inputCountView, R.color.text_content);
        } else {
            plugin.applyTextColor(inputCountView, R.color.text_error);
        }
    }

    private void updateImageCount(int count) {
        // Hidden when there are no images; otherwise it shows, for example, "2/4" against the
        // four-image limit.
        if (count == 0) {
            imageCountView.setVisibility(View.GONE);
        } else {
            imageCountView.setVisibility(View.VISIBLE);
            imageCountView.setText(String.format("%d/%d", count, 4));
        }
    }

    /**
     * Creates a view through the manager, shows the manager's current count, then loads the stored
     * image by id from the course's user image URL.
     */
    private UploadImageView addRemoteImage(String imageId) {
        int size = NoteImageManager.imageSize();
        UploadImageView imageView = imageManager.createView(size, size);
        updateImageCount(imageManager.getCount());
        imageView.loadRemoteImage(imageId, CourseApiUrls.getUserImageUrl(getCourseId(), imageId), size, size);
        return imageView;
    }

    private boolean checkImageLimit() {
        // Adding is allowed while fewer than four images exist; at four it warns and refuses.
        boolean ok = imageManager.getCount() < 4;
        if (!ok) {
            UiUtils.showToast(getString(R.string.addimageview_img_limit, 4));
        }
        return ok;
    }

    @Override
    protected int getLayoutId() {
        return 2130968689;
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ThemePlugin plugin = getThemePlugin();
        plugin.applyTextColor(inputView, R.color.text_content);
        plugin.applyTextColor(imageCountView, R.color.text_content);
        plugin.applyImage(takePhotoView, R.drawable.shape_photo);
        plugin.applyImage(selectPhotoView, R.drawable.shape_gallery);
        updateInputCount();
    }

    private void launchCamera() {
        String fileName = String.format("photo_%d.jpg", System.currentTimeMillis());
        // A timestamped file in the photo directory is stored in cameraUri before capture starts,
        // because the result branch finds the photo through that field.
        cameraUri = Uri.fromFile(new File(DirUtils.getPhotoDir(), fileName));
        PageNavigator.openImageCapture(getActivity(), cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results add images, and every such branch sets imageAdded. Code 6 reads
        // the photo from cameraUri, code 7 from the returned data URI, and code 8 adds every item
        // of the gallery JSON the result carries, ignoring a parse failure. The base class still
        // sees every result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6) {
                imageAdded = true;
                addImageView(addLocalImage(cameraUri));
            } else if (requestCode == 7) {
                imageAdded = true;
                addImageView(addLocalImage(data.getData()));
            } else if (requestCode == 8) {
                imageAdded = true;
                try {
                    String json = data.getStringExtra("image_gallery_data");
                    ImageGalleryActivity.ImageGalleryData afterData = GsonUtils.parseJson(json, ImageGalleryActivity
                            .ImageGalleryData.class);
                    addGalleryImages(afterData);
                    updateSaveState();
                } catch (ApiIoException e) {

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty grant array, as on an interrupted request, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 拍照权限通过,开启拍照intent
                launchCamera();
            } else {
                UiUtils.showToast(getString(R.string.failed_capture_photo));
            }
        }
    }

    private void addImageView(UploadImageView imageView) {
        try {
            // Adding a decoded image can exhaust memory. The error is caught, so the screen stays
            // open and shows a toast and a log entry instead.
            imageManager.addView(imageView);
        } catch (OutOfMemoryError e) {
            UiUtils.showToast(getActivity(), R.string.insufficient_memory);
            AppLogger.error(this, e);
        }
    }

    private UploadImageView addLocalImage(Uri uri) {
        int size = NoteImageManager.imageSize();
        UploadImageView uploadImageView = imageManager.createView(size, size);
        updateImageCount(imageManager.getCount());
        // Local files are decoded at twice the thumbnail size on each side.
        uploadImageView.loadLocalUri(uri.toString(), size * 2, size * 2);
        return uploadImageView;
    }

    private void addGalleryImages(ImageGalleryActivity.ImageGalleryData data) {
        imageManager.beginBatch();
        // The counter is reset to hidden first, then rises item by item as each view is created.
        updateImageCount(0);
        for (int i = 0; i < data.getCount(); i++) {
            addGalleryItem(data.getItem(i));
        }
        imageManager.endBatch();
    }

    private UploadImageView addGalleryItem(final ImageGalleryActivity.ImageGalleryItem item) {
        final int size = NoteImageManager.imageSize();
        final UploadImageView imageView = imageManager.createView(size, size);
        updateImageCount(imageManager.getCount());
        imageView.bindItem(item, size, size);
        return imageView;
    }

    private void deleteNote() {
        // A note never saved to the server needs no request, so the screen just reports deletion
        // and closes. Otherwise, on success the cache marks the question's note empty and the
        // result state is true.
        if (isNewNote()) {
            UiUtils.showToast(R.string.note_deleted);
            finish();
        } else {
            new DeleteNoteRequest(getCourseId(), note.getQuestionId(), note.getId()) {
                @Override
                protected void onSuccess(Void result) {
                    handleDeleted(result);
                }

                protected void handleDeleted(Void notUsed) {
                    super.onSuccess(notUsed);
                    UiUtils.showToast(R.string.note_deleted);
                    QuestionCache.getInstance().markNoteEmpty(getCourseId(), note.getQuestionId());
                    setResultState(true);
                    finish();
                }
            }.call(getActivity());
        }
    }

    private void saveNote() {
        // 将当前创建（创建就是发送请求到服务器创建笔记）和更新笔记请求响应的回调放进此处
        final int courseId = getCourseId();
        // One callback is shared by create and update. With a
        // tourist token, a data-loss dialog is shown first and the screen closes when it is
        // dismissed.
        ApiCallback<Note> callback = new Callbacks.EmptyCallback<Note>() {
            @Override
            public void onSuccess(Note result) {
                // The saved note goes to the cache before closing, in both the tourist path and
                // the normal path.
                QuestionCache.getInstance().saveNote(courseId, result);
                if (LoginGuard.getInstance().hasTouristToken()) {
                    LoginGuard.showDataLossDialog(getActivity(), new BaseDialog.DialogListener() {
                        @Override
                        public void onDismiss() {
                            setResultState(false);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            DialogListenerUtils.onCancel(this);
                        }
                    });
                } else {
                    setResultState(false);
                    finish();
                }
            }

            @Override
            public boolean onInterrupt(HttpStatusException e) {
                // A 409 conflict is left to the default handling; every other HTTP status shows a
                // toast and returns true as handled.
                if (e.getStatusCode() == HttpURLConnection.HTTP_CONFLICT) {
                    return super.onInterrupt(e);
                }
                UiUtils.showToast(getActivity(), R.string.delete_note_failure);
                return true;
            }
        };
        // A note counts as new when none was loaded or the loaded one is empty. Both calls receive
        // the course id as their first argument.
        if (!isNewNote()) {
            updateNote(getCourseId(), callback);
        } else {
            createNote(getCourseId(), callback);
        }
    }

    /**
     * noteId here carries the course id passed by saveNote and is the request's first argument. On
     * a 409 conflict, the save continues as an update of the server's existing note through
     * fetchAndSaveNote. Other failures run the base handling and show a toast.
     */
    private void createNote(final int noteId, ApiCallback<Note> callback) {
        new NoteRequest(noteId, buildNote(questionId), callback) {

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return SavingNoteDialog.class;
            }

            @Override
            protected void onFailed(ApiCallException e) {
                if (ExceptionUtils.getHttpErrorCode(e) == HttpURLConnection.HTTP_CONFLICT) {
                    fetchAndSaveNote(noteId);
                } else {
                    super.onFailed(e);
                    UiUtils.showToast("保存失败");
                }
            }
        }.call(getActivity());
    }

    protected void updateNote(final int noteId, ApiCallback<Note> callback) {
        // Updates the loaded note by its id, rebuilding content and images from the current screen
        // under the loaded note's question id.
        new SaveNoteRequest(noteId, note.getId(), buildNote(note.getQuestionId()), callback) {

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return SavingNoteDialog.class;
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                UiUtils.showToast("保存失败");
            }
        }.call(getActivity());
    }

    private void fetchAndSaveNote(final int noteId) {
        // Runs the lookup and the update off the main thread with blocking calls, showing
        // SavingNoteDialog from onPreExecute to onPostExecute. An exception is logged and yields
        // null, and so does an empty lookup; null ends with a failure toast while the screen stays
        // open. On success the note is cached under noteId and the screen closes with state false.
        new AsyncTask<Void, Void, Note>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mContextDelegate.showDialog(SavingNoteDialog.class);
            }

            @Override
            protected Note doInBackground(Void... params) {
                Note ret = null;
                try {
                    List<Note> existNotes = new QuestionNotesRequest(noteId, new int[]{questionId})
                            .syncCall(getActivity());
                    if (existNotes != null && existNotes.size() > 0) {
                        ret = new SaveNoteRequest(noteId, existNotes.get(0).getId(), buildNote(questionId))
                                .syncCall(getActivity());
                    }
                } catch (Exception e) {
                    AppLogger.error(this, e);
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Note result) {
                super.onPostExecute(result);
                mContextDelegate.dismissDialog(SavingNoteDialog.class);
                if (result != null) {
                    QuestionCache.getInstance().saveNote(noteId, result);
                    setResultState(false);
                    finish();
                } else {
                    UiUtils.showToast("笔记保存失败");
                }
            }
        }.execute();
    }

    /**
     * Builds the request body from the current screen. Content is empty for blank text, and there
     * is one image accessory per manager item in display order, each holding only its image id;
     * with no images the array is empty, not null.
     */
    private Note buildNote(int questionId) {
        Note newNote = new Note();
        newNote.setQuestionId(questionId);
        newNote.setContent(getContentText());
        NoteAccessary.ImageAccessary[] accessories = new NoteAccessary.ImageAccessary[imageManager.getCount()];
        for (int i = 0; i < imageManager.getCount(); i++) {
            accessories[i] = new NoteAccessary.ImageAccessary();
            accessories[i].setImageId(imageManager.getItem(i).getImageId());
        }
        newNote.setAccessories(accessories);
        return newNote;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Subscribes to dialog button clicks so onBroadcast can react to CancelWarningDialog.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent dialogButtonClickIntent = new DialogButtonClickIntent(intent);
            // A button click from the cancel warning shown by this activity discards the edits and
            // closes the screen. Other actions go to the base class.
            if (dialogButtonClickIntent.isShownBy(this, CancelWarningDialog.class)) {
                finish();
            }
        } else {
            super.onBroadcast(intent);
        }
    }

    /**
     * Always RESULT_OK; "state" is true after a delete and false after a save.
     */
    private void setResultState(boolean success) {
        Intent intent = new Intent();
        intent.putExtra("state", success);
        setResult(RESULT_OK, intent);
    }

    private boolean isNewNote() {
        return note == null || note.isEmpty();
    }

    private boolean hasChanges() {
        // For a new note the baseline text is empty, so any non-blank text counts as a change.
        String oldContent = isNewNote() ? "" : note.getContent();
        return imageAdded || !getContentText().equals(oldContent) || imagesChanged();
    }

    /**
     * Reports a change when an image of the loaded note is missing from the manager or the counts
     * differ, but only while allIdle holds. For example, a note with 2 images and 3 shown gives
     * true unless allIdle is false.
     */
    private boolean imagesChanged() {
        boolean hasImage = false;
        int count = 0;
        if (note != null && note.getAccessories() != null) {
            for (NoteAccessary accessary : note.getAccessories()) {
                if (accessary instanceof NoteAccessary.ImageAccessary) {
                    hasImage |= !imageManager.containsImage(((NoteAccessary.ImageAccessary) accessary).getImageId());
                    count++;
                }
            }
        }
        hasImage |= count != imageManager.getCount();
        return hasImage && imageManager.allIdle();
    }

    private String getRawText() {
        return inputView.getText().toString();
    }

    /**
     * Returns "" when the text is empty or whitespace only, so "  \n" counts as no content, while
     * "a " is kept as typed.
     */
    private String getContentText() {
        String text = getRawText();
        if (TextUtils.isEmpty(text.trim()) || isBlankText(text)) {
            return "";
        }
        return text;
    }

    /**
     * Matches strings made only of spaces, tabs and newlines, the empty string included: " \t"
     * gives true and " x" gives false.
     */
    private boolean isBlankText(String text) {
        String rule = "^[ \t\n]*$";
        Pattern p = Pattern.compile(rule);
        return p.matcher(text).find();
    }

    /**
     * When a connectivity broadcast reports connected, the image manager's batch is ended again; a
     * missing extra counts as disconnected.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isConnected = intent.getBooleanExtra("network_status", false);
            if (action.equals("network.status.change")) {
                if (isConnected) {
                    imageManager.endBatch(); // 需要在网络发生变化时执行的代码
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Unsaved changes open CancelWarningDialog with isNewNote() as its "state" argument; a
        // button click from it is handled in onBroadcast.
        if (hasChanges()) {
            mContextDelegate.showDialog(CancelWarningDialog.class, CancelWarningDialog.createArguments(isNewNote()));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Progress dialog shown by loadNote's request.
     */
    public static class LoadNoteDialog extends ProgressDialogFragment {
        public LoadNoteDialog() {

        }
    }

    /**
     * Progress dialog shared by create, update and the conflict fallback.
     */
    public static class SavingNoteDialog extends ProgressDialogFragment {
        public SavingNoteDialog() {
        }

        @Override
        protected String getLoadingMessage() {
            return "正在保存";
        }
    }

    /**
     * Back-press warning: a true "state" (a new note) picks the need_deleted message and false
     * picks need_save. The buttons read not_save and cancel.
     */
    public static class CancelWarningDialog extends AlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return messageText();
        }

        protected String messageText() {
            boolean state = getArguments().getBoolean("state");
            if (state == true) {
                return getString(R.string.need_deleted);
            } else {
                return getString(R.string.need_save);
            }
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return positiveText();
        }

        protected String positiveText() {
            return getString(R.string.not_save);
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return negativeText();
        }

        protected String negativeText() {
            return getString(R.string.cancel);
        }

        public static Bundle createArguments(boolean success) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("state", success);
            return bundle;
        }
    }
}
