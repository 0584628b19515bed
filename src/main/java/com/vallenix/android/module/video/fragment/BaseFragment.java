/*
 * Shared base for the video-module fragments, adding no members to FbFragment.
 */
package com.vallenix.android.module.video.fragment;

import com.vallenix.android.common.fragment.FbFragment;

public class BaseFragment extends FbFragment {
}
