package unnamed;

import com.vallenix.android.uni.data.question.solution.IdName;

/**
 * The lecture categories of a course set, offered as filters over the lecture lists.
 */
public class LectureCategoriesApi extends ListApi<RequestParams.EmptyRequestParams, IdName> {

    public LectureCategoriesApi(String prefix) {
        super(KeApiUrls.catsUrl(prefix), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public IdName decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, IdName.class);
    }
}
