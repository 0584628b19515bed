package unnamed;

import com.google.gson.Gson;

/**
 * @deprecated 请转到 JsonUtils
 */
@Deprecated
public class GsonHolder {
  /**
   * Only forwards to JsonUtils, so new code can call JsonUtils directly.
   */
  @Deprecated
  public static Gson getGson() {
    return JsonUtils.getGson();
  }

  @Deprecated
  public static Gson getAltGson() {
    return JsonUtils.getAltGson();
  }
}
