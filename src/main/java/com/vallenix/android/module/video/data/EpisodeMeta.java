/*
 * Describes a recorded episode: its id, its duration in milliseconds, the raw originalMeta text,
 * the counts of cmd, rtp and video chunks, and a data version. valueOf is the way in from JSON
 * text, using the shared Gson from GsonUtils. The other members are plain getters and setters over
 * the parsed fields.
 */
package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

import unnamed.GsonUtils;

public class EpisodeMeta extends BaseData {

	public static final int VERSION_INIT = 0;
	public static final int VERSION_NEW_RTP = 1;

	private long id;
	private String originalMeta;
	private long durationMs;
	private int cmdChunkCount;
	private int rtpChunkCount;
	private int videoChunkCount;

	/**
	 * This field starts at VERSION_INIT, so an instance built without a dataVersion value reports
	 * version 0 rather than VERSION_NEW_RTP, which is 1.
	 */
	private int dataVersion = VERSION_INIT;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOriginalMeta() {
		return originalMeta;
	}

	public void setOriginalMeta(String originalMeta) {
		this.originalMeta = originalMeta;
	}

	public long getDurationMs() {
		return durationMs;
	}

	public void setDurationMs(long durationMs) {
		this.durationMs = durationMs;
	}

	public int getCmdChunkCount() {
		return cmdChunkCount;
	}

	/**
	 * Despite the general parameter name, this sets only cmdChunkCount and leaves the rtp and
	 * video counts unchanged.
	 */
	public void setCmdChunkCount(int chunkCount) {
		this.cmdChunkCount = chunkCount;
	}

	public int getRtpChunkCount() {
		return rtpChunkCount;
	}

	public void setRtpChunkCount(int rtpChunkCount) {
		this.rtpChunkCount = rtpChunkCount;
	}

	public int getDataVersion() {
		return dataVersion;
	}

	public void setDataVersion(int dataVersion) {
		this.dataVersion = dataVersion;
	}

	public int getVideoChunkCount() {
		return videoChunkCount;
	}

	public void setVideoChunkCount(int videoChunkCount) {
		this.videoChunkCount = videoChunkCount;
	}

	/**
	 * Builds a new EpisodeMeta from JSON text, with field names matched against the JSON keys by
	 * the shared Gson.
	 */
	public static EpisodeMeta valueOf(String episodeMeta) {
		return GsonUtils.getGson().fromJson(episodeMeta, EpisodeMeta.class);
	}
}
