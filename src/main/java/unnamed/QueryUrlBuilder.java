/*
 * Appends a ParamsProvider's params to a path as a query string, URL-encoding only the values. A
 * null provider or an empty list returns the path unchanged.
 */
package unnamed;

public class QueryUrlBuilder {

  public static String buildUrl(String path, ParamsProvider params) {
    StringBuilder url = new StringBuilder();
    url.append(path);
    if (params != null) {
      boolean isFirst = true;
      for (Param param : params.listParams()) {
        if (isFirst) {
          isFirst = false;
          // The first param always adds '?', so the path must not already contain a query.
          url.append("?");
        } else {
          url.append("&");
        }
        url.append(param.getName());
        url.append("=");
        url.append(UrlCodec.encode(param.getValue()));
      }
    }
    return url.toString();
  }
}
