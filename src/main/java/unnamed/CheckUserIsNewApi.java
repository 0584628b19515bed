/*
 * Queries the check-user-is-new endpoint for a keCode with an empty form and returns the body as
 * an Integer.
 */
package unnamed;

public class CheckUserIsNewApi extends BaseApi<RequestParams.EmptyRequestParams, Integer> {
    public CheckUserIsNewApi(String keCode) {
        super(AccountUrls.checkUserIsNewUrl(keCode), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Integer decodeResponse(String response) throws ApiRequestException {
        return parseInteger(response);
    }

    protected Integer parseInteger(String response) throws ApiRequestException {
        // Text that is not a plain number, including surrounding whitespace, throws
        // NumberFormatException.
        return Integer.valueOf(response);
    }
}
