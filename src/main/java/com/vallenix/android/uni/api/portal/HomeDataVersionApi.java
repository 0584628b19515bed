/*
 * Fetches a version summary for a course's home screen data. The URL is built from a course
 * prefix, the request sends an empty form, and Gson turns the raw response text into a
 * HomeDataVersion. BaseApi calls decodeResponse with the response body, and it only forwards to
 * parseVersion, so a subclass can change parsing by overriding that one method.
 */
package com.vallenix.android.uni.api.portal;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.CourseApiUrls;
import unnamed.CourseManager;
import unnamed.GsonUtils;
import unnamed.RequestParams;
import unnamed.StatusCode;

public class HomeDataVersionApi extends BaseApi implements StatusCode {

    /**
     * Reads the prefix from the CourseManager singleton once, at construction, so a later course
     * switch does not change this instance's URL.
     */
    public HomeDataVersionApi() {
        this(CourseManager.getInstance().getCurrentPrefix());
    }

    public HomeDataVersionApi(String prefix) {
        super(CourseApiUrls.getCourseVersionsUrl(prefix), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Object decodeResponse(String rawResponse) throws ApiRequestException {
        return parseVersion(rawResponse);
    }

    /**
     * Gson matches JSON keys to HomeDataVersion field names, so renaming a field there stops the
     * matching key from being read.
     */
    protected HomeDataVersion parseVersion(String rawResponse) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(rawResponse, HomeDataVersion.class);
    }

    @Override
    protected int getCacheTime() {
        // Returned to BaseApi as this request's cache time; the base class decides the unit.
        return 3;
    }

    @Override
    public int getStatusCode() {
        // Read from CourseManager on every call, so it follows the current course rather than the
        // course active when the URL was built.
        return CourseManager.getInstance().getCurrentCourseId();
    }

    /**
     * Plain holder filled by Gson; fields missing from the JSON stay 0 or null.
     */
    public static class HomeDataVersion extends BaseData {
        private int bannerVersion;

        private String weekReportVersion;

        private int lastestJamId;

        private List<String> latestWeek;

        public int getBannerVersion() {
            return bannerVersion;
        }

        public void setBannerVersion(int bannerVersion) {
            this.bannerVersion = bannerVersion;
        }

        public String getWeekReportVersion() {
            return weekReportVersion;
        }

        public void setWeekReportVersion(String weekReportVersion) {
            this.weekReportVersion = weekReportVersion;
        }

        public int getLastestJamId() {
            return lastestJamId;
        }

        public void setLastestJamId(int lastestJamId) {
            this.lastestJamId = lastestJamId;
        }

        public List<String> getLatestWeek() {
            return latestWeek;
        }

        public void setLatestWeek(List<String> latestWeek) {
            this.latestWeek = latestWeek;
        }
    }
}
