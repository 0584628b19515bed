/*
 * Resolves host names over HTTP instead of the system resolver. The host name is DES-encrypted and
 * hex-encoded into a query URL, which is fetched through a copy of the shared OkHttp client. The
 * hex reply is decrypted into an "ips,ttl" string, and its semicolon-separated addresses become
 * the result. The key built in the constructor is shared by encrypt and decrypt. I/O failures are
 * logged and give whatever addresses were gathered, often an empty list, rather than an exception.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DnsPodDns implements Dns {
    private SecretKeySpec keySpec;

    public DnsPodDns() throws UnsupportedEncodingException {
        try {
            keySpec = new SecretKeySpec("YOUR_KEY".getBytes("utf-8"), "DES");
        } catch (UnsupportedEncodingException e) {
            throw e;
        }

    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddressList = new ArrayList<>();
        Request request = new Request.Builder()
                .url(buildUrl(hostname))
                .build();
        Response response;
        try {
            // The copied client sets Dns.SYSTEM, so this request's own host is resolved by the
            // platform resolver rather than by whatever Dns the shared client carries. Shorter
            // timeouts keep a slow reply from stalling the lookup.
            response = NetworkManager.getInstance().getHttpClient()
                    .newBuilder()
                    .connectTimeout(5L, TimeUnit.SECONDS)
                    .writeTimeout(5L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .dns(Dns.SYSTEM)
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // This network interceptor rewrites Cache-Control to max-age=3600 on
                            // the response, so if the client has a cache, the reply can be reused
                            // from it for an hour.
                            Response originalResponse = chain.proceed(chain.request());

                            return originalResponse.newBuilder()
                                    .header("Cache-Control", "max-age=3600")
                                    .build();
                        }
                    })
                    .build()
                    .newCall(request).execute();

            // A body that fails to decrypt becomes an empty string, which the next check treats as
            // no answer.
            String strResponse = decrypt(response.body().string());
            if (!StringUtils2.isEmpty(strResponse)) {
                String[] ipAndTtl = strResponse.split(",");
                // Only a reply with exactly one comma is used. For example, "a;b,600" gives two
                // addresses, while a reply with no TTL part gives none.
                if (ipAndTtl.length == 2) {
                    // the TTL is parsed but not used
                    try {
                        Integer.parseInt(ipAndTtl[1]);
                    } catch (Exception e) {
                    }
                    String[] ips = ipAndTtl[0].split(";");
                    for (String addressString : ips) {
                        // A part that cannot be resolved throws UnknownHostException, which is an
                        // IOException. The catch below logs it, and the addresses gathered so far
                        // are returned.
                        InetAddress address = InetAddress.getByName(addressString);
                        inetAddressList.add(address);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is reported to LogCollector under http_dns with the host and the
            // exception's class name.
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("host", hostname);
            extraInfo.put("exception", e.getClass().getSimpleName());
            LogCollector.getInstance().log("http_dns", extraInfo, String.format("dnspod host:%s, exception:%s", hostname, e.getMessage()));
        }
        return inetAddressList;
    }

    private String buildUrl(String hostname) {
        String url = "h" + "t" + "t" + "p" + ":" + "//" + "1" + "1" + "9." + "2" + "9." + "2" + "9." + "2" + "9" + "/d?dn=%s&id=%s&ttl=1";
        // If encryption throws, encrypt returns an empty string, and that is sent as the dn value.
        return String.format(url, encrypt(hostname), "YOUR_DNSPOD_ID");
    }

    private String encrypt(String data) {
        String ret = "";

        try {
            // ECB with PKCS5 padding encrypts each 8-byte block of the UTF-8 host name on its own.
            // The output is hex-encoded so it fits in a query string.
            Cipher cipher = Cipher.getInstance("DES" + "/" + "E" + "C" + "B" + "/" + "PKC" + "S5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            ret = HexCodec.encodeHexString(cipher.doFinal(data.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private String decrypt(String data) {
        String ret = "";

        try {
            // This must use the same transformation and key as encrypt. The hex body is turned
            // into bytes first. Any failure, such as bad hex or wrong padding, is printed and
            // gives an empty string. The plaintext is decoded with the platform default charset.
            Cipher cipher = Cipher.getInstance("DES" + "/" + "E" + "C" + "B" + "/" + "PKC" + "S5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            ret = new String(cipher.doFinal(HexCodec.decodeHex(data.toCharArray())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
