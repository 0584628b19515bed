/*
 * Base for image requests that carry no params object. rawUrl is fixed at construction and is
 * false in the one-argument constructor; onPreProcessUrl checks it to decide whether the
 * superclass URL processing runs.
 */
package unnamed;

/**
 * Treats HTTP status errors as handled; can send the URL without preprocessing.
 */
public abstract class TolerantApiRequest extends BitmapRequest<ImageRequestParams> {
    private boolean rawUrl;

    public TolerantApiRequest(String apiUrl) {
        this(apiUrl, false);
    }

    public TolerantApiRequest(String apiUrl, boolean rawUrl) {
        super(apiUrl, null);
        this.rawUrl = rawUrl;
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        return true;
    }

    @Override
    protected String apiName() {
        return TolerantApiRequest.class.getSimpleName();
    }

    @Override
    protected String onPreProcessUrl(final String apiUrl) {
        return rawUrl ? apiUrl : super.onPreProcessUrl(apiUrl);
    }
}
