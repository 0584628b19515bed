/*
 * ORMLite row for the episode table, keyed by episode id, that holds the whole Episode as JSON in
 * data together with its course set.
 */
package com.vallenix.android.module.video.table;

import com.vallenix.android.business.ke.data.Episode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.GsonUtils;

@DatabaseTable(tableName = "episode")
public class EpisodeBean {
	public static final String COLUMN_KEY_ID = "id";
	public static final String COLUMN_KEY_COURSE_SET = "course_set";

	@DatabaseField(id = true)
	private long id;

    @DatabaseField
    private String data;

    @DatabaseField(columnName = COLUMN_KEY_COURSE_SET)
    private String courseSet;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Takes the id from the episode so the row key matches it, and stores the serialized episode.
     */
    public void setEpisdoe(Episode episode) {
        id = episode.getId();
        data = GsonUtils.toJsonOrNull(episode);
    }

    /**
     * Parses data anew on every call, so each call returns a separate object.
     */
    public Episode getEpisode() {
        return GsonUtils.getGson().fromJson(data, Episode.class);
    }

	public String getCourseSet() {
		return courseSet;
	}

	public void setCourseSet(String courseSet) {
		this.courseSet = courseSet;
	}
}
