/*
 * Searches the user's own lectures for a keyword, one page of len items from start, and decodes
 * each item's JSON into a Lecture with Gson.
 */
package unnamed;

import com.vallenix.android.business.ke.data.Lecture;

/**
 * As LectureSearchApi, among the user's own lectures.
 */
public class MyLectureSearchApi extends ListApi {

    /**
     * The keyword is encoded with LectureSearchApi.encode before it goes into the URL.
     */
    public MyLectureSearchApi(String keyword, int start, int len) {
        super(KeApiUrls.searchUserLecturesUrl(LectureSearchApi.encode(keyword), start, len), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Lecture decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, Lecture.class);
    }
}
