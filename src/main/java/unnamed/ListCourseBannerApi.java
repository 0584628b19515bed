package unnamed;

import com.vallenix.truman.data.CourseBanner;

/**
 * The banners of a course set, sized for the screen. Raw: callers cast the list from syncCall.
 */
public class ListCourseBannerApi extends ListApi {

    public ListCourseBannerApi(int courseSetId, int width, int height) {
        super(KeApiUrls.courseBannersUrl(courseSetId, width, height), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public CourseBanner decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, CourseBanner.class);
    }
}
