/*
 * Form POST with no parameters to the push bind-device URL for the identifier, yielding a Boolean.
 */
package unnamed;

public class DeviceBindRequest extends FormPostApi<RequestParams.EmptyRequestParams, Boolean> {

    public DeviceBindRequest(String identifier) {
        super(PushApi.bindDeviceUrl(identifier), RequestParams.EMPTY_FORM_INSTANCE);
    }

}
