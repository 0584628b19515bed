package unnamed;

import java.lang.reflect.Type;

/**
 * Parses a JSONP call such as cb(1, "a") or obj.cb(...) into a JsonpCallbackWriter that holds the
 * method name and the argument values.
 */
public class JsonpDeserializer implements ObjectDeserializer {
    public final static JsonpDeserializer INSTANCE = new JsonpDeserializer();

    @Override
    public <T> T deserialize(DeserializeContext context, Type type, Object o) {
        JsonLexer lexer = (JsonLexer) context.getLexer();

        String method = lexer.scanSymbol(context.getSymbolTable());
        lexer.nextToken();

        int tok = lexer.token();
        // Only one dotted segment is accepted. A second dot fails at the opening-parenthesis
        // check.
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
            throw new JsonParseException2("illegal jsonp : " + lexer.info());
        }

        // Arguments are read until ')'. Any separator other than ',' raises JsonParseException2.
        while (true) {
            Object value = context.parseValue();
            writer.addArgument(value);

            tok = lexer.token();
            if (tok == 16) {// ,
                lexer.nextToken();
                continue;
            }

            if (tok == 11) {// )
                break;
            }

            throw new JsonParseException2("illegal jsonp : " + lexer.info());
        }

        // The trailing ';' is optional.
        lexer.nextToken();
        if (lexer.token() == 24) {// ;
            lexer.nextToken();
        }

        return (T) writer;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
