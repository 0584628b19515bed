package unnamed;

import com.vallenix.android.essay.feature.home.EssayCategory;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The essay (shenlun) category tree shown as the keypoints of a shenlun home card. The answer is
 * kept as an offline cache per user.
 */
public class EssayCategoryApi extends BaseApi<RequestParams, List<EssayCategory>> {

    public EssayCategoryApi() {
        super(AppApiUrls.getCategoriesUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected List<EssayCategory> decodeResponse(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, new TypeToken<List<EssayCategory>>() {
        }.getType());
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        return String.valueOf(UserManager2.getInstance().getUserId());
    }
}
