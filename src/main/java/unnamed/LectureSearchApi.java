package unnamed;

import com.vallenix.android.business.ke.data.Lecture;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One page of the lectures whose title matches the keyword; getTotal counts all pages. Raw: callers take the list as Object.
 */
public class LectureSearchApi extends ListApi {

    public LectureSearchApi(String keyword, int start, int len) {
        super(KeApiUrls.searchLecturesUrl(encode(keyword), start, len), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Lecture decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, Lecture.class);
    }

    /**
     * The url takes the keyword as given, so it is encoded here.
     */
    static String encode(String keyword) {
        try {
            return URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return keyword;
        }
    }
}
