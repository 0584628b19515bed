/*
 * Describes a navigation that is read-only after construction: a URL plus animations, activity
 * options, request code and Intent flags. Builder collects these, and its build appends the
 * collected params to the URL as a query string before the request copies the fields.
 */
package unnamed;

import android.support.v4.app.ActivityOptionsCompat;

import java.util.HashMap;

public class RouteRequest {
    private String url;
    private int enterAnim;
    private int exitAnim;
    private ActivityOptionsCompat activityOptions;
    private int requestCode;
    private int flags;

    /**
     * Params are not copied; by the time this runs they exist only inside url.
     */
    RouteRequest(Builder builder) {
        this.url = builder.url;
        this.enterAnim = builder.enterAnim;
        this.exitAnim = builder.exitAnim;
        this.activityOptions = builder.activityOptions;
        this.requestCode = builder.requestCode;
        this.flags = builder.flags;
    }

    public String getUrl() {
        return url;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public ActivityOptionsCompat getActivityOptions() {
        return activityOptions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Fields are package-visible so the RouteRequest constructor can read them directly; every
     * setter returns this for chaining.
     */
    public static class Builder {
        /**
         * WEB-like URL
         */
        String url;
        /**
         * 进场动画
         * */
        int enterAnim;

        /**
         * 离场动画
         * */
        int exitAnim;

        /**
         * 转场动画
         * */
        ActivityOptionsCompat activityOptions;

        /**
         * 转场request code
         * */
        int requestCode;

        /**
         * Intent 转场标志
         * */
        int flags;

        private HashMap<String, Object> params = new HashMap<>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder putParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder setActivityOptions(ActivityOptionsCompat activityOptions) {
            this.activityOptions = activityOptions;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public RouteRequest build() {
            // A URL is required; build throws if setUrl was never called.
            if (url == null) {
                throw new IllegalStateException("");
            }
            if (params != null) {
                // Picks the separator: e.g. "app/list?x=1" gains "&" and the query, while
                // "app/list" gains "?" and the query.
                if (url.contains("?")) {
                    url = String.format("%s&%s", url, Router.toQueryString(params));
                } else {
                    url = String.format("%s?%s", url, Router.toQueryString(params));
                }
            }
            return new RouteRequest(this);
        }
    }
}
