/*
 * Holds one course-set configuration: a main CourseSet, a list of CourseSets, a flag for whether
 * several sets apply, and a KeCourseSet. There are only getters, so the values are whatever the
 * object was built with, for example by a JSON reader.
 */
package com.vallenix.android.uni.config;

import com.vallenix.android.business.common.model.CourseSet;
import com.vallenix.android.business.common.model.KeCourseSet;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class UniConfig extends BaseData {

    private CourseSet courseSet;
    private List<CourseSet> courseSetList;

    private boolean isMultiCourseSet;

    private KeCourseSet keCourseSet;

    /**
     * Fixed to false; no field affects it.
     */
    public boolean isDebug() {
        return false;
    }

    public boolean isNotOnline() {
        return !"online".equalsIgnoreCase("online");
    }

    public CourseSet getCourseSet() {
        return courseSet;
    }

    public List<CourseSet> getCourseSetList() {
        return courseSetList;
    }

    public boolean isMultiCourseSet() {
        return isMultiCourseSet;
    }

    public KeCourseSet getKeCourseSet() {
        return keCourseSet;
    }
}
