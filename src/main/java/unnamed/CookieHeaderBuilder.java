package unnamed;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieHeaderBuilder {

  /**
   * The value of a "Cookie" request header: "a=1; b=2", in list order.
   */
  public static String build(List<Cookie> cookies) {
    StringBuilder header = new StringBuilder();
    for (int i = 0; i < cookies.size(); i++) {
      if (i > 0) {
        header.append("; ");
      }
      Cookie cookie = cookies.get(i);
      header.append(cookie.name()).append('=').append(cookie.value());
    }
    return header.toString();
  }

  /**
   * A network interceptor that drops the "Cookie" header from any request to another host than
   * the first one, so a redirect doesn't take the cookies along.
   */
  public static Interceptor sameHostOnly() {
    return new Interceptor() {
      private String cookieHost;

      @Override
      public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (cookieHost == null) {
          cookieHost = request.url().host();
        } else if (!cookieHost.equals(request.url().host())) {
          request = request.newBuilder().removeHeader("Cookie").build();
        }
        return chain.proceed(request);
      }
    };
  }
}
