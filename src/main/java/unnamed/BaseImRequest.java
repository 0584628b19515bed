/*
 * A bitmap request base that, when built with rawUrl true, skips the inherited URL preprocessing
 * and returns true from the HTTP status hook.
 */
package unnamed;

public abstract class BaseImRequest extends BitmapRequest<ImageRequestParams> {

    // When set, the url is used as given, without the default preprocessing
    private boolean rawUrl;

    public BaseImRequest(String url) {
        this(url, false);
    }

    public BaseImRequest(String url, boolean rawUrl) {
        super(url, null);
        this.rawUrl = rawUrl;
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        return true;
    }

    @Override
    protected String apiName() {
        return BaseImRequest.class.getSimpleName();
    }

    /**
     * The one-argument constructor leaves rawUrl false, so those URLs always go through the
     * superclass preprocessing.
     */
    @Override
    protected String onPreProcessUrl(String url) {
        if (!rawUrl) {
            return super.onPreProcessUrl(url);
        }
        return url;
    }
}
