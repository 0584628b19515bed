/*
 * Shows one group file and lets the user download it or, once it is on the device, open it or
 * delete the local copy. The course name, group name, optional directory and file come in as
 * intent extras; those names plus the file name are what GroupFileDownloader checks to choose
 * which controls appear, and what GroupFileHelper is built with. Download progress arrives as
 * broadcasts registered in onCreateBroadcastConfig, and onBroadcast shows a toast for each one.
 * Delete results come back through the GroupFileActionView callbacks, and a successful delete
 * swaps the controls back to the download button.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.im.timchat.model.GroupFile;

import unnamed.R;
import unnamed.BroadcastRegistry;
import unnamed.GroupFileActionView;
import unnamed.GroupFileDownloader;
import unnamed.GroupFileHelper;
import unnamed.StorageUtil;
import unnamed.StringUtils2;
import unnamed.UiUtils;

public class OperateFileActivity extends BaseActivity implements GroupFileActionView {

    private TitleBar titleBar;
    private ImageView fileIcon;
    private TextView fileName;
    private TextView operateButton;

    private GroupFile dir;
    private GroupFile operateFile;
    private String courseName;
    private String groupName;
    private GroupFileHelper presenter;

    /**
     * The keys "trumanCourse" and "lectureOrGroupName" must match parseArguments; dir may be null
     * and is then passed on as a null directory name.
     */
    public static void start(Activity activity, String trumanCourse, String groupName, GroupFile dir, GroupFile file){
        Intent intent = new Intent(activity, OperateFileActivity.class);
        intent.putExtra("trumanCourse", trumanCourse);
        intent.putExtra("lectureOrGroupName", groupName);
        intent.putExtra("dir", dir);
        intent.putExtra("operateFile", file);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_file);

        if(!parseArguments()){
            UiUtils.showToast(this, getString(R.string.illegal_operation));
            finish();
            return;
        }
        initViews();
    }

    /**
     * Course name, group name and file are required, while dir is optional.
     */
    private boolean parseArguments(){
        courseName = getIntent().getStringExtra("trumanCourse");
        groupName = getIntent().getStringExtra("lectureOrGroupName");
        dir = getIntent().getParcelableExtra("dir");
        operateFile = getIntent().getParcelableExtra("operateFile");
        if (StringUtils2.isEmpty(courseName) || StringUtils2.isEmpty(groupName) || operateFile == null){
            return false;
        }

        return true;
    }

    private void initViews(){
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        fileIcon = (ImageView) findViewById(R.id.file_icon);
        fileName = (TextView) findViewById(R.id.file_name);
        operateButton = (TextView) findViewById(R.id.operate_file);

        titleBar.setTitle(operateFile.getName());
        if (operateFile.isDir()){
            fileIcon.setImageResource(R.drawable.ic_dir);
        } else {
            // A name without a dot gets the ".unknown" icon; otherwise the suffix runs from the
            // last dot, so "notes.v2.pdf" looks up ".pdf", and a suffix with no entry in
            // FILE_TYPE_ICONS also falls back to ".unknown".
            if (!operateFile.getName().contains(".")){
                fileIcon.setImageResource(GroupFileListActivity.FILE_TYPE_ICONS.get(".unknown"));
            } else {
                String postfix = operateFile.getName().substring(operateFile.getName().lastIndexOf("."));
                if (GroupFileListActivity.FILE_TYPE_ICONS.containsKey(postfix)) {
                    fileIcon.setImageResource(GroupFileListActivity.FILE_TYPE_ICONS.get(postfix));
                } else {
                    fileIcon.setImageResource(GroupFileListActivity.FILE_TYPE_ICONS.get(".unknown"));
                }
            }
        }
        fileName.setText(operateFile.getName());

        presenter = new GroupFileHelper(this, this, courseName, groupName, dir == null ? null : dir.getName());

        // The initial controls depend on whether the downloader already has this file under the
        // same course, group and directory names.
        if (GroupFileDownloader.getInstance().isDownloaded(courseName, groupName, dir == null ? null : dir.getName(), operateFile.getName())){
            showOpenButton();
        } else {
            showDownloadButton();
        }
    }

    /**
     * The button label includes the file size from StorageUtil.formatSize; a tap only asks the
     * helper to start the download, and the outcome arrives later as a broadcast.
     */
    private void showDownloadButton(){
        titleBar.setRightTextMode(false);
        operateButton.setText(getString(R.string.download) + "（" + StorageUtil.formatSize(operateFile.getLength()) + "）");
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.downloadFile(operateFile.getFileId(), operateFile.getName());
            }
        });
    }

    /**
     * Switches the title bar to the delete action and the main button to open; delete results come
     * back through onDeleted or onDeleteFailed.
     */
    private void showOpenButton(){
        titleBar.setRightTextMode(true);
        titleBar.setRightImage(R.drawable.title_bar_delete);
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                presenter.deleteLocalFile(operateFile.getName());
            }
        });
        operateButton.setText(getString(R.string.open));
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openFile(operateFile.getName());
            }
        });
    }

    @Override
    public void onDeleted() {
        UiUtils.showToast(this, "删除文件成功");
        // After a delete the screen offers the download again, with the size label rebuilt.
        showDownloadButton();
    }

    @Override
    public void onDeleteFailed() {
        UiUtils.showToast(this, "删除文件失败");
    }

    @Override
    public void onFileMissing() {
        // Only a toast is shown; the current controls stay as they are.
        UiUtils.showToast(this, "文件不存在");
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Registers this activity for five download actions, each handled by a branch in
        // onBroadcast.
        return super.onCreateBroadcastConfig()
                .addReceiver("action.download.file.add", this)
                .addReceiver("action.download.file.succ", this)
                .addReceiver("action.download.file.fail", this)
                .addReceiver("action.download.file.exist", this)
                .addReceiver("action.download.file.in.progress", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        // The name from the broadcast is used only in the toast text, so a toast names whichever
        // file the broadcast reports.
        String fileName = intent.getStringExtra("key.group.file.name");
        if ("action.download.file.add".equals(intent.getAction())){
            UiUtils.showToast(this, "开始下载：" + fileName);
        } else if ("action.download.file.succ".equals(intent.getAction())){
            UiUtils.showToast(this, fileName + "下载成功");
            // Before switching controls, the downloader is asked again about this screen's own
            // file, so a success broadcast for another file leaves the buttons unchanged.
            if (GroupFileDownloader.getInstance().isDownloaded(courseName, groupName, dir == null ? null : dir.getName(), operateFile.getName())){
                showOpenButton();
            }
        } else if ("action.download.file.fail".equals(intent.getAction())){
            UiUtils.showToast(this, fileName + "下载失败");
        } else if ("action.download.file.exist".equals(intent.getAction())){
            UiUtils.showToast(this, fileName + "已存在");
        } else if ("action.download.file.in.progress".equals(intent.getAction())){
            UiUtils.showToast(this, fileName + "正在下载中");
        }
    }
}
