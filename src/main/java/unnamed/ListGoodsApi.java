package unnamed;

import com.vallenix.truman.data.Goods;

/**
 * One page of the goods (lectures, lecture sets) of a course set in one category; 0 is all.
 */
public class ListGoodsApi extends ListApi<RequestParams.EmptyRequestParams, Goods> {

    public ListGoodsApi(String prefix, int category, int start, int len) {
        super(KeApiUrls.contentUrl(prefix, category, start, len), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Goods decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, Goods.class);
    }
}
