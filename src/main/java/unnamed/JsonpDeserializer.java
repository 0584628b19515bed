/*
 * Lets fastjson read a JSONP call such as cb(1,"x"); into a JsonpCallbackWriter that holds the
 * function name and each argument. The deserializer reads the name and an optional dotted
 * property, then reads the parenthesized arguments as ordinary JSON values. It finally skips one
 * trailing semicolon if there is one. Anything other than an opening parenthesis after the name
 * throws JSONException.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexerBase;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public class JsonpDeserializer implements ObjectDeserializer {
    /**
     * Shared instance; the deserializer keeps no state between calls.
     */
    public final static JsonpDeserializer INSTANCE = new JsonpDeserializer();

    @Override
    public <T> T deserialze(DefaultJSONParser context, Type type, Object o) {
        JSONLexerBase lexer = (JSONLexerBase) context.getLexer();

        String method = lexer.scanSymbol(context.getSymbolTable());
        lexer.nextToken();

        int tok = lexer.token();
        // Only one dotted segment is joined: a.b(...) gives the method "a.b". In a.b.c(...) the
        // second dot is left as the current token, so the '(' check below throws.
        if (tok == 25) { // '.'
            String property = lexer.scanSymbol(context.getSymbolTable());
            method += "." + property;
            lexer.nextToken();
            tok = lexer.token();
        }

        JsonpCallbackWriter writer = new JsonpCallbackWriter(method);
        if (tok == 10) {// (
            lexer.nextToken();
        } else {
            throw new JSONException("illegal jsonp : " + lexer.info());
        }

        // Arguments are read until ')'. Any separator other than ',' raises JSONException.
        while (true) {
            Object value = context.parse();
            writer.addArgument(value);

            tok = lexer.token();
            if (tok == 16) {// ,
                lexer.nextToken();
                continue;
            }

            if (tok == 11) {// )
                break;
            }

            throw new JSONException("illegal jsonp : " + lexer.info());
        }

        // Moves past ')' so the caller's lexer sits on the next token, or past one optional ';'
        // after it.
        lexer.nextToken();
        if (lexer.token() == 24) {// ;
            lexer.nextToken();
        }

        return (T) writer;
    }

    @Override
    public int getFastMatchToken() {
        return 0;
    }
}
