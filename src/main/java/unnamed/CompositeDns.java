/*
 * OkHttp Dns that resolves a host through several sources in turn. An IP literal is parsed
 * directly. Otherwise the DnsPodDns resolver is tried first, the system resolver is used only if
 * that found nothing, and the built-in static table is appended last without duplicates. When a
 * local server port is set, all of this is bypassed and only the system resolver is used.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Dns;

public class CompositeDns implements Dns {
  public static CompositeDns INSTANCE = new CompositeDns();
  /**
   * Fixed fallback addresses per host name, read only by StaticHostDns; the double-brace
   * initializers build anonymous HashMap and ArrayList subclasses.
   */
  private static final HashMap<String, List<String>> HOST_IPS = new HashMap<String, List<String>>() {
    {
      put("app.example", new ArrayList<String>() {
        {
          add("203.0.113.10");
          add("203.0.113.11");
        }
      });
      put("course.app.example", new ArrayList<String>() {
        {
          add("203.0.113.12");
          add("203.0.113.13");
        }
      });
      put("live.app.example", new ArrayList<String>() {
        {
          add("203.0.113.12");
          add("203.0.113.13");
        }
      });
      put("login.app.example", new ArrayList<String>() {
        {
          add("203.0.113.10");
        }
      });
    }
  };

  private SystemDns systemDns;
  private DnsPodDns httpDns;
  private StaticHostDns staticDns;

  public CompositeDns() {
    try {
      // If this constructor throws, httpDns stays null and lookup skips it.
      httpDns = new DnsPodDns();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    systemDns = new SystemDns();
    staticDns = new StaticHostDns();
  }

  @Override
  public List<InetAddress> lookup(String host) throws UnknownHostException {
    // With the stand-in server set, only the system resolver is asked.
    if (NetworkManager.getLocalServerPort() > 0) {
      return systemDns.lookup(host);
    }
    List<InetAddress> result = new ArrayList<>();
    // An IP literal needs no resolver: getByName parses it without a network query.
    if (IpUtils.getInstance().isIp(host)) {
      result.add(InetAddress.getByName(host));
      return result;
    }

    if (httpDns != null) {
      try {
        // Failures from this resolver are swallowed so that the system resolver can take over.
        result.addAll(httpDns.lookup(host));
      } catch (IOException e) {
      }
    }

    // The system resolver runs only when httpDns gave no address. Its failure is logged rather
    // than thrown, so the static table still gets a chance.
    if (result.size() == 0) {
      try {
        result.addAll(systemDns.lookup(host));
      } catch (IOException e) {
        HashMap<String, String> extraInfo = new HashMap<>();
        extraInfo.put("host", host);
        extraInfo.put("exception", e.getClass().getSimpleName());
        LogCollector.getInstance().log("http_dns", extraInfo,
                String.format("systedns host:%s, exception:%s", host, e.getMessage()));
      }
    }

    // Static addresses go last, so resolver answers come first; contains keeps an address from
    // being added twice.
    List<InetAddress> holds = staticDns.lookup(host);
    for (InetAddress inetAddress : holds) {
      if (!result.contains(inetAddress)) {
        result.add(inetAddress);
      }
    }

    // For a host outside the table whose lookups all fail, this returns an empty list instead of
    // throwing.
    return result;
  }

  /**
   * Resolver over HOST_IPS alone; a host not in the table gives an empty list.
   */
  static class StaticHostDns implements Dns {
    private StaticHostDns() {}
    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
      List<InetAddress> result = new ArrayList<>();
      if (HOST_IPS.containsKey(host)) {
        List<String> ips = HOST_IPS.get(host);
        for (String ip : ips) {
          result.add(InetAddress.getByName(ip));
        }
      }
      return result;
    }
  }
}
