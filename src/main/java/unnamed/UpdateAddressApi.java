/*
 * Updates an address at the URL built from its ID, sending the same parameters that
 * AddressAddApi.toParams builds for adding one.
 */
package unnamed;

import com.vallenix.android.module.address.api.AddressAddApi;
import com.vallenix.android.module.address.data.Address;

public class UpdateAddressApi extends FormApi<RequestParams, Void> {
    public UpdateAddressApi(Address address, ApiCallback<Void> callback) {
        super(AddressUrls.updateAddressUrl(address.getId()), AddressAddApi.toParams(address), callback);
    }
}
