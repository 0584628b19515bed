package unnamed;

/**
 * Says which host names skip HTTP DNS and go straight to the system resolver.
 */
public class DnsBypassChecker {
    private static DnsBypassChecker instance = new DnsBypassChecker();

    public static DnsBypassChecker getInstance() {
        return instance;
    }

    /**
     * IP literals need no lookup; with the stand-in server set every host stays on this machine.
     */
    public boolean shouldBypass(String hostname) {
        return NetworkManager.getLocalServerPort() > 0 || IpUtils.getInstance().isIp(hostname);
    }
}
