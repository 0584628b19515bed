/*
 * Builds the quiz service's URLs and checks hosts against it. The host depends on whether
 * FbAppConfig reports the DEV server type. The root URL adds a port only when the port is not 80.
 * isTikuHost needs an exact host match. isTrustedHost accepts the environment's domain or any
 * subdomain of it.
 */
package unnamed;

import android.net.Uri;

import com.vallenix.android.common.FbAppConfig;

import java.net.MalformedURLException;
import java.net.URL;

public class TikuHostConfig {

    public static String getHost(){
        return FbAppConfig.getInstance().getServerType() == FbAppConfig.ServerType.DEV ? "quiz.test-server.example" : "quiz.app-server.example";
    }

    public static int getPort(){
        return 80;
    }

    public static String getRootUrl(){
        // Port 80 is left implicit; any other port would be appended as ":port".
        return (getPort() == 80) ?
                UrlBuilder.getScheme() + (getHost()):
                UrlBuilder.getScheme() + (getHost()) + ":" + getPort();
    }

    public static String getApiBaseUrl(){
        return getRootUrl() + "/android";
    }

    public static String getApiUrl(String url){
        // Example: "a/b" gives root + "/android/a/b".
        return getApiBaseUrl() + "/" + url;
    }

    public static boolean isTrustedHost(String host) {
        // The optional "(.*\.)?" group lets both the bare domain and any subdomain match.
        // String.matches must match the whole host, so a name that only contains the domain in the
        // middle fails.
        String matcher = FbAppConfig.getInstance().getServerType() == FbAppConfig.ServerType.DEV ?
                "(.*\\.)?test-server\\.example$" : "(.*\\.)?app-server\\.example$";
        return matchesHost(host, matcher);
    }
    public static boolean isTikuHost(String url) {
        // A URL without a host gives null here, which does not match.
        String host = Uri.parse(url).getHost();
        // Exact string equality, so subdomains and other hosts return false.
        return getHost().equals(host);
    }

    private static boolean matchesHost(String host, String matcher) {
        try {
            // The argument is parsed as a full URL and only its host part is tested. Input that
            // URL cannot parse is logged and treated as not trusted.
            URL url = new URL(host);
            return url.getHost().matches(matcher);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
