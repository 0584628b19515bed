/*
 * Runs a paged search against the server search URL and parses each result item into a
 * SearchResult. SearchRequest can be built only through its protected constructor;
 * SimpleSearchRequest is the public entry and fixes the page length at 15. SearchParams turns the
 * arguments into the form and always asks for the ubb format.
 */
package unnamed;

import com.vallenix.android.uni.data.list.SearchResult;

import java.util.List;

public class SearchRequest extends ItemListApi {

    @Override
    protected SearchResult parseItem(JsonObject jobject) throws ApiRequestException {
        return parseSearchResult(jobject);
    }

    protected SearchRequest(SearchParams params, ApiCallback<List<SearchResult>> cb) {
        super(ServerUrls.getSearchUrl(), params, cb);
    }

    protected SearchResult parseSearchResult(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, SearchResult.class);
    }

    @Override
    protected String apiName() {
        return SearchRequest.class.getSimpleName();
    }

    static public class SimpleSearchRequest extends SearchRequest {

        @Override
        protected SearchResult parseItem(JsonObject jobject) throws ApiRequestException {
            return super.parseSearchResult(jobject);
        }

        public SimpleSearchRequest(int[] ids, String q, String referQuery, int start, ApiCallback<List<SearchResult>> cb) {
            // Example: start 30 with the fixed length of 15 asks for the page that begins at
            // offset 30.
            super(new SearchParams(q, referQuery, start, 15, ids), cb);
        }
    }

    public static class SearchParams extends RequestParams {

        public SearchParams(String q, String referQuery, int start, int num, int[] ids) {
            addParam("q", q);
            addParam("refererQuery", referQuery);
            addParam("start", start);
            addParam("len", num);
            addParam("format", "ubb");
            // All course ids go into one courseId value, joined with "," by CollectionUtil.join.
            addParam("courseId", CollectionUtil.join(ids, ","));
        }
    }
}
