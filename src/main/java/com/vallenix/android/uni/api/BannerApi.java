/*
 * Requests banner data from a URL built from a topic type, a category id and two subcategory ids,
 * with no form parameters. The JSON is mapped onto BannerApiResult, which holds three parts: one
 * text banner (BannerString), a main Banners block and a mini Banners block. Each Banners block
 * wraps a list of Banner entries and a total. Every result type is Parcelable, so a parsed result
 * can be placed in a Bundle or Intent and rebuilt later. For each type, writeToParcel and the
 * Parcel constructor must agree on field order. Responses are cached for a month and may come from
 * the offline cache.
 */
package com.vallenix.android.uni.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import unnamed.AppApiUrls;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;
import unnamed.ApiRequestException;
import unnamed.RequestParams;

public class BannerApi extends ObjectApi {

    /**
     * Computed once and returned by apiName, so this API is identified by its fully qualified
     * class name.
     */
    private static final String className = BannerApi.class.getName();

    private String topicType;

    /**
     * Top-level result. Any of its three parts is null when the JSON leaves that part out.
     */
    public static class BannerApiResult extends BaseData implements Parcelable {
        /**
         * The JSON key "bannerStringVO" is mapped onto bannerString, so renaming the field does
         * not change parsing.
         */
        @SerializedName(value = "bannerStringVO")
        private BannerString bannerString;

        private Banners banners;                // Banner block.
        private Banners miniBanners;            // Mini banner block.

        public BannerString getBannerString() {
            return bannerString;
        }

        public Banners getBanners() {
            return banners;
        }

        public Banners getMiniBanners() {
            return miniBanners;
        }

        /**
         * Returns an empty list when the main block is absent, so callers can loop without a null
         * check. If the block exists, its own datas is returned as is, and that may be null.
         */
        public Iterable<Banner> getBannerDatas() {
            if (banners != null) {
                return banners.getDatas();
            }
            return Collections.emptyList();
        }

        /**
         * Same rule as getBannerDatas, but for the mini block and typed as a List.
         */
        public List<Banner> getMiniBannerDatas() {
            if (miniBanners != null) {
                return miniBanners.getDatas();
            }
            return Collections.emptyList();
        }

        /**
         * Zero means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.bannerString, flags);
            dest.writeParcelable(this.banners, flags);
            dest.writeParcelable(this.miniBanners, flags);
        }

        /**
         * Public no-arg constructor, so Gson can create an empty result and fill its fields.
         */
        public BannerApiResult() {
        }

        /**
         * Reads the parts back in the order they were written. The class loaders let the nested
         * Parcelable types be resolved, and a part written as null is read back as null.
         */
        protected BannerApiResult(Parcel in) {
            this.bannerString = in.readParcelable(BannerString.class.getClassLoader());
            this.banners = in.readParcelable(Banners.class.getClassLoader());
            this.miniBanners = in.readParcelable(Banners.class.getClassLoader());
        }

        /**
         * Android finds this static field named CREATOR when it rebuilds a BannerApiResult from a
         * parcel.
         */
        public static final Parcelable.Creator<BannerApiResult> CREATOR =
                new Parcelable.Creator<BannerApiResult>() {
                    public BannerApiResult createFromParcel(Parcel source) {
                        return new BannerApiResult(source);
                    }

                    public BannerApiResult[] newArray(int size) {
                        return new BannerApiResult[size];
                    }
                };
    }

    /**
     * A single text banner: content, the url it links to, and an endTime.
     */
    public static class BannerString extends BaseData implements Parcelable {
        private String content;
        private String url;
        private long endTime;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public long getEndTime() {
            return endTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order content, url, endTime must match BannerString(Parcel).
            dest.writeString(this.content);
            dest.writeString(this.url);
            dest.writeLong(this.endTime);
        }

        /**
         * Reads the fields in the order writeToParcel wrote them. This is the only constructor
         * declared here.
         */
        protected BannerString(Parcel in) {
            this.content = in.readString();
            this.url = in.readString();
            this.endTime = in.readLong();
        }

        /**
         * Rebuilds a BannerString from a parcel through the constructor above.
         */
        public static final Parcelable.Creator<BannerString> CREATOR = new Parcelable.Creator<BannerString>() {
            public BannerString createFromParcel(Parcel source) {
                return new BannerString(source);
            }

            public BannerString[] newArray(int size) {
                return new BannerString[size];
            }
        };
    }

    /**
     * A block of banners: datas holds the entries and total holds a count reported alongside them.
     */
    public static class Banners extends BaseData implements Parcelable {
        private List<Banner> datas;
        private int total;

        public void setDatas(List<Banner> datas) {
            this.datas = datas;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<Banner> getDatas() {
            return datas;
        }

        public int getTotal() {
            return total;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order total, datas must match Banners(Parcel).
            dest.writeInt(this.total);
            // Writes each Banner through its own writeToParcel. A null list is written as a -1
            // length.
            dest.writeTypedList(this.datas);
        }

        protected Banners(Parcel in) {
            this.total = in.readInt();
            // Rebuilds each element with Banner.CREATOR. A -1 length written for a null list gives
            // back null.
            this.datas = in.createTypedArrayList(Banner.CREATOR);
        }

        /**
         * Lets Banners be nested inside BannerApiResult through readParcelable.
         */
        public static final Creator<Banners> CREATOR = new Creator<Banners>() {
            public Banners createFromParcel(Parcel source) {
                return new Banners(source);
            }

            public Banners[] newArray(int size) {
                return new Banners[size];
            }
        };
    }

    /**
     * A single banner entry: a display window from startTime to endTime, an image, a link url with
     * urlTarget and redirectType, and an ordinal.
     */
    public static class Banner extends BaseData implements Parcelable {
        public static final String REDIRECT_TYPE_WEB = "web";
        public static final String REDIRECT_TYPE_NATIVE = "native";

        private long startTime;
        private String content;
        private int courseSetId;
        private int id;
        private int urlTarget;
        private long createdTime;
        private String imageUrl;
        private String redirectType;
        private int ordinal;
        private long endTime;
        private String url;

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCourseSetId(int courseSetId) {
            this.courseSetId = courseSetId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUrlTarget(int urlTarget) {
            this.urlTarget = urlTarget;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }

        public void setOrdinal(int ordinal) {
            this.ordinal = ordinal;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getContent() {
            return content;
        }

        public int getCourseSetId() {
            return courseSetId;
        }

        public int getId() {
            return id;
        }

        public int getUrlTarget() {
            return urlTarget;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRedirectType() {
            return redirectType;
        }

        public int getOrdinal() {
            return ordinal;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes all eleven fields in declaration order. Banner(Parcel) must read the same
            // types in the same order. A new field has to be added at the same position in both,
            // or every later field is read from the wrong bytes.
            dest.writeLong(this.startTime);
            dest.writeString(this.content);
            dest.writeInt(this.courseSetId);
            dest.writeInt(this.id);
            dest.writeInt(this.urlTarget);
            dest.writeLong(this.createdTime);
            dest.writeString(this.imageUrl);
            dest.writeString(this.redirectType);
            dest.writeInt(this.ordinal);
            dest.writeLong(this.endTime);
            dest.writeString(this.url);
        }

        public Banner() {
        }

        /**
         * Mirrors writeToParcel step by step: long, String, int, int, int, long, String, String,
         * int, long, String.
         */
        protected Banner(Parcel in) {
            this.startTime = in.readLong();
            this.content = in.readString();
            this.courseSetId = in.readInt();
            this.id = in.readInt();
            this.urlTarget = in.readInt();
            this.createdTime = in.readLong();
            this.imageUrl = in.readString();
            this.redirectType = in.readString();
            this.ordinal = in.readInt();
            this.endTime = in.readLong();
            this.url = in.readString();
        }

        /**
         * Used by createTypedArrayList in Banners(Parcel) to rebuild each entry.
         */
        public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
            public Banner createFromParcel(Parcel source) {
                return new Banner(source);
            }

            public Banner[] newArray(int size) {
                return new Banner[size];
            }
        };

    }

    /**
     * Delegates to parseResponse, so callers receive a BannerApiResult.
     */
    @Override
    protected Object parseObject(JsonObject json) throws ApiRequestException {
        return parseResponse(json);
    }

    /**
     * All four arguments go into the URL. topicType is also kept on the instance.
     */
    public BannerApi(String topicType, int categoryId, int shenlunSubcategoryId, int keShenlunSubcategoryId) {
        super(AppApiUrls.getBannersUrl(topicType, categoryId, shenlunSubcategoryId, keShenlunSubcategoryId), RequestParams.EMPTY_FORM_INSTANCE);
        this.topicType = topicType;
    }

    protected BannerApiResult parseResponse(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, BannerApiResult.class);
    }

    @Override
    protected int getCacheTime() {
        // 3600 * 24 * 31 = 2,678,400, or 31 days when read as seconds. This is well within int
        // range.
        return 3600 * 24 * 31;
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String apiName() {
        // Returns the class name computed once in className.
        return className;
    }
}
