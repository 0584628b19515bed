/*
 * Holds the four integers carried by an exercise QR code: course, version, user and exercise.
 * decodeBase64 turns the Base64 text into bytes and reads four little-endian ints at byte offsets
 * 0, 4, 8 and 12, so any bytes after the sixteenth are ignored. writeJson serializes the public
 * fields through GsonUtils.
 */
package com.vallenix.android.uni.scan;

import android.util.Base64;

import com.vallenix.android.network.IJsonable;

import unnamed.ByteUtil;
import unnamed.GsonUtils;
import unnamed.LoadException;

public class ExerciseQR implements IJsonable {
    public final int courseId;
    public final int version;
    public final int userId;
    public final int exerciseId;

    @Override
    public String writeJson() {
        // Returns null instead of throwing when serialization fails, as the helper's name
        // indicates.
        return GsonUtils.toJsonOrNull(this);
    }

    public ExerciseQR(int courseId, int version, int userId, int exerciseId) {
        super();
        this.courseId = courseId;
        this.version = version;
        this.userId = userId;
        this.exerciseId = exerciseId;
    }
    
    public static ExerciseQR decodeBase64(String base64) throws LoadException {
        try {
            // Flag 0 is Base64.DEFAULT.
            byte[] bytes = Base64.decode(base64, 0);
            int courseId = ByteUtil.readIntLittleEndian(bytes, 0);
            int version = ByteUtil.readIntLittleEndian(bytes, 4);
            int userId = ByteUtil.readIntLittleEndian(bytes, 8);
            int exerciseId = ByteUtil.readIntLittleEndian(bytes, 12);
            return new ExerciseQR(courseId, version, userId, exerciseId);
        } catch (Throwable e) {
            throw new LoadException(e);
        }
    }

    @Override
    public String toString() {
        return "ExerciseQR [courseId=" + courseId + ", userId=" + userId
                + ", exerciseId=" + exerciseId + "]";
    }
}
