/*
 * Gives this package its own subclass of FbAlertDialogFragment, adding no behavior.
 */
package com.vallenix.android.uni.fragment.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class AlertDialogFragment extends FbAlertDialogFragment {
}
