/*
 * Splits a URL at its query with UrlCodec, turns the query into name/value Params, and rebuilds
 * it. Neither parsing nor building encodes or decodes, so values keep whatever escaping they
 * already had.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QueryStrings {
  public static String replaceQueryParam(String url, String name, String value) {
    return replaceQueryParams(url, new String[] {name}, new String[] {value});
  }

  public static String replaceQueryParams(String url, String[] names, String[] values) {
    // Throws unless both arrays pass CollectionUtil.isEmpty as non-empty and have equal lengths;
    // names and values are paired by index.
    if (CollectionUtil.isEmpty(names) || CollectionUtil.isEmpty(values) ||
        names.length != values.length) {
      throw new IllegalArgumentException("names and values doesn't match");
    }
    String[] split = UrlCodec.split(url);
    String prefix = split[0];
    List<Param> query = parseQuery(split[1]);
    // Removes every pair with a replaced name, duplicates included; all other pairs keep their
    // order.
    for (Iterator<Param> it = query.iterator(); it.hasNext(); ) {
      Param p = it.next();
      for (String name : names) {
        if (p.getName().equals(name)) {
          it.remove();
          break;
        }
      }
    }
    // New pairs go last, in argument order. For example, a=1&b=2&c=3 with b set to 9 becomes
    // a=1&c=3&b=9.
    for (int i = 0; i < names.length; ++i) {
      query.add(new NameValuePair(names[i], values[i]));
    }
    return UrlCodec.join(prefix, buildQuery(query));
  }

  public static List<Param> parseQuery(String param) {
    List<Param> params = new ArrayList();
    if (!StringUtils2.isEmpty(param)) {
      String[] paras = param.split("&");
      for (String p : paras) {
        // Splits on every '=', so for x=a=b only "a" is kept as the value.
        String[] kv = p.split("=");
        String name = kv[0].trim();
        // a parameter without a value ("a=" or "a") gets an empty value
        String value = kv.length > 1 ? kv[1].trim() : "";
        params.add(new NameValuePair(name, value));
      }
    }
    return params;
  }

  public static String buildQuery(List<Param> params) {
    StringBuilder builder = new StringBuilder();
    boolean isFirst = true;
    for (Param p : params) {
      if (!isFirst) {
        builder.append("&");
      }
      isFirst = false;
      // An empty value still gets '=', so a bare "a" from parseQuery comes back as "a=".
      builder.append(p.getName()).append("=").append(p.getValue());
    }
    return builder.toString();
  }
}
