/*
 * Downloads a bitmap from the given URL with no request parameters, returning true from
 * onHttpStatusException for every status error.
 */
package unnamed;

public class UrlRequest extends BitmapRequest<ImageRequestParams> {

    public UrlRequest(String downloadImageUrl) {
        super(downloadImageUrl, null);
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException exception) {
        return true;
    }
}
