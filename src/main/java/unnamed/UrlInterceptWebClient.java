/*
 * Decides WebView navigations: the Router gets the first chance at each URL, then an optional
 * interceptor, and otherwise the WebView loads the page itself. Page start and finish are
 * forwarded to an optional PageListener after the base class runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UrlInterceptWebClient extends WebViewClient {

    private Context context;


    private ResultCallback<String, Boolean> urlInterceptor;
    private PageListener pageListener;

    public UrlInterceptWebClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true cancels the WebView's own load, so a URL the Router handles never reaches
        // the interceptor.
        if (Router.getInstance().handleUrl(context, url)) {
            return true;
        }
        if (urlInterceptor != null) {
            // The interceptor's answer is final: true blocks the load, false lets it proceed.
            return urlInterceptor.call(url);
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(pageListener!=null)
        {
            pageListener.onPageStarted(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(pageListener!=null)
        {
            pageListener.onPageFinished(view, url);
        }
    }

    public void setUrlInterceptor(ResultCallback<String, Boolean> urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public interface PageListener {
        public void onPageStarted(WebView view, String url);
        public void onPageFinished(WebView view, String url);
    }

}
