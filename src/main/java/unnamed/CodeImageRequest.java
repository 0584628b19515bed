/*
 * Fetches the code image bitmap for an account from the UserUrls code image URL, returning true
 * from onHttpStatusException for every status error.
 */
package unnamed;

public abstract class CodeImageRequest extends BitmapRequest<ImageRequestParams> {

    public CodeImageRequest(String accountName) {
        super(UserUrls.codeImageUrl(accountName), null);
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException exception) {
        return true;
    }

    @Override
    protected String apiName() {
        return CodeImageRequest.class.getSimpleName();
    }

}
