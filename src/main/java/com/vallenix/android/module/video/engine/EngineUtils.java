/*
 * Parses raw source bytes, read according to dataFormat, into an EpisodeMeta via native code.
 */
package com.vallenix.android.module.video.engine;

import com.vallenix.android.module.video.data.EpisodeMeta;

public class EngineUtils {
    public static native EpisodeMeta parse(byte[] sourceData, int dataFormat);
}
