package com.vallenix.android.module.video.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils2;

public class RoomInfo implements Parcelable {
    private static final String TAG = "RoomInfo";

    public static final int VIDEO_POSITION_0 = 0;
    public static final int VIDEO_POSITION_TEACHER = 20;
    /**
     * Only the first this-many speakers in micQueue are considered when counting open student
     * videos in getVideoSpeakerCount.
     */
    public static final int VIDEO_SUTDENT_COUNT_MAX = 3;

    /**
     * Values for myMicStatus: micApplied moves the current user to APPLIED, micApproved to
     * APPROVED, micCanceled and openMicQueue back to IDLE, and closeMicQueue to UNAVAILABILITY.
     */
    public static final int MIC_STATUS_IDLE = 10;
    public static final int MIC_STATUS_APPLY = 20;
    public static final int MIC_STATUS_APPLIED = 25;
    public static final int MIC_STATUS_APPROVED = 30;
    public static final int MIC_STATUS_QUEUE_CLOSE = 60;
    public static final int MIC_STATUS_UNAVAILABILITY = 999;

    public static final Parcelable.Creator<RoomInfo> CREATOR = new Parcelable.Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            return new RoomInfo(source);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    private long startTime;
    private long latestMessageId;
    private long latestStrokeId;
    private int roomId;
    private int currUid;
    private int teacherId;
    private String teacherName;
    private boolean isTeacherOnline = false;
    public boolean isTeacherVideoOpened = false;
    private int onlineUserCount = 0;
    private boolean userCountContainByTruman = false;
    /**
     * 0 means no holder is cached; getMicCurrUserId then fills it from the head of micQueue, and
     * every removal of that uid resets it to 0.
     */
    private int currMicUserId;
    /**
     * Index 0 is the active mic holder; micApproved inserts at a given index while micApplied
     * appends to the end.
     */
    private ArrayList<Speaker> micQueue = new ArrayList<>();
    private boolean isMicQueueClosed = false;
    private int myMicStatus = MIC_STATUS_IDLE;
    private int micTime;
    private int micTimeRemain;
    /**
     * Uid shown in the large video view; 0 means none, and cancelling or closing the mic queue
     * clears it unless it is the teacher.
     */
    public int videoBigUid;
    public boolean videoMainSwitchOn = false;
    public VideoQuestion currQuestion;
    public VideoQuestionSummary questionSummary;
    public List<Integer> myAnswer;

    public RoomInfo() {
        super();
        Log.d(TAG, "RoomInfo constructor");
    }

    /**
     * Must read each value in the same order and with the same type that writeToParcel writes it,
     * or every later value is shifted; myAnswer gets a fresh list that readList fills.
     */
    protected RoomInfo(Parcel in) {
        this.startTime = in.readLong();
        this.latestMessageId = in.readLong();
        this.latestStrokeId = in.readLong();
        this.roomId = in.readInt();
        this.teacherId = in.readInt();
        this.teacherName = in.readString();
        this.isTeacherOnline = in.readByte() != 0;
        this.isTeacherVideoOpened = in.readByte() != 0;
        this.onlineUserCount = in.readInt();
        this.userCountContainByTruman = in.readByte() != 0;
        this.micQueue = in.createTypedArrayList(Speaker.CREATOR);
        this.currMicUserId = in.readInt();
        this.isMicQueueClosed = in.readByte() != 0;
        this.currUid = in.readInt();
        this.myMicStatus = in.readInt();
        this.micTime = in.readInt();
        this.micTimeRemain = in.readInt();
        this.videoBigUid = in.readInt();
        this.videoMainSwitchOn = in.readByte() != 0;
        this.currQuestion = in.readParcelable(VideoQuestion.class.getClassLoader());
        this.myAnswer = new ArrayList<>();
        in.readList(myAnswer, Integer.class.getClassLoader());
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    /**
     * Goes through getMicCurrUserId, so a non-empty queue counts as busy even when no holder was
     * cached yet.
     */
    public boolean isMicBusy() {
        return this.getMicCurrUserId() != 0;
    }

    /**
     * Lazily caches the head of the queue: with currMicUserId 0 and a queue of uids [7, 9], it
     * stores and returns 7; with an empty queue it returns 0.
     */
    public int getMicCurrUserId() {
        if (currMicUserId != 0) {
            return currMicUserId;
        } else {
            if (micQueue.size() > 0) {
                currMicUserId = micQueue.get(0).userInfo.getUid();
            }
            return currMicUserId;
        }
    }

    /**
     * Falls back to the uid as text, so uid 42 with no queue entry or an empty nickname gives
     * "42".
     */
    public String getMicNickname(int userId) {
        String nickname = null;
        for (Speaker micSpeaker : micQueue) {
            if (micSpeaker.userInfo.getUid() == userId) {
                nickname = micSpeaker.userInfo.getNickname();
                break;
            }
        }
        return StringUtils2.isEmpty(nickname) ? "" + userId : nickname;
    }

    /**
     * Returns the internal list itself, so changes made by callers change this room's queue
     * directly.
     */
    public ArrayList<Speaker> getMicQueue() {
        return micQueue;
    }

    public int getMicQueueSize() {
        if (micQueue == null) {
            return 0;
        }
        return micQueue.size();
    }

    /**
     * Returns null for any index outside the queue instead of throwing.
     */
    public Speaker getSpeakerByIndex(int index) {
        return index >= 0 && index < getMicQueueSize() ? micQueue.get(index) : null;
    }

    public Speaker getSpeakerByUid(int uid) {
        Speaker speaker = null;
        for (Speaker s : micQueue) {
            if (s.userInfo.getUid() == uid) {
                speaker = s;
                break;
            }
        }
        return speaker;
    }

    /**
     * Example: a queue of five with video open at indexes 0, 2 and 4 gives 2, because index 4 lies
     * past the first three.
     */
    public int getVideoSpeakerCount() {
        int size = 0;
        int length = Math.min(VIDEO_SUTDENT_COUNT_MAX, getMicQueueSize());
        for (int i = 0; i < length; i++) {
            Speaker s = micQueue.get(i);
            if (s.isVideoOpen) {
                size++;
            }
        }
        return size;
    }

    public boolean isUserCountContainByTruman() {
        return userCountContainByTruman;
    }

    /**
     * When true, userEnter and userQuit leave onlineUserCount alone, so it changes only through
     * setOnlineUserCount.
     */
    public void setUserCountContainByTruman(boolean userCountContainByTruman) {
        this.userCountContainByTruman = userCountContainByTruman;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * True only when startTime, in epoch milliseconds, is after 2000-01-01 00:00:00 parsed in the
     * default time zone, so a startTime of 0 reads as not started; on ParseException it returns
     * false.
     */
    public boolean isClassStart() {
        boolean ret = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String date = "2000-01-01 00:00:00";
        try {
            long time = sdf.parse(date).getTime();
            ret = startTime > time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public long getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(long latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public long getLatestStrokeId() {
        return latestStrokeId;
    }

    public void setLatestStrokeId(long latestStrokeId) {
        this.latestStrokeId = latestStrokeId;
    }

    public boolean isTeacherOnline() {
        return isTeacherOnline;
    }

    public boolean isTeacher(int uid) {
        return teacherId == uid;
    }

    public void setTeacherOnline(boolean teacherOnline) {
        isTeacherOnline = teacherOnline;
    }

    public boolean isMicQueueClosed() {
        return isMicQueueClosed;
    }

    public void setMicQueueClosed(boolean micQueueClosed) {
        Log.d(TAG, "setMicQueueClosed isMicQueueClosed:" + micQueueClosed);
        if (micQueueClosed) {
            closeMicQueue();
        } else {
            openMicQueue();
        }
    }

    public int getMicTime() {
        return micTime;
    }

    public void setMicTime(int micTime) {
        this.micTime = micTime;
    }

    public int getMicTimeRemain() {
        return micTimeRemain;
    }

    public void setMicTimeRemain(int micTimeRemain) {
        this.micTimeRemain = micTimeRemain;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Narrows to int, so a room id outside the int range does not come back unchanged from
     * getRoomId.
     */
    public void setRoomId(long roomId) {
        this.roomId = (int) roomId;
    }

    public int getCurrUid() {
        return currUid;
    }

    public void setCurrUid(int currUid) {
        this.currUid = currUid;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public int getMyMicStatus() {
        return myMicStatus;
    }

    public void setMyMicStatus(int myMicStatus) {
        this.myMicStatus = myMicStatus;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void teacherEnter(int uid) {
        userEnter(uid);
    }

    public void teacherQuit(int uid) {
        userQuit(uid);
    }

    /**
     * Marks the teacher online when the teacher's uid enters and counts every entry unless
     * userCountContainByTruman is set.
     */
    public void userEnter(int uid) {
        if (teacherId == uid) {
            isTeacherOnline = true;
        }
        if (!userCountContainByTruman) {
            onlineUserCount++;
        }

    }

    /**
     * A leaving user also gives up the mic: the cached holder is cleared and the queue entry
     * removed, so the next getMicCurrUserId picks the new head.
     */
    public void userQuit(int uid) {
        if (teacherId == uid) {
            isTeacherOnline = false;
        }
        if (currMicUserId == uid) {
            currMicUserId = 0;
        }
        if (isMicQueueContains(uid)) {
            micQueueRemove(uid);
        }
        if (!userCountContainByTruman) {
            onlineUserCount--;
            // Clamps at 0 so a quit event without a matching enter cannot drive the count
            // negative.
            if (onlineUserCount < 0) {
                onlineUserCount = 0;
            }
        }
    }

    public void micApplied(final UserInfo userInfo) {
        micApplied(userInfo, false);
    }

    /**
     * A uid already in the queue is not added again, so repeated apply events keep a single entry
     * in its first position.
     */
    public void micApplied(final UserInfo userInfo, boolean isVideoOpen) {
        int uid = userInfo.getUid();
        // An already approved current user keeps APPROVED rather than dropping back to APPLIED.
        if (isCurrUser(uid) && MIC_STATUS_APPROVED != myMicStatus) {
            myMicStatus = MIC_STATUS_APPLIED;
        }
        if (!isMicQueueContains(uid)) {
            micQueueAdd(userInfo, isVideoOpen);
        }
    }

    void micApproved(final UserInfo userInfo, int index, boolean isAudioOpen, boolean isVideoOpen) {
        micApproved(index, new Speaker(userInfo, isAudioOpen, isVideoOpen));
    }

    /**
     * Moves or inserts the speaker at index; example: queue [A, B] approving B at 0 removes B,
     * then inserts it, giving [B, A] with currMicUserId set to B. An index beyond the shortened
     * queue makes add throw IndexOutOfBoundsException.
     */
    public synchronized void micApproved(int index, Speaker speaker) {
        int uid = speaker.userInfo.getUid();
        int userType = speaker.userInfo.getUserType();
        // users of type 1 or 4 are never put into the mic queue
        if (1 == userType || 4 == userType) {
            return;
        }
        if (isCurrUser(uid)) {
            myMicStatus = MIC_STATUS_APPROVED;
        }
        if (index == 0) {
            currMicUserId = uid;
        }
        // The break right after remove is required, since continuing the for-each after removing
        // an element throws ConcurrentModificationException.
        for (Speaker s : micQueue) {
            if (s.userInfo.getUid() == uid) {
                micQueue.remove(s);
                break;
            }
        }
        micQueue.add(index, speaker);
    }

    /**
     * Undoes one user's mic state: the current user returns to IDLE, the cached holder and
     * big-video uid are cleared when they match, and the queue entry is dropped.
     */
    public void micCanceled(int uid) {
        if (isCurrUser(uid)) {
            myMicStatus = MIC_STATUS_IDLE;
        }
        if (currMicUserId == uid) {
            currMicUserId = 0;
        }
        micQueueRemove(uid);
        if (videoBigUid == uid) {
            videoBigUid = 0;
        }
    }

    /**
     * Empties the queue and marks the current user UNAVAILABILITY until openMicQueue sets IDLE
     * again; openMicQueue does not restore the removed entries.
     */
    public void closeMicQueue() {
        isMicQueueClosed = true;
        micQueue.clear();
        currMicUserId = 0;
        myMicStatus = MIC_STATUS_UNAVAILABILITY;
        // The teacher stays in the big video view; any student there is cleared because their
        // queue entry is gone.
        if (!isTeacher(videoBigUid)) {
            videoBigUid = 0;
        }
    }

    public void openMicQueue() {
        isMicQueueClosed = false;
        myMicStatus = MIC_STATUS_IDLE;
    }

    /**
     * Unlike closeMicQueue, it leaves isMicQueueClosed and videoBigUid unchanged and sets the
     * current user to IDLE.
     */
    public void micCancelAll() {
        micQueue.clear();
        currMicUserId = 0;
        myMicStatus = MIC_STATUS_IDLE;
    }


    /**
     * Teacher switches go to isTeacherVideoOpened; for anyone else only the first matching queue
     * entry changes, and a uid not in the queue is ignored.
     */
    public void videoSwitchChanged(int uid, boolean videoSwitch) {
        if (!isTeacher(uid)) {
            for (Speaker s : micQueue) {
                if (s.userInfo.getUid() == uid) {
                    s.isVideoOpen = videoSwitch;
                    break;
                }
            }
        } else {
            isTeacherVideoOpened = videoSwitch;
        }
    }

    /**
     * Turning the main switch off closes video on every queued speaker; turning it on leaves each
     * speaker's flag as it was.
     */
    public void videoMainSwitchChanged(boolean videoSwitchOn) {
        videoMainSwitchOn = videoSwitchOn;
        if (!videoSwitchOn) {
            for (Speaker s : micQueue) {
                s.isVideoOpen = false;
            }
        }
    }

    /**
     * Both ids default to 0, so this is true until a teacher or big-video uid is set.
     */
    public boolean isTeacherInBigVideo() {
        return videoBigUid == teacherId;
    }

    private boolean isCurrUser(int uid) {
        return currUid == uid;
    }

    private boolean isMicQueueContains(int uid) {
        for (Speaker s : micQueue) {
            if (s.userInfo.getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    private void micQueueAdd(final UserInfo userInfo, boolean isVideoOpen) {
        Speaker speaker = new Speaker(userInfo);
        speaker.isVideoOpen = isVideoOpen;
        micQueue.add(speaker);
    }

    /**
     * Returns the removed user's info or null when the uid is not queued; remove then return
     * inside the loop avoids continuing the iteration.
     */
    private UserInfo micQueueRemove(int uid) {
        if (uid == currMicUserId) {
            currMicUserId = 0;
        }
        for (Speaker s : micQueue) {
            if (s.userInfo.getUid() == uid) {
                micQueue.remove(s);
                return s.userInfo;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.latestMessageId);
        dest.writeLong(this.latestStrokeId);
        dest.writeInt(this.roomId);
        dest.writeInt(this.teacherId);
        dest.writeString(this.teacherName);
        dest.writeByte(this.isTeacherOnline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTeacherVideoOpened ? (byte) 1 : (byte) 0);
        dest.writeInt(this.onlineUserCount);
        dest.writeByte(this.userCountContainByTruman ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.micQueue);
        dest.writeInt(this.currMicUserId);
        dest.writeByte(this.isMicQueueClosed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.currUid);
        dest.writeInt(this.myMicStatus);
        dest.writeInt(this.micTime);
        dest.writeInt(this.micTimeRemain);
        dest.writeInt(this.videoBigUid);
        dest.writeByte(this.videoMainSwitchOn ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.currQuestion, flags);
        dest.writeList(this.myAnswer);
    }
}
