package unnamed;

import com.vallenix.android.business.ke.data.Lecture;

/**
 * One page of the lectures the user has, pinned ones first, hidden ones left out.
 */
public class LectureMyListTask extends ListApi<RequestParams.EmptyRequestParams, Lecture> {

    public LectureMyListTask(String prefix, int start, int len) {
        super(KeApiUrls.myVisibleLecturesUrl(prefix, start, len), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Lecture decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, Lecture.class);
    }
}
