/*
 * Fetches the module menu configuration for a course prefix and decodes it into MenuInfo. The
 * constructor builds the request URL on the prefix's API host and sends an empty form.
 * decodeResponse passes the raw body to parseMenuInfo, which uses Gson to fill MenuInfo and its
 * MenuItem lists. Offline caching is on, and the cache key combines the user id with the course
 * set's global cache version, so the key changes whenever either one changes. Menu handlers
 * compare each item's type against the string constants in MenuItem.
 */
package com.vallenix.android.module.home.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.CacheVersion;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.CacheVersionManager;
import unnamed.GsonHolder;
import unnamed.RequestParams;
import unnamed.TikuHostConfig;
import unnamed.UserManager2;

public class MenuListApi extends BaseApi<RequestParams, MenuListApi.MenuInfo> {

    private String coursePrefix;
    /**
     * Read only when building the offline cache key.
     */
    private int courseSetId;
    private final int quizId;

    @Override
    protected MenuInfo decodeResponse(String rawData) throws ApiRequestException {
        return parseMenuInfo(rawData);
    }

    public MenuListApi(String prefix, int courseSetId, int quizId) {
        super(String.format("%s/course/module/config/v2", TikuHostConfig.getApiUrl(prefix)), RequestParams.EMPTY_FORM_INSTANCE);
        this.coursePrefix = prefix;
        this.courseSetId = courseSetId;
        this.quizId = quizId;
    }

    /**
     * Gson creates MenuInfo through its no-argument constructor, so a list missing from the JSON
     * keeps its empty initial value instead of being null.
     */
    protected MenuInfo parseMenuInfo(String rawData) throws ApiRequestException {
        return GsonHolder.getAltGson().fromJson(rawData, MenuInfo.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        final CacheVersion cacheVersion = CacheVersionManager.getInstance().getCourseVersion(courseSetId);
        // When the course set has no recorded version, the version part falls back to 0. For
        // example, user 42 with no version gives "42_0_20", and with global version 7 gives
        // "42_7_20".
        final long version = cacheVersion != null ? cacheVersion.getGlobalVersion() : 0;
        return String.format("%s_%s_%d", UserManager2.getInstance().getUserId(), version, 20);
    }


    /**
     * Whole menu answer for one course. cover, tops and users are separate groups of items, and
     * the more-menu dialog shows the users group.
     */
    public static class MenuInfo extends BaseData {
        public List<MenuItem> cover = new ArrayList<>();
        public List<MenuItem> tops = new ArrayList<>();
        public List<MenuItem> users = new ArrayList<>();

        /**
         * The JSON key "coverColor" fills menuColor and "icon" fills bigIcon; all other fields use
         * their own names as JSON keys.
         */
        @SerializedName("coverColor")
        public int menuColor;

        @SerializedName("icon")
        public String bigIcon;

        /**
         * Filled by Gson from its own name despite being private. Any nonzero value turns search
         * off, as searchable shows.
         */
        private int unableSearch;

        public MenuItem keypoint;

        public boolean searchable() {
            return unableSearch == 0;
        }
    }

    /**
     * One menu entry. type selects the action and is matched against the TYPE_ constants below;
     * name is the label shown in the menu grid.
     */
    public static class MenuItem extends BaseData {
        public String type;
        public String name;
        public String icon;
        public List<String> tags;

        public static final String TYPE_GUFEN = "forecast"; //估分

        public static final String TYPE_MIJUAN = "s_paper"; //考前密卷
        public static final String TYPE_ZHENTI = "paper"; //真题
        public static final String TYPE_ZNZJ = "template"; //智能组卷
        public static final String TYPE_ZNLX = "instant"; //智能练习
        public static final String TYPE_MKDS = "jam"; //模考大赛
        public static final String TYPE_CTNF = "u_year_select"; //查分
        public static final String TYPE_DTCK = "giant"; //高清大图
        public static final String TYPE_PK = "pk";
        public static final String TYPE_TIKU = "tiku"; //切换题库
        public static final String TYPE_TJPG = "etRule"; //自适应
        public static final String TYPE_HYZX = "vip"; //会员中心

        public static final String TYPE_REPORT = "u_report"; //我的报告
        public static final String TYPE_VIP_WEEK_REPORT = "week"; //vip 学情周报

        public static final String TYPE_KEPORINT_FILTER = "keypoint"; //知识点筛选
        public static final String TYPE_KEYPOINT_FILTER_GAINT = "gaint";
        public static final String TYPE_KEYPOINT_FILTER_SMART = "smart";

        public static final String TYPE_EXERCISE_HISTORY = "u_history"; //历史练习
        public static final String TYPE_EXERCISE_NOTE = "u_note"; //笔记
        public static final String TYPE_EXERCISE_COLLECT = "u_collect"; //收藏
        public static final String TYPE_EXERCISE_ERROR = "u_error"; // 错题
        public static final String TYPE_EXERCISE_PDF = "u_paper_cache"; // PDF 打印.
        public static final String TYPE_EXERCISE_CLEAR = "u_clear"; // 清除练习数据
        public static final String TYPE_EXERCISE_WEEK_REPORT = "u_week_report"; // 学情周报
    }
}
