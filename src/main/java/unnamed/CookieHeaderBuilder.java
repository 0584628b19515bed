package unnamed;

import java.util.List;

import okhttp3.Cookie;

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
}
