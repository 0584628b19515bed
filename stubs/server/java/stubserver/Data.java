package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's data files, read once: from the folder named by the system property
 * "stubserver.data", else stubs/server/data under the working directory, else the class path
 * (/stubserver/data/...).
 */
public class Data {

    private final Map<String, JsonElement> files = new HashMap<>();

    public synchronized JsonElement get(String name) {
        JsonElement e = files.get(name);
        if (e == null) {
            e = load(name);
            files.put(name, e);
        }
        return e.deepCopy();
    }

    public JsonObject object(String name) {
        return get(name).getAsJsonObject();
    }

    public JsonArray array(String name) {
        return get(name).getAsJsonArray();
    }

    private static JsonElement load(String name) {
        File dir = new File(System.getProperty("stubserver.data", "stubs/server/data"));
        try (InputStream in = new File(dir, name).isFile() ? new FileInputStream(new File(dir, name))
                : Data.class.getResourceAsStream("/stubserver/data/" + name)) {
            if (in == null) {
                throw new IOException("no data file " + name + " in " + dir.getAbsolutePath());
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The element of an array whose field has the given value, or null. */
    public static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }
}
