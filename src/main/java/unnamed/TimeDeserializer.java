package unnamed;

import java.lang.reflect.Type;
import java.sql.Time;

public class TimeDeserializer implements ObjectDeserializer {
    public final static TimeDeserializer INSTANCE = new TimeDeserializer();

    @Override
    public <T> T deserialize(DeserializeContext context, Type type, Object fieldName) {
        TokenScanner lexer = context.lexer;
        Object value;
        // Reads epoch millis straight from the scanner. Any scanner step that does not land where
        // expected is a syntax error.
        if (lexer.getPosition() == 16) {
            lexer.setPosition(4);
            if (lexer.getPosition() != 4) {
                throw new JsonParseException2("syntax error");
            }
            lexer.setBufferStart(2);
            if (lexer.getPosition() != 2) {
                throw new JsonParseException2("syntax error");
            }
            long millis = lexer.scanLong();
            lexer.setPosition(13);
            if (lexer.getPosition() != 13) {
                throw new JsonParseException2("syntax error");
            }
            lexer.setPosition(16);
            value = new Time(millis);
        } else {
            // Null stays null and a Time passes through. A Number is taken as epoch millis. Any
            // type other than String is a parse error.
            value = context.parseValue();
            if (value == null) {
                value = null;
            } else if (!(value instanceof Time)) {
                if (value instanceof Number) {
                    value = new Time(((Number) value).longValue());
                } else {
                    if (!(value instanceof String)) {
                        throw new JsonParseException2("parse error");
                    }
                    String text = (String) value;
                    // An empty string becomes null, not an error.
                    if (text.length() == 0) {
                        value = null;
                    } else {
                        JsonReader reader = new JsonReader(text);
                        long millis;
                        // A string in calendar format is converted through its calendar.
                        if (!reader.isCalendarFormat()) {
                            // plain numbers are epoch millis, anything else goes to Time.valueOf
                            boolean allDigits = true;
                            for (int i = 0; i < text.length(); i++) {
                                char ch = text.charAt(i);
                                if (ch < '0' || ch > '9') {
                                    allDigits = false;
                                    break;
                                }
                            }
                            // Anything not all digits goes to Time.valueOf, so "08:30:00" works
                            // but "-5" throws IllegalArgumentException.
                            if (!allDigits) {
                                reader.close();
                                return (T) Time.valueOf(text);
                            }
                            // "3600000" becomes Time(3600000). Digit strings past Long.MAX_VALUE
                            // throw NumberFormatException.
                            millis = Long.parseLong(text);
                        } else {
                            millis = reader.toCalendar().getTimeInMillis();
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
    public int getVersion() {
        return 2;
    }

}
