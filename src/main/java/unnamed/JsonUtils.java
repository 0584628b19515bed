package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Gson helpers: reading with GsonUtils' Gson, writing with its serializing Gson.
 */
public class JsonUtils {

    public static Gson getGson() {
        return GsonUtils.getGson();
    }

    /**
     * The serializing Gson of GsonUtils: whole-number doubles are written as integers.
     */
    public static Gson getAltGson() {
        return GsonUtils.getDoubleAdapterGson();
    }

    public static String toJson(Object src) {
        return getAltGson().toJson(src);
    }

    public static String toJsonString(Object src) {
        return toJson(src);
    }

    public static <T> T fromJson(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    /**
     * A JSON array such as ["A","B"] as a list of clazz.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static RequestParams toRequestParams(Object src) {
        return toJsonObj(src);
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
