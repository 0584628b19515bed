/*
 * Shows a fixed notice that the paper was downloaded and where to find the PDF. It supplies a
 * title, a message and a positive label, with a null negative label.
 */
package com.vallenix.android.uni.fragment.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class JamPaperDownloadTipsDialog extends FbAlertDialogFragment {

    @Override
    protected String getTitle() {
        return "说明";
    }

    @Override
    protected CharSequence getMessage() {
        return "试卷已下载，点击首页右上角，进入\"试卷缓存\"查看pdf试卷，请考试结束前在App中手动输入答案，获得模考报告";
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return "知道了";
    }

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return null;
    }


}
