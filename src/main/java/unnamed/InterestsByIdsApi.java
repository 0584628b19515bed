/*
 * Calls the interests URL with the given ids in its query and an empty form.
 */
package unnamed;

public class InterestsByIdsApi extends FormApi<RequestParams.EmptyRequestParams, Void> {
    public InterestsByIdsApi(String keCode, String ids) {
        super(AccountUrls.interestsByIdsUrl(keCode, ids), RequestParams.EMPTY_FORM_INSTANCE);
    }
}
