/*
 * Form POST with no parameters to the push unbind URL, which carries both the user id and the
 * identifier.
 */
package unnamed;

public class DeviceUnbindRequest extends FormPostApi<RequestParams.EmptyRequestParams, Boolean> {

    public DeviceUnbindRequest(long uid, String identifier) {
        super(PushApi.unbindDeviceUrl(uid, identifier), RequestParams.EMPTY_FORM_INSTANCE);
    }

}
