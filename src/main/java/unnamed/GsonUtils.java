/*
 * Converts between JSON and objects with two lazily built Gson instances. Parsing methods use
 * getGson, whose builder collects deserializers through registerTypeAdapter. Serializing methods
 * use getDoubleAdapterGson, except toJsonWithExpiration. Errors are handled in three ways.
 * parseJson, parseJsonWrapper and parseJsonElement wrap any Throwable in an ApiIoException that
 * carries the input. fromJsonOrNull, toJsonOrNull and fromJsonList log the error and return null.
 * The remaining methods let Gson's exceptions propagate.
 */
package unnamed;

import com.vallenix.android.common.data.DataWithExpiration;
import com.vallenix.android.network.IJsonable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Holds two shared Gson instances. One parses and is extended through registerTypeAdapter. The
 * other serializes and writes whole-number doubles as integers.
 */
public class GsonUtils {

    /**
     * Parsing instance. It is null until getGson or registerTypeAdapter first builds it.
     */
    private static Gson gson;
    /**
     * Keeps every deserializer registered so far. Each registration rebuilds gson from the whole
     * builder, so earlier adapters stay in effect.
     */
    private static final GsonBuilder gsonBuilder = new GsonBuilder();
    /**
     * Writes whole-number values of the boxed Double type as longs: 3.0 becomes 3 while 3.5 stays
     * 3.5. The test compares the value with its long truncation.
     */
    private static final GsonBuilder doubleAdapterGsonBuilder = new GsonBuilder().registerTypeAdapter(Double.class,
            new JsonSerializer<Double>() {
                private JsonElement serializeDouble(Double src, Type type, JsonSerializationContext context) {
                    if (src == src.longValue())
                        return new JsonPrimitive(src.longValue());
                    return new JsonPrimitive(src);
                }

                @Override
                public JsonElement serialize(Double src, Type type, JsonSerializationContext context) {
                    return serializeDouble(src, type, context);
                }
            });
    /**
     * Serializing instance, built once from doubleAdapterGsonBuilder; registerTypeAdapter never
     * touches it.
     */
    private static Gson doubleAdapterGson;

    /**
     * Parses the wrapper's toString output, so that text must be the JSON to decode.
     */
    public static <T extends IJsonable> T parseJsonWrapper(JsonWrapper jsonObject, Class<T> clazz) throws ApiIoException {
        return parseJson(jsonObject.toString(), clazz);
    }

    public static <T extends IJsonable> T parseJson(String jsonStr, Class<T> clazz) throws ApiIoException {
        try {
            return getGson().fromJson(jsonStr, clazz);
        } catch (Throwable e) {
            // The whole input text goes into the exception message.
            throw new ApiIoException("json=" + jsonStr, e);
        }
    }

    public static <T extends IJsonable> String toJson(T instance) {
        return getDoubleAdapterGson().toJson(instance);
    }

    public static <T> String toJsonArray(T[] tArr) {
        return getDoubleAdapterGson().toJson(tArr);
    }

    public static <T> T fromJsonOrNull(String jsonStr, Class<T> clazz) {
        T t = null;
        try {
            t = getGson().fromJson(jsonStr, clazz);
        } catch (Exception e) {
            AppLogger.error(GsonUtils.class, e);
        }
        return t;
    }

    /**
     * The TypeToken supplies the element type that erasure removes from List<T>, so Gson can
     * serialize each element as its declared type.
     */
    public static <T> String toJsonList(List<T> list, TypeToken<List<T>> typeToken) {
        return getDoubleAdapterGson().toJson(list, typeToken.getType());
    }

    public static <T> List<T> fromJsonList(String json, TypeToken<List<T>> typeToken) {
        List<T> retVal = null;
        try {
            retVal = getGson().fromJson(json, typeToken.getType());
        } catch (Exception e) {
            AppLogger.error(GsonUtils.class, e);
        }
        return retVal;
    }

    public static <K, V> Map<K, V> fromJsonMap(final String json,
                                               TypeToken<Map<K, V>> typeToken) {
        return getGson().fromJson(json, typeToken.getType());
    }

    /**
     * Uses the parsing instance, so whole-number doubles inside the data keep their decimal form,
     * for example 3.0 stays 3.0.
     */
    public static <T> String toJsonWithExpiration(DataWithExpiration<T> data, TypeToken<DataWithExpiration<T>> typeToken) {
        return getGson().toJson(data, typeToken.getType());
    }

    public static <T> DataWithExpiration<T> fromJsonWithExpiration(String json, TypeToken<DataWithExpiration<T>> typeToken) {
        return getGson().fromJson(json, typeToken.getType());
    }

    public static <T extends IJsonable> T parseJsonElement(JsonElement element, Class<T> clazz) throws ApiIoException {
        try {
            return getGson().fromJson(element, clazz);
        } catch (Throwable e) {
            throw new ApiIoException("json=" + element, e);
        }
    }

    public static String toJsonOrNull(Object src) {
        String json = null;
        try {
            json = getDoubleAdapterGson().toJson(src);
        } catch (Exception e) {
            // Logs with the simple class name, where the other logging methods pass the class
            // itself.
            AppLogger.error(GsonUtils.class.getSimpleName(), e);
        }
        return json;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }


    /**
     * Built from gsonBuilder on first use. A later registerTypeAdapter call replaces it.
     */
    public static Gson getGson() {
        // Fast path without the lock once the instance exists.
        if (gson != null)
            return gson;
        synchronized (GsonUtils.class) {
            if (gson == null)
                gson = gsonBuilder.create();
        }
        return gson;
    }


    /**
     * Locks on the same class monitor as the lazy getters, so getGson cannot build from the
     * builder while it is being changed here.
     */
    public static <T> void registerTypeAdapter(Class<T> type, JsonDeserializer<T> deserializer) {
        synchronized (GsonUtils.class) {
            gsonBuilder.registerTypeAdapter(type, deserializer);
            gson = gsonBuilder.create();
        }
    }

    public static Gson getDoubleAdapterGson() {
        if (doubleAdapterGson != null)
            return doubleAdapterGson;
        synchronized (GsonUtils.class) {
            if (doubleAdapterGson == null)
                doubleAdapterGson = doubleAdapterGsonBuilder.create();
        }
        return doubleAdapterGson;
    }
}
