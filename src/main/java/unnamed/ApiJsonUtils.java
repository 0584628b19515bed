/*
 * Turns JSON text, or an OkHttp response body, into a JsonObject or JsonArray. Read and parse
 * failures are wrapped in ApiRequestException, so callers handle one checked type.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Response;

public class ApiJsonUtils {

  public static JsonObject parseObject(String json) throws ApiRequestException {
    try {
      return new JsonObject(json);
    } catch (JsonException e) {
      e.printStackTrace();
      throw new ApiRequestException(e);
    }
    }

  public static JsonObject parseObjectFromResponse(Response response) throws ApiRequestException {

    String json = "";
    try {
      // Reads the whole body as one string; a read failure throws here, before any parsing.
      json = response.body().string();
    } catch (IOException e) {
      throw new ApiRequestException(e);
    }

    try {
      return new JsonObject(json);
    } catch (JsonException e) {
      throw new ApiRequestException(e);
    }
    }

  public static JsonArray parseArray(String json) throws ApiRequestException {
    try {
      Object obj = new JsonParser(json).parse();
      // A JSON value that is not an array, such as an object, is rejected here as well.
      if (obj == null || !(obj instanceof JsonArray)) {
        // This is not a JsonException, so it passes the catch below unchanged.
        throw new ApiRequestException("parse json array failed");
      }
      return (JsonArray) obj;
    } catch (JsonException e) {
      throw new ApiRequestException(e);
    }
    }
}
