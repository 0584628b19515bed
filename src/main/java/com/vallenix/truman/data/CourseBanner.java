/*
 * Holds a read-only banner record: an image, a title, the course it belongs to and a jump path
 * string. No setter or constructor argument assigns any of them.
 */
package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

public class CourseBanner extends BaseData {
    private int id;
    private int courseId;
    private String bannerImage;
    private String jumpPath;
    private String title;

    public String getBannerImage() {
        return bannerImage;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getId() {
        return id;
    }

    public String getJumpPath() {
        return jumpPath;
    }

    public String getTitle() {
        return title;
    }
}
