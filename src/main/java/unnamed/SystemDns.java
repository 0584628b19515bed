/*
 * Dns that passes every lookup to OkHttp's Dns.SYSTEM, which throws UnknownHostException when
 * resolution fails.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class SystemDns implements Dns {
  @Override
  public List<InetAddress> lookup(String host) throws UnknownHostException {
    return Dns.SYSTEM.lookup(host);
  }
}
