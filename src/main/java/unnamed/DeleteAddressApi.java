/*
 * Deletes the address with the given ID by calling its delete URL with an empty form.
 */
package unnamed;

public class DeleteAddressApi extends FormApi<RequestParams.EmptyRequestParams, Void> {
    protected DeleteAddressApi(int id) {
        super(AddressUrls.deleteAddressUrl(id), RequestParams.EMPTY_FORM_INSTANCE);
    }
}
