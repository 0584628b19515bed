/*
 * Writes a JSONP call with fastjson: the function name, then the added arguments inside
 * parentheses, each written as JSON. When the BrowserSecure feature is on, securePrefix comes
 * before the output. Arguments are written in the order addArgument was called.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JSONSerializable;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonpCallbackWriter implements JSONSerializable {
    public static String securePrefix = "/**/";

    private final static int   browserSecureMask         =SerializerFeature.BrowserSecure.mask;

    private final List<Object> arguments                 = new ArrayList<Object>();
    private String             functionName;

    public JsonpCallbackWriter() {

    }

    public JsonpCallbackWriter(String functionName) {
        this.functionName = functionName;
    }

    public void addArgument(Object object) {
        this.arguments.add(object);
    }

    @Override
    public void write(JSONSerializer serializer, Object fieldName, Type fieldType,
                  int features) throws IOException {
        SerializeWriter out = serializer.out;
        // The prefix is used if BrowserSecure is passed in the features for this call, or if it is
        // enabled on the writer.
        boolean useSecurePrefix =(browserSecureMask&features)!= 0 || out.isEnabled(browserSecureMask);
        if (useSecurePrefix) {
            out.write(securePrefix);
        }
        out.write(functionName);
        out.write('(');

        for (int i = 0; i < arguments.size(); ++i) {
            // A comma goes before every argument except the first; with no arguments the output is
            // cb().
            if (i != 0) {
                out.write(',');
            }

            Object item = arguments.get(i);

            serializer.write(item);
        }
        out.write(')');
    }

    @Override
    public String toString() {
        // fastjson serializes a JSONSerializable by calling its write method, so this returns the
        // same JSONP text.
        return JSON.toJSONString(this);
    }
}
