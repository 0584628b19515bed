package unnamed;

import com.vallenix.truman.data.HotWord;

/**
 * The hot search words shown before the user types.
 */
public class HotWordListApi extends ListApi<RequestParams.EmptyRequestParams, HotWord> {

    public HotWordListApi() {
        super(KeApiUrls.hotWordsUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public HotWord decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, HotWord.class);
    }
}
