/*
 * Fetches a sheet for a paper by its sheet key and parses the full response text into a Sheet with
 * the alternate Gson. Offline caching is on, and the key holds only the global and quiz switch
 * versions: global 3 and quiz switch 1 give "3_1". So the key varies with neither the user nor the
 * paper.
 */
package unnamed;

import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.question.Sheet;

public class SheetRequest extends BaseApi<RequestParams.EmptyRequestParams, Sheet> {

    @Override
    public Sheet decodeResponse(String content) throws ApiRequestException {
        return parseSheet(content);
    }

    public SheetRequest(String sheetKey, int paperId) {
        super(CourseApiUrls.getPaperSheetUrl(sheetKey, paperId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Sheet parseSheet(String content) throws ApiRequestException {
        return GsonHolder.getAltGson().fromJson(content, Sheet.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        CacheVersion cacheVersion = CacheVersionManager.getInstance().getCacheVersion();
        return String.format("%s_%s",
                cacheVersion.getGlobalVersion(),
                cacheVersion.getQuizSwitchVersion());
    }
}
