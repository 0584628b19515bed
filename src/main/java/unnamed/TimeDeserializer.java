/*
 * Converts fastjson input into java.sql.Time values. When the current token is of kind 16, the
 * value is read token by token and its number taken as milliseconds. Otherwise a general value is
 * parsed, and a Time, a number of milliseconds, an ISO 8601 string, a digits-only string or a
 * string Time.valueOf understands is accepted.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONScanner;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.sql.Time;

public class TimeDeserializer implements ObjectDeserializer {
    /**
     * Shared instance; the class keeps no state.
     */
    public final static TimeDeserializer INSTANCE = new TimeDeserializer();

    @Override
    public <T> T deserialze(DefaultJSONParser context, Type type, Object fieldName) {
        JSONLexer lexer = context.lexer;
        Object value;
        // Expects tokens of kinds 4, then 2 after a colon, then 13, throwing syntax error at the
        // first mismatch. The long read in the middle becomes the time in milliseconds, and the
        // lexer is advanced once more before the value is returned.
        if (lexer.token() == 16) {
            lexer.nextToken(4);
            if (lexer.token() != 4) {
                throw new JSONException("syntax error");
            }
            lexer.nextTokenWithColon(2);
            if (lexer.token() != 2) {
                throw new JSONException("syntax error");
            }
            long millis = lexer.longValue();
            lexer.nextToken(13);
            if (lexer.token() != 13) {
                throw new JSONException("syntax error");
            }
            lexer.nextToken(16);
            value = new Time(millis);
        } else {
            value = context.parse();
            if (value == null) {
                value = null;
            } else if (!(value instanceof Time)) {
                if (value instanceof Number) {
                    value = new Time(((Number) value).longValue());
                } else {
                    if (!(value instanceof String)) {
                        // Booleans, JSON objects and arrays end here.
                        throw new JSONException("parse error");
                    }
                    String text = (String) value;
                    // An empty string yields null, like a JSON null.
                    if (text.length() == 0) {
                        value = null;
                    } else {
                        JSONScanner reader = new JSONScanner(text);
                        long millis;
                        // ISO 8601 text is converted through the scanner's calendar. Otherwise
                        // 3600000 becomes new Time(3600000), while 12:30:00 or -5 contain
                        // non-digits and go to Time.valueOf, which throws IllegalArgumentException
                        // unless the text is hh:mm:ss.
                        if (!reader.scanISO8601DateIfMatch()) {
                            // plain numbers are epoch millis, anything else goes to Time.valueOf
                            boolean allDigits = true;
                            for (int i = 0; i < text.length(); i++) {
                                char ch = text.charAt(i);
                                if (ch < '0' || ch > '9') {
                                    allDigits = false;
                                    break;
                                }
                            }
                            if (!allDigits) {
                                reader.close();
                                return (T) Time.valueOf(text);
                            }
                            millis = Long.parseLong(text);
                        } else {
                            millis = reader.getCalendar().getTimeInMillis();
                        }
                        reader.close();
                        value = new Time(millis);
                    }
                }
            }
        }
        return (T) value;
    }

    @Override
    public int getFastMatchToken() {
        return 2;
    }

}
