/*
 * ORMLite row for the episode_download table, one per user and episode. Structured objects
 * (episode detail, media or episode meta, keynote meta) are stored as JSON strings through
 * DbHelper.encode, and the getters decode them lazily into cache fields that are not persisted.
 * The primary key _id is the text uid_episodeId, rebuilt whenever setUid or setEpisodeId runs. A
 * unique index on the same two columns prevents duplicate rows for one user and episode.
 */
package com.vallenix.android.module.video.table;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.data.EpisodeMeta;
import com.vallenix.android.module.video.data.KeynoteMeta;
import com.vallenix.android.module.video.data.MediaMeta;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "episode_download")
public class EpisodeDownloadBean {
    public static final String COLUMN_KEY_ID = "_id";
    public static final String COLUMN_KEY_EPISODE_ID = "episodeId";
    public static final String COLUMN_KEY_COURSE_SET = "course_set";
    public static final String COLUMN_KEY_STATUS = "status";
    public static final String COLUMN_KEY_CTIME = "ctime";


    /**
     * Values for the status column: paused, started, ended, waiting and idle, stored as plain
     * numbers.
     */
    public static final int STATUS_PAUSE = 0;
    public static final int STATUS_START = 1;


    public static final int STATUS_END = 2;
    public static final int STATUS_WAIT = 3;


    public static final int STATUS_IDLE = 99;

    public static final String COLUMN_KEY_UID = "uid";
    @Deprecated
    @DatabaseField
    private String keynoteMeta;


    @DatabaseField
    private String detail;

    @DatabaseField
    private String meta;


    @DatabaseField
    private Date ctime;

    @DatabaseField(columnName = COLUMN_KEY_COURSE_SET)
    private String courseSet;

    @DatabaseField
    private String from;


    /**
     * episodeId and uid share the unique index uid_episodeId, so inserting a second row with the
     * same pair fails.
     */
    @DatabaseField(uniqueIndexName = "uid_episodeId")
    private long episodeId;

    @DatabaseField(uniqueIndexName = "uid_episodeId")
    private int uid;

    @DatabaseField
    private int status;

    @DatabaseField
    private int forceNotWifi;


    @DatabaseField
    private int isDownloadUserinfo;

    /**
     * Column added by DbHelper's version 2 upgrade, where existing rows get 0.
     */
    @DatabaseField
    private int downloadId;


    /**
     * Primary key; composeUniqueId gives its form.
     */
    @DatabaseField(id = true)
    private String _id;


    public EpisodeDownloadBean() {

    }

    /**
     * Assigns the fields directly, so uid stays 0 and _id stays null until setEpisodeId, setUid or
     * set_id runs.
     */
    public EpisodeDownloadBean(long episodeId, String courseSet, int status, String detail, String meta, Date ctime) {
        this.episodeId = episodeId;
        this.status = status;
        this.detail = detail;
        this.meta = meta;
        this.ctime = ctime;
        this.courseSet = courseSet;
    }

    /**
     * Rewrites only the JSON; an episodeInfo already decoded by getEpisodeDetailObj is kept.
     */
    public void setDetail(Episode episode) {
        detail = DbHelper.encode(episode);
    }

    /**
     * Not a database field, so ORMLite does not persist it; it caches the decoded detail.
     */
    private Episode episodeInfo;

    /**
     * Decodes detail on first use and returns that same object afterwards until setEpisodeInfo
     * replaces it.
     */
    public Episode getEpisodeDetailObj() {
        if (episodeInfo == null) {
            episodeInfo = DbHelper.decode(detail, Episode.class);
        }
        return episodeInfo;
    }

    public void setEpisodeInfo(Episode episodeInfo) {
        this.episodeInfo = episodeInfo;
        this.detail = DbHelper.encode(episodeInfo);
    }

    /**
     * Both setMeta overloads write the same meta column, so a row holds either an EpisodeMeta or a
     * MediaMeta; each also fills its own cache.
     */
    public void setMeta(EpisodeMeta vallenixMeta) {
        meta = DbHelper.encode(vallenixMeta);
        vallenixEpisodeMetaInfo = vallenixMeta;
    }

    public void setMeta(MediaMeta mediaMeta) {
        meta = DbHelper.encode(mediaMeta);
        mediaEpisodeMetaInfo = mediaMeta;
    }

    private EpisodeMeta vallenixEpisodeMetaInfo;
    private MediaMeta mediaEpisodeMetaInfo;

    public EpisodeMeta getVallenixEpisodeMetaObj() {
        if (vallenixEpisodeMetaInfo == null) {
            vallenixEpisodeMetaInfo = DbHelper.decode(meta, EpisodeMeta.class);
        }
        return vallenixEpisodeMetaInfo;
    }

    /**
     * Decodes meta as MediaMeta whichever overload wrote it, so the caller must know which kind
     * the row holds.
     */
    public MediaMeta getMediaEpisodeMetaObj() {
        if (mediaEpisodeMetaInfo == null) {
            mediaEpisodeMetaInfo = DbHelper.decode(meta, MediaMeta.class);
        }
        return mediaEpisodeMetaInfo;
    }

    /**
     * Sets only the cache; the meta column is not rewritten, so the change is not persisted.
     */
    public void setMetaInfo(EpisodeMeta meta) {
        this.vallenixEpisodeMetaInfo = meta;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
        composeUniqueId();
    }

    public String getCourseSet() {
        return courseSet;
    }

    public void setCourseSet(String courseSet) {
        this.courseSet = courseSet;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public Date getCtime() {
        return ctime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public String getKeynoteMeta() {
        return keynoteMeta;
    }

    public void setKeynoteMeta(String keynoteMeta) {
        this.keynoteMeta = keynoteMeta;
    }

    public int getForceNotWifi() {
        return forceNotWifi;
    }

    public void setForceNotWifi(int forceNotWifi) {
        this.forceNotWifi = forceNotWifi;
    }

    /**
     * Stored as 1 or 0; isForceNotWifi reads any nonzero value as true.
     */
    public void setForceNotWifi(boolean forceNotWifi) {
        setForceNotWifi(forceNotWifi ? 1 : 0);
    }

    public boolean isForceNotWifi() {
        return this.forceNotWifi != 0;
    }

    private KeynoteMeta keynoteMetaInfo;

    @Deprecated
    public KeynoteMeta getKeynoteMetaInfo() {
        if (keynoteMetaInfo == null) {
            keynoteMetaInfo = DbHelper.decode(keynoteMeta, KeynoteMeta.class);
        }
        return keynoteMetaInfo;
    }

    public void setKeynoteMetaInfo(KeynoteMeta keynoteMetaInfo) {
        this.keynoteMetaInfo = keynoteMetaInfo;
        this.keynoteMeta = DbHelper.encode(keynoteMetaInfo);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
        composeUniqueId();
    }

    public int getIsDownloadUserinfo() {
        return isDownloadUserinfo;
    }

    public void setIsDownloadUserinfo(int isDownloadUserinfo) {
        this.isDownloadUserinfo = isDownloadUserinfo;
    }

    /**
     * Only the value 1 counts as true here, unlike isForceNotWifi.
     */
    public boolean isDownloadUserInfo() {
        return isDownloadUserinfo == 1;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    private void composeUniqueId() {
        this._id = composeUniqueId(uid, episodeId);
    }

    /**
     * Builds the key as uid, an underscore, then the episode id; uid 42 and episode 1001 give
     * "42_1001".
     */
    public static String composeUniqueId(int uid, long episodeId) {
        return uid + "_" + episodeId;
    }

}
