/*
 * Supplies the current prefix that CourseSetAgent reads through.
 */
package com.easemob.helpdeskdemo.utils;

public interface CourseSetManager {

    String getCurrentTrumanPrefix();

}
