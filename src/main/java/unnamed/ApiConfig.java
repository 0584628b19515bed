/*
 * Singleton UrlBuilder that reads its host and port from ServerUrls on every call, so host
 * switches made through ServerUrls reach later URLs.
 */
package unnamed;

public class ApiConfig extends UrlBuilder {

    private static ApiConfig instance;

    public static ApiConfig getInstance() {
        if (instance == null) {
            synchronized (ApiConfig.class) {
                instance = new ApiConfig();
            }
        }
        return instance;
    }

    @Override
    protected String getHost() {
        return ServerUrls.getApiHost();
    }

    @Override
    protected int getPort() {
        return ServerUrls.getPort();
    }

    @Override
    public boolean checkHost(String host) {
        // Returns true when ServerUrls.isTrustedHost reports the host as not trusted.
        return !ServerUrls.isTrustedHost(host);
    }
}
