package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson helpers under the name most callers import; the work is done by JsonUtils3's Gson.
 */
public class JsonUtils {

    public static String toJson(Object src) {
        return JsonUtils3.toJson(src);
    }

    public static String toJsonString(Object src) {
        return JsonUtils3.toJson(src);
    }

    public static <T> T fromJson(String json, Type type) {
        return JsonUtils3.fromJson(json, type);
    }

    /**
     * A JSON array such as ["A","B"] as a list of clazz.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JsonUtils3.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static RequestParams toRequestParams(Object src) {
        return JsonUtils3.toJsonObj(src);
    }
}
