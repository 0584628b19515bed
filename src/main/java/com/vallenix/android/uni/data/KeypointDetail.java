/*
 * Bundles one Keypoint with an integer frequency and a path array of Keypoints. All three are
 * plain fields with getters and setters, and the array is stored and returned as given.
 */
package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

public class KeypointDetail extends BaseData {

    private Keypoint keypoint;
    private int frequency;
    private Keypoint[] path;

    public Keypoint getKeypoint() {
        return keypoint;
    }

    public void setKeypoint(Keypoint keypoint) {
        this.keypoint = keypoint;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public Keypoint[] getPath() {
        return path;
    }

    public void setPath(Keypoint[] path) {
        this.path = path;
    }
}
