/*
 * Extends IdName with a read-only url string.
 */
package com.vallenix.android.module.course.model;

public class IdNameWithUrl extends IdName {
    protected String url;

    public String getUrl() {
        return url;
    }
}
