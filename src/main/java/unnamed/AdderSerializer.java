/*
 * Writes a LongAdder or DoubleAdder to fastjson output as a one-field JSON object holding its
 * current sum, so an adder summing to 5 becomes {"value":5}; any other object writes nothing.
 */
package unnamed;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.DoubleAdder;
import java.util.concurrent.atomic.LongAdder;

/**
 * LongAdder 和 DoubleAdder 原子操作类的序列化。
 */

public class AdderSerializer implements ObjectSerializer {
    /**
     * A single shared instance is enough because the serializer keeps no state between calls.
     */
    public static final AdderSerializer INSTANCE = new AdderSerializer();
    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;
        if(object instanceof LongAdder) {
            // writeFieldValue with the '{' prefix emits the opening brace, the key and the number
            // together, so only the closing brace has to be written afterwards.
            out.writeFieldValue('{',"value",((LongAdder)object).longValue());
            out.write('}');
        }else if (object instanceof DoubleAdder){
            DoubleAdder adder = (DoubleAdder)object;
            out.writeFieldValue('{',"value",adder.doubleValue());
            out.write('}');
        }
    }
}
