/*
 * Makes the shared alert dialog fragment available in this package without changing it.
 */
package com.vallenix.truman.fragment.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class AlertDialogFragment extends FbAlertDialogFragment {
}
