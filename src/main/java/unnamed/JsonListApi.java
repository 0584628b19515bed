/*
 * Base for responses shaped as a JSON object whose "list" member is an array. ObjectApi parses the
 * body into a JsonObject, parseObject passes it to parseList, and parseList turns each element
 * into a list entry. Scalar elements are kept as they are; object elements go through the
 * subclass's parseItem.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class JsonListApi<FORM extends PageRequestParams, R> extends ObjectApi
{

    protected JsonListApi(String baseUrl, FORM form, ApiCallback<List<R>> callback)
    {
        super(baseUrl, form, callback);
    }

    @Override
    protected Object parseObject(JsonObject parser) throws ApiRequestException
    {
        return parseList(parser);
    }

    /**
     * Throws ApiRequestException when the object is null, when reading "list" fails, or when
     * "list" is absent.
     */
    protected final List<R> parseList(JsonObject parser) throws ApiRequestException
    {

        if (null == parser)
        {
            throw new ApiRequestException("parse json object failed!");
        }

        JsonArray array;
        try
        {
            array = parser.getJsonArray("list");
        }
        catch (JsonException e)
        {
            throw new ApiRequestException(e);
        }
        if (null == array)
        {
            throw new ApiRequestException("parse json object failed!");
        }

        List<R> list = new ArrayList<R>();
        for (int i = 0; i < array.size(); i++)
        {
            try
            {
                // The null text test runs before any type test, so a string element "null" also
                // becomes a null entry.
                if ("null".equals(array.getString(i)))
                {
                    // array中有null的情况
                    list.add(null);
                }
                else
                {
                    Object item = array.get(i);
                    // Integer, Long, Double, String and Boolean values are added unchanged through
                    // an unchecked cast to R. Example: {"list":[1,"a",{"x":2}]} gives [1, "a",
                    // parseItem({"x":2})].
                    if (item instanceof Integer || item instanceof Long || item instanceof Double
                            || item instanceof String || item instanceof Boolean)
                    {
                        list.add((R) item);
                    }
                    else
                    {
                        list.add(parseItem(array.getJsonObject(i)));
                    }
                }
            }
            catch (JsonException e)
            {
                throw new ApiIoException(e);
            }

        }

        return list;
    }

    protected abstract R parseItem(JsonObject json) throws ApiRequestException;
}
