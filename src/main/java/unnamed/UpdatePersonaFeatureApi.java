/*
 * Calls the update-persona-feature URL with type and id in its query and an empty form.
 */
package unnamed;

public class UpdatePersonaFeatureApi extends FormApi<RequestParams.EmptyRequestParams, Void> {
    public UpdatePersonaFeatureApi(int type, int id) {
        super(AccountUrls.updatePersonaFeatureUrl(type, id), RequestParams.EMPTY_FORM_INSTANCE);
    }
}
