/*
 * A bitmap request for an image URL with null parameters, reported under the API name GetImage,
 * that returns false from the HTTP-status hook.
 */
package unnamed;

public abstract class ImageRequest extends BitmapRequest<ImageRequestParams> {

    public ImageRequest(String url) {
        super(url, null);
    }

    @Override
    protected String apiName() {
        return "GetImage";
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        return false;
    }
}
