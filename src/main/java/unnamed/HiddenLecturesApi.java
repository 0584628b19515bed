/*
 * Builds a paged request for the hidden lectures under a prefix and turns each JSON list item into
 * a Lecture with the shared Gson.
 */
package unnamed;

import com.vallenix.android.business.ke.data.Lecture;

/**
 * One page of the lectures the user has hidden.
 */
public class HiddenLecturesApi extends ListApi<RequestParams.EmptyRequestParams, Lecture> {

    public HiddenLecturesApi(String prefix, int start, int len) {
        super(KeApiUrls.hiddenLecturesUrl(prefix, start, len), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Lecture decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, Lecture.class);
    }
}
