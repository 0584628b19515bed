/*
 * Holds a CourseSetManager and passes getCurrentTrumanPrefix through to it unchanged.
 */
package com.easemob.helpdeskdemo.utils;

public class CourseSetAgent {

    private CourseSetManager courseSetManager;

    public CourseSetAgent(CourseSetManager courseSetManager) {
        this.courseSetManager = courseSetManager;
    }

    public String getCurrentTrumanPrefix() {
        return courseSetManager.getCurrentTrumanPrefix();
    }

}
