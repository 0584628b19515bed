package com.vallenix.android.dialog;

import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;

/**
 * 加载中对话框, 子类通过getLoadingMessage给出文字
 */
public class ProgressDialogFragment extends FbProgressDialogFragment {
}
