/*
 * Maps one ORMLite row of play_progress. ORMLite builds objects through the no-argument
 * constructor when reading rows, and the database assigns id on insert, so the three-argument
 * constructor leaves id unset.
 */
package com.vallenix.android.module.video.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Where a user stopped playing an episode, in seconds. One row per uid and episodeId.
 */
@DatabaseTable(tableName = "play_progress")
public class PlayProgressBean {
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private int uid;

    @DatabaseField
    private long episodeId;

    @DatabaseField
    private int progress;

    public PlayProgressBean() {
    }

    public PlayProgressBean(int uid, long episodeId, int progress) {
        this.uid = uid;
        this.episodeId = episodeId;
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
