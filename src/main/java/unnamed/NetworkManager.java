/*
 * Holds the process-wide OkHttpClient and the host app's NetworkDelegate. getInstance creates the
 * manager lazily. setDelegate must run before the first getHttpClient call, because the client is
 * built once and reads the delegate only then, for its extra configuration and cache directory.
 * Each request passes the User-Agent interceptor, whatever configureClient added, and finally the
 * loopback redirect driven by getLocalServerPort.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkManager {

    private static NetworkManager instance;
    /**
     * Also read by ForeverCache for its cache directory.
     */
    private NetworkDelegate delegate;
    private OkHttpClient httpClient;

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    private NetworkManager() {

    }

    /**
     * The stand-in server on this machine: system property "app.server.port". While it is set,
     * every request of this client goes to http://127.0.0.1:port with its own path and query (the
     * host it named travels in the X-Stub-Host header), and the app's resolvers use only the
     * system one. Unset or empty gives 0: the code's own hosts stay.
     */
    public static int getLocalServerPort() {
        String port = System.getProperty("app.server.port");
        // The property is read on each call, so the redirect can be switched without rebuilding
        // the client. Surrounding spaces are trimmed, so " 8080 " gives 8080. A value that is not
        // a number throws NumberFormatException.
        return StringUtils2.isEmpty(port) ? 0 : Integer.parseInt(port.trim());
    }

    public NetworkDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(NetworkDelegate delegate) {
        this.delegate = delegate;
    }

    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (NetworkManager.class) {
                if (httpClient == null) {
                    // Timeouts are 10 s connect, 10 s write and 20 s read, with a 10 s ping
                    // interval. Redirects are not followed, so 3xx responses reach the caller as
                    // they are.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .pingInterval(10, TimeUnit.SECONDS)
                            .followRedirects(false)
                            .dns(CompositeDns.INSTANCE)
                            .addInterceptor(new Interceptor() {

                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    // Sets the User-Agent on every request, replacing any value
                                    // already there.
                                    Request request = chain.request().newBuilder()
                                            .header("User-Agent", "example-android")
                                            .build();
                                    return chain.proceed(request);
                                }
                            });
                    // configureClient can add interceptors and settings after the User-Agent one
                    // and before the redirect below.
                    if (delegate != null) {
                        delegate.configureClient(builder);
                    }
                    // Added last, so it sees every URL as the other interceptors leave it.
                    builder.addInterceptor(new Interceptor() {

                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            int port = getLocalServerPort();
                            // Zero or negative ports leave the request untouched.
                            if (port <= 0) {
                                return chain.proceed(chain.request());
                            }
                            HttpUrl url = chain.request().url();
                            Request request = chain.request().newBuilder()
                                    .url(url.newBuilder().scheme("http").host("127.0.0.1").port(port).build())
                                    .header("X-Stub-Host", url.host())
                                    .build();
                            // The response names the request as the app made it, so callers still
                            // see the app's own host.
                            return chain.proceed(request).newBuilder().request(chain.request()).build();
                        }
                    });
                    // The HTTP cache of 5 * 1024 * 1024 = 5,242,880 bytes lives in the http folder
                    // of the cache directory. It is added only when the delegate gives a non-empty
                    // directory; ForeverCache uses a sibling forever_cache folder.
                    if (delegate != null && !StringUtils2.isEmpty(delegate.getCacheDirPath())) {
                        File cacheDir = new File(delegate.getCacheDirPath() + "/http");
                        Cache httpCache = new Cache(cacheDir, 5 * 1024 * 1024);
                        builder.cache(httpCache);
                    }
                    httpClient = builder.build();
                }
            }
        }
        return httpClient;
    }

    /**
     * Callbacks the host app supplies; this class itself calls only getCacheDirPath and
     * configureClient.
     */
    public interface NetworkDelegate {

        String getCacheDirPath();

        boolean isLoggedIn();

        void clearSession();

        void saveToken(String token);

        void onLogout();

        boolean shouldSkipAuth(SyncCancelable cancelable);

        void onResponse(SyncCancelable cancelable, Response response, Object data);

        void configureClient(OkHttpClient.Builder builder);

        boolean handleFailure(HttpStatusException e);

        boolean isSuccessful(Response response);

        boolean isWhitelisted(String requestUrl);

        String rewriteUrl(String requestUrl);

        List<Cookie> loadCookies();

        void saveCookies(List<Cookie> cookies);

        void postTask(Runnable r);
    }
}
