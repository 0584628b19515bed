/*
 * Row of the episode_download table that records one user's download of one episode: status,
 * creation time, course set, and the episode detail and meta as encoded strings. The primary key
 * _id is rebuilt as "uid_episodeId" whenever setUid or setEpisodeId runs. The typed setters encode
 * objects into the string columns through DbHelper and also keep the object in memory. The typed
 * getters decode the column on first use and return the kept object afterwards.
 */
package com.vallenix.android.uni.storage.table;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.data.EpisodeMeta;
import com.vallenix.android.module.video.data.KeynoteMeta;
import com.vallenix.android.module.video.data.MediaMeta;
import com.vallenix.android.module.video.table.DbHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "episode_download")
public class EpisodeDownloadBean {
    /**
     * Download states stored in the status column; STATUS_IDLE is 99 rather than 4, so code should
     * compare against these names, not against a numeric range.
     */
    public static final int STATUS_PAUSE = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_END = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_IDLE = 99;

    public static final String COLUMN_KEY_ID = "_id";
    public static final String COLUMN_KEY_UID = "uid";
    public static final String COLUMN_KEY_EPISODE_ID = "episodeId";
    public static final String COLUMN_KEY_COURSE_SET = "course_set";
    public static final String COLUMN_KEY_CTIME = "ctime";
    public static final String COLUMN_KEY_STATUS = "status";

    /**
     * String primary key; setUid and setEpisodeId keep it equal to composeUniqueId(uid,
     * episodeId), while set_id writes it directly.
     */
    @DatabaseField(id = true)
    private String _id;
    /**
     * uid and episodeId share one uniqueIndexName, so ORMLite builds a single unique index over
     * the pair and a user cannot hold two rows for the same episode.
     */
    @DatabaseField(uniqueIndexName = "uid_episodeId")
    private int uid;
    @DatabaseField(uniqueIndexName = "uid_episodeId")
    private long episodeId;
    @DatabaseField(columnName = "course_set")
    private String courseSet;
    @DatabaseField
    private Date ctime;
    @DatabaseField
    private int status;
    /**
     * Encoded Episode, written by setDetail(Episode) or setEpisodeInfo and read back by
     * getEpisodeDetailObj.
     */
    @DatabaseField
    private String detail;
    /**
     * One encoded string that holds either an EpisodeMeta or a MediaMeta, depending on which
     * setMeta overload stored it.
     */
    @DatabaseField
    private String meta;
    @DatabaseField
    @Deprecated
    private String keynoteMeta;
    @DatabaseField
    private String from;
    @DatabaseField
    private int forceNotWifi;// 0:默认，1:强制下载
    @DatabaseField
    private int isDownloadUserinfo;//是否需要下载用户信息 1:需要

    private Episode episodeInfo;
    private EpisodeMeta vallenixEpisodeMetaInfo;
    private MediaMeta mediaEpisodeMetaInfo;
    private KeynoteMeta keynoteMetaInfo;

    public EpisodeDownloadBean() {
    }

    /**
     * Fields are assigned directly rather than through setEpisodeId, so uid stays 0 and _id stays
     * null until setUid or setEpisodeId is called.
     */
    public EpisodeDownloadBean(long episodeId, String courseSet, int status, String detail, String meta, Date ctime) {
        this.episodeId = episodeId;
        this.status = status;
        this.detail = detail;
        this.meta = meta;
        this.ctime = ctime;
        this.courseSet = courseSet;
    }

    public void setDetail(Episode episodeInfo) {
        this.detail = DbHelper.encode(episodeInfo);
    }

    /**
     * Decodes detail only while nothing is cached; after that the same object is returned without
     * decoding again.
     */
    public Episode getEpisodeDetailObj() {
        if (episodeInfo == null) {
            episodeInfo = DbHelper.decode(this.detail, Episode.class);
        }
        return episodeInfo;
    }

    public void setEpisodeInfo(Episode episodeInfo) {
        this.episodeInfo = episodeInfo;
        this.detail = DbHelper.encode(episodeInfo);
    }

    /**
     * Writes the column and the cache together, so a later getVallenixEpisodeMetaObj returns this
     * object without decoding.
     */
    public void setMeta(EpisodeMeta metaInfo) {
        this.meta = DbHelper.encode(metaInfo);
        this.vallenixEpisodeMetaInfo = metaInfo;
    }

    public void setMeta(MediaMeta metaInfo) {
        this.meta = DbHelper.encode(metaInfo);
        this.mediaEpisodeMetaInfo = metaInfo;
    }

    public EpisodeMeta getVallenixEpisodeMetaObj() {
        if (vallenixEpisodeMetaInfo == null) {
            vallenixEpisodeMetaInfo = DbHelper.decode(this.meta, EpisodeMeta.class);
        }
        return vallenixEpisodeMetaInfo;
    }

    /**
     * Decodes the same meta string as getVallenixEpisodeMetaObj does. Which type fits depends on
     * which setMeta stored it.
     */
    public MediaMeta getMediaEpisodeMetaObj() {
        if (mediaEpisodeMetaInfo == null) {
            mediaEpisodeMetaInfo = DbHelper.decode(this.meta, MediaMeta.class);
        }
        return mediaEpisodeMetaInfo;
    }

    /**
     * Only the in-memory object is set; the meta column keeps its previous value.
     */
    public void setMetaInfo(EpisodeMeta metaInfo) {
        this.vallenixEpisodeMetaInfo = metaInfo;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    /**
     * Recomputes _id from the current uid, so calling setUid and setEpisodeId in either order
     * gives the same key.
     */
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
     * true is stored as 1 and false as 0.
     */
    public void setForceNotWifi(boolean forceNotWifi) {
        setForceNotWifi(forceNotWifi ? 1 : 0);
    }

    /**
     * Any nonzero value counts as forced, not only 1.
     */
    public boolean isForceNotWifi() {
        return this.forceNotWifi != 0;
    }

    @Deprecated
    public KeynoteMeta getKeynoteMetaInfo() {
        if (keynoteMetaInfo == null) {
            this.keynoteMetaInfo = DbHelper.decode(this.keynoteMeta, KeynoteMeta.class);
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
     * Only exactly 1 counts; any other value, such as 2, reads as false.
     */
    public boolean isDownloadUserInfo() {
        return isDownloadUserinfo == 1;
    }

    private void composeUniqueId() {
        this._id = composeUniqueId(this.uid, this.episodeId);
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Example: uid 7 and episodeId 42 give "7_42".
     */
    public static String composeUniqueId(int uid, long episodeId) {
        return uid + "_" + episodeId;
    }
}
