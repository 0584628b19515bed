package unnamed;

import com.vallenix.truman.data.SearchHintWord;

/**
 * The hint word of the search box; type 1 searches all lectures, 2 my lectures.
 */
public class SearchHintWordApi extends ListApi<RequestParams.EmptyRequestParams, SearchHintWord> {

    public SearchHintWordApi(int type) {
        super(KeApiUrls.searchWordsUrl(type), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public SearchHintWord decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, SearchHintWord.class);
    }
}
