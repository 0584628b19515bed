/*
 * Shows a two-level file list for a group chat or a lecture: top-level items, and the contents of
 * one opened folder. onCreate checks the intent extras, builds the views and then resolves
 * contentId and contentType, either directly from a lecture id or from the group's custom fields
 * through the IM SDK. It then creates a GroupFilePresenter, which loads pages and calls back
 * through the FileListView methods. The shared listLevel field picks which list, adapter and
 * offset every callback acts on, and currentDir holds the opened folder. Group admins and owners
 * also get upload, create-folder and long-press delete.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.im.timchat.model.GroupFile;
import com.vallenix.android.im.timchat.ui.customview.BaseCommonDialogFragment;
import com.vallenix.android.im.timchat.utils.FileUtil;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ArrayUtil;
import unnamed.CollectionUtil;
import unnamed.FileListView;
import unnamed.GroupFilePresenter;
import unnamed.OnLoadMoreListener;
import unnamed.R;
import unnamed.StringUtils2;
import unnamed.TimeFormatter;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

public class GroupFileListActivity extends BaseActivity implements FileListView {
    private TitleBar titleBarView;
    private ViewGroup headerView;
    private ViewGroup addFileMenu;
    private ViewGroup uploadFileView;
    private ViewGroup createDirView;
    private ViewGroup listContainer;
    /**
     * The static CreateDirDialog reaches the presenter through its host activity. Each instance
     * holds only the presenter it created.
     */
    private GroupFilePresenter fileManager;
    /**
     * Each level has its own list view and adapter, so switching levels only toggles visibility,
     * and the top-level items stay loaded while a folder is open.
     */
    private ListViewWithLoadMore topLevelList;
    private ListViewWithLoadMore secondLevelList;
    private GroupFileAdapter topLevelAdapter;
    private GroupFileAdapter secondLevelAdapter;

    /**
     * Null in lecture mode, which initFileManager uses to choose lecture handling over group
     * handling.
     */
    private String groupId;
    /**
     * Holds String.valueOf the long extra, so it reads "-1" when no lecture id was passed.
     */
    private String lectureId;
    /**
     * Set by initFileManager: the lecture id in lecture mode, or the group's ContentId custom
     * field, and passed to the presenter with contentType.
     */
    private String contentId;
    private String contentType;
    /**
     * Both this and lectureName are handed to OperateFileActivity when a file is opened; in group
     * mode they come from the group's custom fields, not the intent.
     */
    private String trumanCourse;
    private String lectureName;
    /**
     * Set asynchronously by the getSelfInfo callback, true only for the Admin and Owner roles.
     */
    private boolean isAdmin = false;
    private int listLevel = 0; // 0:top-level, 1: second-level
    /**
     * The folder opened from the top list. It supplies the level-1 title, the folder id for
     * paging, reloads and uploads, and the parent passed when a folder item is opened. Tapping a
     * plain top-level file resets it to null.
     */
    private GroupFile currentDir = null;

    /**
     * Maps a dotted lowercase suffix to an icon drawable. bindItemView looks up the suffix exactly
     * as it appears in the file name, and falls back to the ".unknown" entry when there is no
     * match.
     */
    public static final HashMap<String, Integer> FILE_TYPE_ICONS = new HashMap<>();

    static {
        //图片
        FILE_TYPE_ICONS.put(".jpg", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".png", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".jpeg", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".bmp", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".gif", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".exif", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".svg", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".psd", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".tiff", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".pcx", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".cdr", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".raw", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".eps", R.drawable.file_type_image);
        FILE_TYPE_ICONS.put(".tga", R.drawable.file_type_image);

        //视频
        FILE_TYPE_ICONS.put(".avi", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".mpeg", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".mpg", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".mpe", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".mov", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".rm", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".rmvb", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".wmv", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".mp4", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".3gp", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".mkv", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".flv", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".flash", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".f4v", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".m4v", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".dat", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".ts", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".mts", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".vob", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".asf", R.drawable.file_type_video);
        FILE_TYPE_ICONS.put(".asx", R.drawable.file_type_video);

        //音频
        FILE_TYPE_ICONS.put(".mp3", R.drawable.file_type_audio);
        FILE_TYPE_ICONS.put(".wav", R.drawable.file_type_audio);
        FILE_TYPE_ICONS.put(".wma", R.drawable.file_type_audio);
        FILE_TYPE_ICONS.put(".ogg", R.drawable.file_type_audio);
        FILE_TYPE_ICONS.put(".real", R.drawable.file_type_audio);
        FILE_TYPE_ICONS.put(".ape", R.drawable.file_type_audio);
        FILE_TYPE_ICONS.put(".mid", R.drawable.file_type_audio);
        FILE_TYPE_ICONS.put(".aif", R.drawable.file_type_audio);
        FILE_TYPE_ICONS.put(".au", R.drawable.file_type_audio);
        FILE_TYPE_ICONS.put(".aif", R.drawable.file_type_audio);
        FILE_TYPE_ICONS.put(".voc", R.drawable.file_type_audio);
        FILE_TYPE_ICONS.put(".svx", R.drawable.file_type_audio);

        //word
        FILE_TYPE_ICONS.put(".doc", R.drawable.file_type_word);
        FILE_TYPE_ICONS.put(".docm", R.drawable.file_type_word);
        FILE_TYPE_ICONS.put(".docx", R.drawable.file_type_word);
        FILE_TYPE_ICONS.put(".dotx", R.drawable.file_type_word);
        FILE_TYPE_ICONS.put(".dotm", R.drawable.file_type_word);
        FILE_TYPE_ICONS.put(".pages", R.drawable.file_type_word);
        FILE_TYPE_ICONS.put(".wps", R.drawable.file_type_word);
        FILE_TYPE_ICONS.put(".wpt", R.drawable.file_type_word);

        //ppt
        FILE_TYPE_ICONS.put(".dps", R.drawable.file_type_ppt);
        FILE_TYPE_ICONS.put(".dpt", R.drawable.file_type_ppt);
        FILE_TYPE_ICONS.put(".key", R.drawable.file_type_ppt);
        FILE_TYPE_ICONS.put(".ppt", R.drawable.file_type_ppt);
        FILE_TYPE_ICONS.put(".pptx", R.drawable.file_type_ppt);
        FILE_TYPE_ICONS.put(".pptm", R.drawable.file_type_ppt);
        FILE_TYPE_ICONS.put(".ppsx", R.drawable.file_type_ppt);
        FILE_TYPE_ICONS.put(".pptx", R.drawable.file_type_ppt);
        FILE_TYPE_ICONS.put(".potx", R.drawable.file_type_ppt);
        FILE_TYPE_ICONS.put(".potm", R.drawable.file_type_ppt);
        FILE_TYPE_ICONS.put(".ppam", R.drawable.file_type_ppt);
        FILE_TYPE_ICONS.put(".ppsm", R.drawable.file_type_ppt);

        //excel
        FILE_TYPE_ICONS.put(".xls", R.drawable.file_type_excel);
        FILE_TYPE_ICONS.put(".xlsx", R.drawable.file_type_excel);
        FILE_TYPE_ICONS.put(".xlsm", R.drawable.file_type_excel);
        FILE_TYPE_ICONS.put(".xltx", R.drawable.file_type_excel);
        FILE_TYPE_ICONS.put(".xltm", R.drawable.file_type_excel);
        FILE_TYPE_ICONS.put(".xlsb", R.drawable.file_type_excel);
        FILE_TYPE_ICONS.put(".xlam", R.drawable.file_type_excel);
        FILE_TYPE_ICONS.put(".numbers", R.drawable.file_type_excel);

        //pdf
        FILE_TYPE_ICONS.put(".pdf", R.drawable.file_type_pdf);

        //zip
        FILE_TYPE_ICONS.put(".zip", R.drawable.file_type_zip);
        FILE_TYPE_ICONS.put(".7z", R.drawable.file_type_zip);
        FILE_TYPE_ICONS.put(".gzip", R.drawable.file_type_zip);

        //rar
        FILE_TYPE_ICONS.put(".rar", R.drawable.file_type_rar);
        FILE_TYPE_ICONS.put(".arj", R.drawable.file_type_rar);
        FILE_TYPE_ICONS.put(".tar", R.drawable.file_type_rar);
        FILE_TYPE_ICONS.put(".jar", R.drawable.file_type_rar);

        //txt
        FILE_TYPE_ICONS.put(".txt", R.drawable.file_type_txt);

        //unknown
        FILE_TYPE_ICONS.put(".unknown", R.drawable.file_type_unknown);
    }

    /**
     * Group-only entry: passes a lecture id of -1 and null course and name, which
     * checkIntentParams reads as group mode.
     */
    public static void start(Activity context, String groupId) {
        start(context, groupId, -1, null, null);
    }

    /**
     * Either a non-empty groupId, or a lecture id of zero or more together with a non-empty course
     * and name, must be given, or onCreate finishes at once. The extra keys must match the ones
     * read in checkIntentParams.
     */
    public static void start(Activity context, String groupId, long lectureId, String trumanCourse,
            String lectureName) {
        Intent intent = new Intent(context, GroupFileListActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("lectureId", lectureId);
        intent.putExtra("trumanCourse", trumanCourse);
        intent.putExtra("lectureName", lectureName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_file);
        // On invalid extras, show a toast and finish; the return keeps initViews and
        // initFileManager from running on a finishing activity.
        if (!checkIntentParams()) {
            UiUtils.showToast(this, getString(R.string.illegal_operation));
            finish();
            return;
        }
        // Views must exist before initFileManager, because both the SDK callbacks and the
        // presenter callbacks touch addFileMenu, titleBarView and the lists.
        initViews();
        initFileManager();
    }

    /**
     * Besides validating, fills groupId, lectureId, trumanCourse and lectureName. It fails only
     * when there is no groupId and the lecture id is negative, or in lecture mode when the course
     * or the name is empty. For example, groupId null, lectureId 42, course "c" and name null
     * gives false. A non-empty groupId passes with no more checks, since the group's own data is
     * checked later.
     */
    private boolean checkIntentParams() {
        boolean pass = true;
        groupId = getIntent().getStringExtra("groupId");
        long lectureIdTemp = getIntent().getLongExtra("lectureId", -1);
        lectureId = String.valueOf(lectureIdTemp);
        if (StringUtils2.isEmpty(groupId) && lectureIdTemp < 0) { // 小组Id和讲义Id都不存在
            pass = false;
        } else if (StringUtils2.isEmpty(groupId)) { // 小组不存在，传过来的是讲义Id
            trumanCourse = getIntent().getStringExtra("trumanCourse");
            lectureName = getIntent().getStringExtra("lectureName");
            if (StringUtils2.isEmpty(trumanCourse) || StringUtils2.isEmpty(lectureName)) {
                pass = false;
            }
        }
        return pass;
    }

    private void initFileManager() {
        // Lecture mode stays read-only: the add menu is hidden, and no title-bar add button or
        // context menu is registered. It requests the first root page at offset 0.
        if (StringUtils2.isEmpty(groupId)) { // 非群聊，lecture文件管理
            addFileMenu.setVisibility(View.GONE);
            contentId = lectureId;
            contentType = "0";
            fileManager = new GroupFilePresenter(this, this, contentId, contentType);
            fileManager.loadRootFiles(0);
        } else { // 群聊
            // Two SDK requests run at the same time: self info decides the admin UI, and detail
            // info decides the content ids and creates the presenter. Their callbacks may arrive
            // in either order.
            TIMGroupManagerExt.getInstance().getSelfInfo(groupId, new TIMValueCallBack() {

                @Override
                public void onError(int i, String s) {
                    // On failure the user is treated as a non-admin: only the menu is hidden, and
                    // the list can still load.
                    addFileMenu.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(Object o) {
                    onSelfInfo((TIMGroupSelfInfo) o);
                }

                public void onSelfInfo(TIMGroupSelfInfo selfInfo) {
                    // Admins and owners get the add button, the title-bar listener and long-press
                    // delete on both lists. Other members only get the menu hidden here.
                    isAdmin = selfInfo.getRole() == TIMGroupMemberRoleType.Admin
                            || selfInfo.getRole() == TIMGroupMemberRoleType.Owner;
                    if (isAdmin) {
                        titleBarView.setRightImage(R.drawable.ic_add);
                        titleBarView.setListener(titleBarListener);
                        registerForContextMenu(topLevelList);
                        registerForContextMenu(secondLevelList);
                    } else {
                        addFileMenu.setVisibility(View.GONE);
                    }
                }
            });
            List<String> groupIds = new ArrayList<>();
            groupIds.add(groupId);
            // Requests details for a single-id list, so only index 0 of the result is read.
            TIMGroupManagerExt.getInstance().getGroupDetailInfo(groupIds, new TIMValueCallBack() {
                @Override
                public void onError(int i, String s) {
                    finish();
                    UiUtils.showToast(GroupFileListActivity.this, getString(R.string.illegal_operation));
                }

                @Override
                public void onSuccess(final Object o) {
                    onGroupDetailInfo((List)o);
                }

                public void onGroupDetailInfo(final List<TIMGroupDetailInfo> groupInfoList) {
                    // The custom map values are byte arrays, and ContentId, ContentType and
                    // TrumanCourse must all be present and non-empty, or the screen closes with a
                    // toast.
                    if (CollectionUtil.isEmpty(groupInfoList)
                            || CollectionUtil.isEmpty(groupInfoList.get(0).getCustom())
                            || ArrayUtil.isEmpty(
                                    groupInfoList.get(0).getCustom().get("ContentId"))
                            || ArrayUtil.isEmpty(
                                    groupInfoList.get(0).getCustom().get("ContentType"))
                            || ArrayUtil.isEmpty(
                                    groupInfoList.get(0).getCustom().get("TrumanCourse"))) {
                        // 字段缺失，无法获取群聊信息
                        UiUtils.showToast(GroupFileListActivity.this, getString(R.string.illegal_operation));
                        finish();
                        return;
                    } else {
                        // Byte arrays become strings through new String(byte[]), which uses the
                        // platform default charset.
                        contentId = new String(groupInfoList.get(0).getCustom().get("ContentId"));
                        contentType = new String(groupInfoList.get(0).getCustom().get("ContentType"));
                        trumanCourse = new String(
                                groupInfoList.get(0).getCustom().get("TrumanCourse"));
                        // Type "0" takes the display name from ContentName and type "1" from
                        // GroupName, each of which must be non-empty. Any other type proceeds with
                        // lectureName left null.
                        switch (contentType) {
                            case "0":
                                if (ArrayUtil.isEmpty(
                                        groupInfoList.get(0).getCustom().get("ContentName"))) {
                                    UiUtils.showToast(GroupFileListActivity.this, getString(R.string.illegal_operation));
                                    finish();
                                    return;
                                }
                                lectureName = new String(
                                        groupInfoList.get(0).getCustom().get("ContentName"));
                                break;
                            case "1":
                                if (ArrayUtil.isEmpty(
                                        groupInfoList.get(0).getCustom().get("GroupName"))) {
                                    UiUtils.showToast(GroupFileListActivity.this, getString(R.string.illegal_operation));
                                    finish();
                                    return;
                                }
                                lectureName = new String(
                                        groupInfoList.get(0).getCustom().get("GroupName"));
                                break;
                            default:;
                        }
                    }
                    // In group mode the presenter exists only from here on, so fileManager stays
                    // null until this callback succeeds.
                    fileManager = new GroupFilePresenter(GroupFileListActivity.this, GroupFileListActivity.this,
                            contentId, contentType);
                    fileManager.loadRootFiles(0);
                }
            });

        }
    }

    /**
     * Bound only for admins in group mode, and again from back navigation through
     * bindTitleBarListener.
     */
    TitleBar.DefaultTitleBarListener titleBarListener = new TitleBar.DefaultTitleBarListener() {
        @Override
        public void onRightClick() {
            // At the top level the right button opens the two-choice add menu and turns into a
            // close icon. The menu is hidden again by tapping its backdrop or by choosing an
            // option. Inside a folder, only upload is offered, and it goes straight to the picker.
            if (listLevel == 0) {
                addFileMenu.setVisibility(View.VISIBLE);
                titleBarView.setRightImage(R.drawable.title_bar_close);

                uploadFileView.setOnClickListener((view) -> pickFileToUpload());
                createDirView.setOnClickListener((view) -> showCreateDirDialog());
            } else {
                addFileMenu.setVisibility(View.GONE);
                pickFileToUpload();
            }
        }

        @Override
        public boolean onBackClick() {
            // Leaving a folder does not reload the top list, whose adapter still holds its items;
            // the folder offset is reset so the next folder starts paging from zero. Returning
            // true marks the click as handled.
            if (listLevel == 1) {
                listLevel = 0;
                fileManager.resetFolderOffset();
                titleBarView.setTitle(getString(R.string.group_file));
                refreshListVisibility();
                bindTitleBarListener();
            } else {
                finish();
            }
            return true;
        }
    };

    /**
     * Closes the add menu, restores the add icon, and opens a picker for any MIME type. Request
     * code 100 is the one onActivityResult matches.
     */
    private void pickFileToUpload() {
        addFileMenu.setVisibility(View.GONE);
        titleBarView.setRightImage(R.drawable.ic_add);

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("*/*");
        startActivityForResult(pickIntent, 100);
    }

    /**
     * The dialog is shown by class through the delegate; its positive button reaches the presenter
     * through this activity.
     */
    private void showCreateDirDialog() {
        addFileMenu.setVisibility(View.GONE);
        titleBarView.setRightImage(R.drawable.ic_add);
        mContextDelegate.showDialog(CreateDirDialog.class);
    }

    private void initViews() {
        titleBarView = (TitleBar) findViewById(R.id.title_bar);
        // Inflated once without a parent, and reused as the single list header each time showFiles
        // finds items.
        headerView = (ViewGroup) View.inflate(this, R.layout.view_list_header, null);
        addFileMenu = (ViewGroup) findViewById(R.id.add_group_file_menu);
        // Tapping the menu's backdrop dismisses it and puts the add icon back.
        addFileMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFileMenu.setVisibility(View.GONE);
                titleBarView.setRightImage(R.drawable.ic_add);
            }
        });
        uploadFileView = (ViewGroup) findViewById(R.id.upload_file);
        createDirView = (ViewGroup) findViewById(R.id.create_dir);

        listContainer = (ViewGroup) findViewById(R.id.list_container);
        topLevelList = (ListViewWithLoadMore) findViewById(R.id.top_level_list);
        topLevelAdapter = new GroupFileAdapter(this);
        topLevelList.setAdapter(topLevelAdapter);

        secondLevelList = (ListViewWithLoadMore) findViewById(R.id.second_level_list);
        secondLevelAdapter = new GroupFileAdapter(this);
        secondLevelList.setAdapter(secondLevelAdapter);

        topLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupFile file = topLevelAdapter.getItem(position);
                // Opening a folder only records it and requests page 0. The view switches to level
                // 1 only when onFilesLoaded later reports level 1.
                if (file.isDir()) {
                    currentDir = file;
                    fileManager.loadFolderFiles(file.getId(), 0);
                } else {
                    currentDir = null;
                    OperateFileActivity.start(GroupFileListActivity.this, trumanCourse, lectureName, null, file);
                }
            }
        });

        secondLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupFile file = secondLevelAdapter.getItem(position);
                // Items here are always handed to OperateFileActivity with currentDir as their
                // parent; there is no folder check at this level.
                OperateFileActivity.start(GroupFileListActivity.this, trumanCourse, lectureName, currentDir, file);
            }
        });
        // Starts at level 0, with the second-level list hidden.
        refreshListVisibility();
        titleBarView.setTitle(getString(R.string.group_file));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // One Delete entry, with id Menu.FIRST, serves both lists, since both are registered for
        // the same menu.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(R.string.delete));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The adapter is chosen by listLevel, and menuInfo.position is used directly as its index.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        GroupFile groupFile = null;
        if (listLevel == 0) {
            groupFile = topLevelAdapter.getItem(menuInfo.position);
        } else {
            groupFile = secondLevelAdapter.getItem(menuInfo.position);
        }
        switch (item.getItemId()) {
            case Menu.FIRST:
                if (groupFile != null) {
                    // Folders and plain files go to separate presenter delete calls, keyed by the
                    // item id.
                    if (groupFile.isDir()) {
                        fileManager.deleteFolder(groupFile.getId());
                    } else {
                        fileManager.deleteFile(groupFile.getId());
                    }
                }
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // Converts the picked content URI to a file path. An empty result shows a
                    // "file does not exist" toast and uploads nothing.
                    String path = FileUtil.getPathFromUri(this, data.getData());
                    if (StringUtils2.isEmpty(path)) {
                        UiUtils.showToast(GroupFileListActivity.this, "文件不存在");
                    } else {
                        File file = new File(path);
                        // At the top level, uploads go to the root with folder id -1; inside a
                        // folder they go to currentDir.
                        if (listLevel == 0) {
                            fileManager.uploadFile(-1, file);
                        } else {
                            fileManager.uploadFile(currentDir.getId(), file);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Static, so the fragment can be created by class. A name that is blank or only whitespace
     * keeps the dialog open with a prompt. Otherwise the dialog dismisses and passes the text as
     * typed, untrimmed, to the host's presenter.
     */
    public static class CreateDirDialog extends BaseCommonDialogFragment {

        private EditText dirNameInput;

        @Override
        protected Dialog createDialog() {
            return new Dialog(getFbActivity(), android.R.style.Theme_Dialog);
        }

        @Override
        protected void setupDialog(Dialog dialog) {
            dirNameInput = (EditText)dialog.findViewById(R.id.edit_dir_name);
        }

        @Override
        protected String getPositiveText() {
            return "创建";
        }

        @Override
        protected String getNegativeText() {
            return "取消";
        }

        @Override
        protected void onPositiveClick() {
            String dirName = dirNameInput.getText().toString();
            if (StringUtils2.isBlank(dirName)) {
                UiUtils.showToast(getFbActivity(), "请输入新文件夹名称");
            } else {
                dismiss();
                ((GroupFileListActivity) getActivity()).fileManager.createFolder(dirName);
            }
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.dialog_create_new_dir;
        }
    }

    /**
     * Shown and dismissed by class through showUploadingDialog and dismissUploadingDialog, which
     * the presenter drives.
     */
    public static class UploadingDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return "正在上传";
        }
    }

    /**
     * One instance per level, and both render rows the same way; only the data differs.
     */
    class GroupFileAdapter extends ViewListAdapter<GroupFile> {

        public GroupFileAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.item_group_file;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            // Inflates a new row with no parent on each call; convertView is not reused here.
            return LayoutInflater.from(context).inflate(R.layout.item_group_file, null);
        }

        @Override
        protected void bindItemView(int i, View view) {
            ImageView fileIcon = (ImageView)view.findViewById(R.id.file_icon);
            TextView fileName = (TextView)view.findViewById(R.id.file_name);
            TextView updateTime = (TextView)view.findViewById(R.id.update_time);
            ImageView rightArrow = (ImageView)view.findViewById(R.id.right_arrow);

            GroupFile file = getItem(i);
            String fileSuffix = "";
            // Folders show the folder icon and a visible arrow. Files use INVISIBLE for the arrow,
            // which keeps its space so the rows stay aligned.
            if (file.isDir()) {
                fileIcon.setImageResource(R.drawable.ic_dir);
                rightArrow.setVisibility(View.VISIBLE);
            } else {
                if (!file.getName().contains(".")) {
                    fileIcon.setImageResource(FILE_TYPE_ICONS.get(".unknown"));
                } else {
                    // The suffix runs from the last dot and includes it. For example,
                    // "notes.v2.docx" gives ".docx" and the word icon, "archive.tar.gz" gives
                    // ".gz", which is unmapped, so the unknown icon, and "README" has no dot and
                    // gets the unknown icon above.
                    fileSuffix = file.getName().substring(file.getName().lastIndexOf("."));
                    if (FILE_TYPE_ICONS.containsKey(fileSuffix)) {
                        fileIcon.setImageResource(FILE_TYPE_ICONS.get(fileSuffix));
                    } else {
                        fileIcon.setImageResource(FILE_TYPE_ICONS.get(".unknown"));
                    }
                }
                rightArrow.setVisibility(View.INVISIBLE);
            }

            fileName.setText(file.getName());
            // Shows the file's updated time as formatted by TimeFormatter.formatSmart.
            updateTime.setText(TimeFormatter.formatSmart(file.getUpdatedTime()));
        }
    }

    /**
     * The presenter reports the level each page belongs to. On a change, the level switches, the
     * folder offset resets and the lists toggle. On entering a folder, the title becomes the
     * folder's name and the previous folder's items are cleared. The page is then appended to the
     * active adapter. For example, tapping a folder at level 0 yields a level-1 page that
     * switches, clears and adds, while a later level-1 page only appends.
     */
    @Override
    public void onFilesLoaded(List<GroupFile> files, int level) {
        if (level != listLevel) {
            listLevel = level;
            fileManager.resetFolderOffset();
            refreshListVisibility();
            if (level == 1) {
                titleBarView.setTitle(currentDir.getName());
                secondLevelAdapter.clearItems();
                secondLevelAdapter.notifyDataSetChanged();
            }
        }
        if (listLevel == 0) {
            showFiles(files, topLevelAdapter);
        } else {
            showFiles(files, secondLevelAdapter);
        }
    }

    /**
     * Appends and never replaces; clearing is left to reloadFiles and the level switch in
     * onFilesLoaded. An adapter that is empty after appending shows a level-specific empty
     * message. Otherwise the header is cleared and added again, so it appears once.
     */
    public void showFiles(List<GroupFile> files, GroupFileAdapter adapter) {
        if (!CollectionUtil.isEmpty(files)) {
            adapter.addItems(files);
        }

        if (adapter.getDataCount() == 0) {
            if (listLevel == 0) {
                UiUtils.showEmptyView(listContainer, getString(R.string.group_file_none));
            } else {
                UiUtils.showEmptyView(listContainer, getString(R.string.dir_file_none));
            }
        } else {
            UiUtils.removeEmptyView(listContainer);
            adapter.notifyDataSetChanged();
            adapter.clearHeaderViews();
            adapter.addHeaderView(headerView);
        }
    }

    public void refreshListVisibility() {
        // Clears any empty message first, so one level's "no files" view does not linger over the
        // other level.
        UiUtils.removeEmptyView(listContainer);
        if (listLevel == 0) {
            secondLevelList.setVisibility(View.GONE);
            topLevelList.setVisibility(View.VISIBLE);
            // With fewer than 15 top-level items loaded, the load-more footer is removed from the
            // top list.
            if (topLevelAdapter.getDataCount() < 15) {
                stopLoadMore();
            }
        } else {
            topLevelList.setVisibility(View.GONE);
            secondLevelList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoading(int level, boolean loading) {
        // Uses the level passed by the presenter rather than listLevel, so the indicator lands on
        // the list the request belongs to.
        if (level == 0) {
            topLevelList.setLoading(loading);
        } else {
            secondLevelList.setLoading(loading);
        }
    }

    @Override
    public void setLoadMoreListener() {
        // Binds paging to the list of the current level. The top list continues from the root
        // offset; the folder list continues from the folder offset within currentDir.
        if (listLevel == 0) {
            topLevelList.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    fileManager.loadRootFiles(fileManager.getRootOffset());
                }
            });
        } else {
            secondLevelList.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    fileManager.loadFolderFiles(currentDir.getId(), fileManager.getFolderOffset());
                }
            });
        }
    }

    @Override
    public void stopLoadMore() {
        // Acts on whichever list matches listLevel at the time of the call.
        if (listLevel == 0) {
            topLevelList.removeLoadMoreView();
        } else {
            secondLevelList.removeLoadMoreView();
        }
    }

    @Override
    public void showLoadingDialog() {
        // Fully qualified, because the unqualified BaseActivity that this class extends resolves
        // to this package's own class.
        mContextDelegate.showDialog(com.vallenix.android.base.activity.BaseActivity.LoadingDataDialog.class);
    }

    @Override
    public void dismissLoadingDialog() {
        mContextDelegate.dismissDialog(com.vallenix.android.base.activity.BaseActivity.LoadingDataDialog.class);
    }

    @Override
    public void showUploadingDialog() {
        mContextDelegate.showDialog(UploadingDialog.class);
    }

    @Override
    public void dismissUploadingDialog() {
        mContextDelegate.dismissDialog(UploadingDialog.class);
    }

    @Override
    public void reloadFiles() {
        // Refreshes the current level from scratch: it resets that level's offset, empties the
        // adapter and notifies so the stale rows vanish, then requests page 0 again. At level 1 it
        // reuses currentDir's id.
        if (listLevel == 0) {
            fileManager.resetRootOffset();
            topLevelAdapter.clearItems();
            topLevelAdapter.notifyDataSetChanged();
            fileManager.loadRootFiles(0);
        } else {
            fileManager.resetFolderOffset();
            secondLevelAdapter.clearItems();
            secondLevelAdapter.notifyDataSetChanged();
            fileManager.loadFolderFiles(currentDir.getId(), 0);
        }
    }

    @Override
    public void bindTitleBarListener() {
        titleBarView.setListener(titleBarListener);
    }

    /**
     * Like the title bar's back click: at level 1 it returns to the still-loaded top list and
     * resets the folder offset, and only at level 0 does it finish.
     */
    @Override
    public void onBackPressed() {
        if (listLevel == 0) {
            finish();
        } else {
            listLevel = 0;
            fileManager.resetFolderOffset();
            refreshListVisibility();
            bindTitleBarListener();
        }
    }
}
