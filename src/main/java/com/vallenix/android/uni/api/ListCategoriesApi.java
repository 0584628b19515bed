/*
 * Fetches a Keypoint category tree, either by category id or by subject. Both requests send the
 * parameters built by FilterParams: an optional filter, deep=true and level=0. When the filter is
 * SMART, or the string "smart", the whole parsed tree is marked smart by walking every node
 * recursively. Results may come from the offline cache. The key for that cache combines the user
 * id, four cache-version counters and extraId, so a change in any of them selects a different
 * cached copy. getStatusCode reports the category id.
 */
package com.vallenix.android.uni.api;

import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.Keypoint;

import unnamed.CacheVersionManager;
import unnamed.CourseApiUrls;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.UserManager2;
import unnamed.ApiRequestException;
import unnamed.RequestParams;
import unnamed.StatusCode;
import unnamed.ItemApi;

public class ListCategoriesApi extends ItemApi implements StatusCode {
    /**
     * Each constant carries the lowercase string that is sent as the "filter" request parameter.
     */
    public enum Filter {
        ERROR("error"), COLLECT("collect"),
        GIANT("giant"),NOTES("notes"),SMART("smart"),;

        public final String name;

        private Filter(String name) {
            this.name = name;
        }
    };

    /**
     * True only when the filter is SMART or equals "smart", and decides whether parseResponse
     * marks the tree.
     */
    private boolean smart ;

    private final int categoryId;
    /**
     * Set only by the subject constructor. Otherwise it stays 0 and appears as "0" in the offline
     * cache key.
     */
    private int extraId;

    @Override
    protected Object parseItem(JsonObject jsonObject) throws ApiRequestException {
        return parseResponse(jsonObject);
    }

    /**
     * A null filter leaves the "filter" parameter out. smart is true only for Filter.SMART.
     */
    public ListCategoriesApi(int categoryId, Filter filter) {
        super(CourseApiUrls.getCategoriesUrl(categoryId), new FilterParams(filter, true));
        this.smart = filter != null && filter == Filter.SMART;
        this.categoryId = categoryId;
    }
    /**
     * The string filter is compared with "smart" exactly and case-sensitively, so "Smart" does not
     * turn marking on. categoryId still feeds getStatusCode even though the URL is built from
     * subject.
     */
    public ListCategoriesApi(String subject, int categoryId, int extraId, String filter) {
        super(CourseApiUrls.getSubjectCategoriesUrl(subject), new FilterParams(filter, true));
        this.smart = filter != null && Filter.SMART.name.equals(filter);
        this.extraId = extraId;
        this.categoryId = categoryId;
    }

    @Override
    public int getStatusCode() {
        return categoryId;
    }

    /**
     * Parses the wrapper into a Keypoint, then marks the tree only in smart mode. Otherwise nodes
     * keep the smart value set during parsing.
     */
    protected Keypoint parseResponse(JsonObject json) throws ApiRequestException {
        final Keypoint category = GsonUtils.parseJsonWrapper(json, Keypoint.class);
        if (smart) {
            markSmart(category, smart);
        }
        return category;
    }

    /**
     * Depth-first: it sets the flag on the node, then recurses into each child. Recursion stops
     * where children is null. The depth of the tree sets the call depth.
     */
    private void markSmart(Keypoint category, boolean smart) {
        category.setSmart(smart);
        if (category.getChildren() != null) {
            for (Keypoint k : category.getChildren()) {
                markSmart(k, smart);
            }
        }
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        // Example: user 12 with versions 3, 5, 7 and 2, and extraId 0, gives "12_3_5_7_2_0".
        // Bumping any version or changing the user or extraId gives a new key.
        CacheVersion cacheVersion = CacheVersionManager.getInstance().getCacheVersion();
        return String.format("%s_%s_%s_%s_%s_%s", UserManager2.getInstance().getUserId(), cacheVersion.getGlobalVersion(),
                cacheVersion.getLastAnswerVersion(), cacheVersion.getLastCommitVersion(),
                cacheVersion.getQuizSwitchVersion(), String.valueOf(extraId));
    }

    /**
     * Request parameters shared by both constructors. "filter" is added only when it is non-null,
     * while "deep" and "level" (always 0) are always added.
     */
    public static class FilterParams extends RequestParams {
        public FilterParams(Filter filter, boolean deep) {
            this(filter != null ? filter.name : null, deep);
        }

        public FilterParams(String filter, boolean deep) {
            if (filter != null) {
                addParam("filter", filter);
            }
            addParam("deep", deep);
            addParam("level", 0);
        }
    }
}
