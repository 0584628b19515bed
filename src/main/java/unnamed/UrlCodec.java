package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlCodec {

  /**
   * UTF-8 form encoding, so a space becomes "+". A null value gives "".
   */
  public static String encode(String value) {
    if (value == null) {
      return "";
    }
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return value;
    }
  }

  /**
   * Splits at the first '?': "a/b?x=1" gives {"a/b", "x=1"}; without a '?' the query is "".
   */
  public static String[] split(String url) {
    int index = url.indexOf('?');
    if (index < 0) {
      return new String[] {url, ""};
    }
    return new String[] {url.substring(0, index), url.substring(index + 1)};
  }

  /**
   * The reverse of split: an empty query gives the prefix alone.
   */
  public static String join(String prefix, String query) {
    return StringUtils2.isEmpty(query) ? prefix : prefix + "?" + query;
  }
}
