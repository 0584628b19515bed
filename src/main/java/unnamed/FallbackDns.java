/*
 * Resolves host names by merging the system resolver's answer with DnsPodDns's, unless
 * DnsBypassChecker marks the host for a plain InetAddress lookup. Outside that bypass path, errors
 * from either source are swallowed, so the result can be empty instead of an UnknownHostException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class FallbackDns implements Dns {
    private DnsPodDns dnsPodDns;
    public static FallbackDns INSTANCE = new FallbackDns();

    public FallbackDns() {
        try {
            // If the charset is unsupported, dnsPodDns stays null and only the system resolver is
            // used.
            dnsPodDns = new DnsPodDns();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddressList = new ArrayList<>();
        if (DnsBypassChecker.getInstance().shouldBypass(hostname)) {
            InetAddress localInetAddress = InetAddress.getByName(hostname);
            inetAddressList.add(localInetAddress);
        } else {
            try {
                // System addresses come first, so a caller trying addresses in order tries them
                // before the DnsPodDns ones. Duplicates are not removed.
                List<InetAddress> googleLookUpRet = Dns.SYSTEM.lookup(hostname);
                inetAddressList.addAll(googleLookUpRet);
            } catch (UnknownHostException e) {
            }

            if (dnsPodDns != null) {
                try {
                    List<InetAddress> dnspodLookUpRet = dnsPodDns.lookup(hostname);
                    inetAddressList.addAll(dnspodLookUpRet);
                } catch (UnknownHostException e) {
                }
            }
        }
        return inetAddressList;
    }
}
