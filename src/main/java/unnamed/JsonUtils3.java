package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

public class JsonUtils3 {

  public static Gson getGson() {
    return GsonUtils.getGson();
  }

  /**
   * The serializing Gson of GsonUtils: whole-number doubles are written as integers.
   */
  public static Gson getAltGson() {
    return GsonUtils.getDoubleAdapterGson();
  }

  public static <T> T fromJson(String json, Type type) {
    return getGson().fromJson(json, type);
  }

  public static String toJson(Object src) {
    return getAltGson().toJson(src);
  }

  /**
   * One parameter per top-level field of src's JSON; strings and numbers as they are, objects and
   * arrays as JSON text, nulls left out.
   */
  public static RequestParams toJsonObj(Object src) {
    RequestParams params = new RequestParams();
    JsonObject json = getAltGson().toJsonTree(src).getAsJsonObject();
    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
      JsonElement value = entry.getValue();
      if (value.isJsonPrimitive()) {
        params.addParam(entry.getKey(), value.getAsString());
      } else if (!value.isJsonNull()) {
        params.addParam(entry.getKey(), value.toString());
      }
    }
    return params;
  }

  /**
   * The values as one "ids" parameter, joined by commas: [1, 2] gives ids=1,2.
   */
  public static RequestParams toParams(Collection<?> values) {
    StringBuilder ids = new StringBuilder();
    for (Object value : values) {
      if (ids.length() > 0) {
        ids.append(',');
      }
      ids.append(value);
    }
    RequestParams params = new RequestParams();
    params.addParam("ids", ids.toString());
    return params;
  }
}
