/*
 * Posts a form with name, content_id and content_type to the create-directory URL; the inherited
 * FormPostApi decoding turns the reply into a Boolean.
 */
package unnamed;

public class CreateDirRequest extends FormPostApi<CreateDirRequest.CreateDirParams, Boolean> {

    public static class CreateDirParams extends RequestParams {
        public CreateDirParams(String name, String contentId, String contentType) {
            addParam("name", name);
            addParam("content_id", contentId);
            addParam("content_type", contentType);
        }
    }

    public CreateDirRequest(String name, String contentId, String contentType) {
        super(ImApiUrls.getCreateDirUrl(), new CreateDirParams(name, contentId, contentType));
    }
}
