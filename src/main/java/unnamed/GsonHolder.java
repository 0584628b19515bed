package unnamed;

import com.google.gson.Gson;

/**
 * @deprecated 请转到 JsonUtils3
 */
@Deprecated
public class GsonHolder {
  /**
   * Only forwards to JsonUtils3, so new code can call JsonUtils3 directly.
   */
  @Deprecated
  public static Gson getGson() {
    return JsonUtils3.getGson();
  }

  @Deprecated
  public static Gson getAltGson() {
    return JsonUtils3.getAltGson();
  }
}
