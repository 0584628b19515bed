package unnamed;

import java.util.regex.Pattern;

public class IpUtils {
    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");
    private static IpUtils instance = new IpUtils();

    public static IpUtils getInstance() {
        return instance;
    }

    /**
     * Dotted IPv4 ("10.0.0.1") or IPv6 (holds a ':', e.g. "::1"). Host names give false.
     */
    public boolean isIp(String host) {
        return host != null && (IPV4.matcher(host).matches() || host.contains(":"));
    }
}
