/*
 * Loads one answer sheet for a jam, sheet set and sheet id, decodes the full body with Gson, and
 * always keeps an offline cache.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Sheet;

public class JamSheetRequest extends BaseApi<RequestParams.EmptyRequestParams, Sheet> {
    public JamSheetRequest(int jamId, long sheetSetId, long sheetId) {
        // The current course prefix is read here, once; changing course later does not change this
        // request's URL.
        super(JamApiUrls.getSheetUrl(CourseManager.getInstance().getCurrentPrefix(), jamId, sheetSetId, sheetId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Sheet decodeResponse(String responseText) throws ApiRequestException {
        return parseSheet(responseText);
    }

    /**
     * Decodes the whole body as one Sheet, with no wrapper.
     */
    protected Sheet parseSheet(String responseText) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(responseText, Sheet.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }
}
