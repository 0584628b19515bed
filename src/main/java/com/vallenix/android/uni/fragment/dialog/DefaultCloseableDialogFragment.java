/*
 * Declares an abstract FbDialogFragment subclass with no members of its own.
 */
package com.vallenix.android.uni.fragment.dialog;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

public abstract class DefaultCloseableDialogFragment extends FbDialogFragment {
}
