/*
 * Makes the shared progress dialog fragment available in this package unchanged.
 */
package com.vallenix.truman.fragment.dialog;

import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;

public class ProgressDialogFragment extends FbProgressDialogFragment {
}
