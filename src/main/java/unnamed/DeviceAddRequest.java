/*
 * Form POST with no parameters to the push add-device URL for the identifier, yielding a Boolean.
 */
package unnamed;

public class DeviceAddRequest extends FormPostApi<RequestParams.EmptyRequestParams, Boolean> {

    public DeviceAddRequest(String identifier) {
        super(PushApi.addDeviceUrl(identifier), RequestParams.EMPTY_FORM_INSTANCE);
    }

}
