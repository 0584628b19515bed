/*
 * Renders one row of a group-file list. The row holds an optional selection checkbox, an icon
 * picked from the file extension, the file name, a sender and optional group label, and a
 * formatted size. The caller supplies a FileInfo and a selectable flag through setFileInfo, which
 * redraws everything; setChecked later updates only the checkbox. The checked state is stored on
 * the FileInfo rather than on the view, so binding the view to another FileInfo shows that item's
 * own state.
 */
package com.vallenix.android.im.timchat.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.im.timchat.ui.GroupFileListActivity;

import unnamed.R;
import unnamed.StorageUtil;
import unnamed.StringUtils2;

/**
 * 群文件下载列表项
 * 
 */
public class DownloadGroupFileItemView extends FbLinearLayout {
    private ImageView selectIcon;
    private ImageView fileIcon;
    private TextView fileNameView;
    private TextView filePathView;
    private TextView fileSizeView;
    
    private FileInfo fileInfo;
    private boolean selectable;

	public DownloadGroupFileItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownloadGroupFileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadGroupFileItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        
        inflater.inflate(R.layout.item_download_group_file, this, true);
        Injector.inject(this, this);

        selectIcon = (ImageView) findViewById(R.id.select_icon);
        fileIcon = (ImageView) findViewById(R.id.file_icon);
        fileNameView = (TextView) findViewById(R.id.file_name);
        filePathView = (TextView) findViewById(R.id.file_path);
        fileSizeView = (TextView) findViewById(R.id.file_size);
        
        // Starts with an empty FileInfo until setFileInfo supplies one.
        fileInfo = new FileInfo();
    }

    public void setFileInfo(FileInfo fileInfo, boolean selectable) {
        this.fileInfo = fileInfo;
        this.selectable = selectable;
        refresh();
    }
    
    private void refresh() {
        // A null FileInfo leaves the row unchanged.
        if (fileInfo != null) {
            updateCheckbox();
            
            // A name without a dot gets the .unknown icon.
            if (!fileInfo.getFileName().contains(".")) {
                fileIcon.setImageResource(GroupFileListActivity.FILE_TYPE_ICONS.get(".unknown"));
            } else {
                // The extension runs from the last dot, dot included: report.final.pdf gives .pdf.
                // An extension missing from FILE_TYPE_ICONS also falls back to .unknown.
                String ext = fileInfo.getFileName().substring(fileInfo.getFileName().lastIndexOf("."));
                if (GroupFileListActivity.FILE_TYPE_ICONS.containsKey(ext)) {
                    fileIcon.setImageResource(GroupFileListActivity.FILE_TYPE_ICONS.get(ext));
                } else {
                    fileIcon.setImageResource(GroupFileListActivity.FILE_TYPE_ICONS.get(".unknown"));
                }
            }
            
            fileNameView.setText(fileInfo.getFileName());
            // The group part is appended only when the group name is non-empty. The result after
            // the prefix is "sender - group", or just the sender.
            if (!StringUtils2.isEmpty(fileInfo.getGroupName())) {
                filePathView.setText("来自  " + fileInfo.getSenderName() + " - " + fileInfo.getGroupName());
            } else {
                filePathView.setText("来自  " + fileInfo.getSenderName());
            }
            fileSizeView.setText(StorageUtil.formatSize(fileInfo.getFileSize()));
        }
    }
    
    private void updateCheckbox() {
        // When the row is not selectable, the checkbox is removed from layout with GONE, not just
        // hidden, whatever the checked flag says.
        if (selectable) {
            selectIcon.setVisibility(View.VISIBLE);
            if (fileInfo.isChecked()) {
                selectIcon.setImageResource(R.drawable.checkbox_checked);
            } else {
                selectIcon.setImageResource(R.drawable.checkbox_normal);
            }
        } else {
            selectIcon.setVisibility(View.GONE);
        }
    }

    public void setChecked(boolean checked) {
        // Writes into the current FileInfo, so the new state survives a later refresh or a rebind
        // of the same FileInfo.
        fileInfo.setChecked(checked);
        updateCheckbox();
    }
    
    /**
     * Plain data holder for one file. Every field except checked is fixed at construction, and the
     * no-argument constructor leaves the strings null and the numbers zero.
     */
    public static class FileInfo {
        private String fileName;
        private String fileUrl;
        private String senderName;
        private String groupName;
        private long fileSize;
        private long modifiedTime;
        private boolean checked;
        
        public FileInfo() { }

        public FileInfo(String fileName, String fileUrl, String senderName, String groupName,
                long fileSize, long modifiedTime) {
            this.fileName = fileName;
            this.fileUrl = fileUrl;
            this.senderName = senderName;
            this.groupName = groupName;
            this.fileSize = fileSize;
            this.modifiedTime = modifiedTime;
        }
        public String getFileName() {
            return fileName;
        }
        public String getFileUrl() {
            return fileUrl;
        }
        public String getSenderName() {
            return senderName;
        }
        public String getGroupName() {
            return groupName;
        }
        public long getFileSize() {
            return fileSize;
        }
        public long getModifiedTime() {
            return modifiedTime;
        }
        public boolean isChecked() {
            return checked;
        }
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
