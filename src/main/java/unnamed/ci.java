package unnamed;

import com.alibaba.fastjson.parser.DefaultJSONParser;

import java.lang.reflect.Type;

public interface ci {
    <T> T a(DefaultJSONParser deserializeContext, Type type, Object obj);

    int c_();
}
