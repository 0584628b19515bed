/*
 * Deserializes fastjson values into java.sql.Date or, when useTimestamp is set,
 * java.sql.Timestamp. cast is the conversion hook of the base date deserializer and hands off to
 * readTimestamp for the timestamp variant; both follow the same conversion order. DATE_ADAPTER and
 * TIMESTAMP_ADAPTER are shared instances of the two variants.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONScanner;
import com.alibaba.fastjson.parser.deserializer.AbstractDateDeserializer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class SqlDateAdapter extends AbstractDateDeserializer implements ObjectDeserializer {
    public static final SqlDateAdapter DATE_ADAPTER = new SqlDateAdapter();
    /**
     * Built with the boolean constructor, which sets useTimestamp to true.
     */
    public static final SqlDateAdapter TIMESTAMP_ADAPTER = new SqlDateAdapter(true);
    /**
     * Chooses the output type; false yields java.sql.Date.
     */
    private boolean useTimestamp = false;

    public SqlDateAdapter() {
        super();
    }

    public SqlDateAdapter(boolean useTimestamp) {
        super();
        this.useTimestamp = true;
    }

    @Override
    protected <T> T cast(DefaultJSONParser dc, Type type, Object fieldName, Object value) {
        java.sql.Date sqlDate = null;
        // The flag is checked before any conversion, so timestamp output never passes through the
        // sql.Date path.
        if (useTimestamp) {
            return readTimestamp(dc, type, fieldName, value);
        }
        if (value != null) {
            if (value instanceof Date) {
                sqlDate = new java.sql.Date(((Date) value).getTime());
            } else if (value instanceof Number) {
                sqlDate = new java.sql.Date(((Number) value).longValue());
            } else if (value instanceof String) {

                String strVal = (String) value;

                // An empty string yields null rather than an error; a blank but non-empty string
                // is parsed like any other.
                if (strVal.length() == 0) {
                    sqlDate = null;
                } else {
                    JSONScanner reader = new JSONScanner(strVal);
                    try {
                        // Strings are tried as ISO 8601 first, then with the parser's DateFormat,
                        // then as a long of epoch milliseconds; a string failing all three throws
                        // NumberFormatException from Long.parseLong.
                        if (reader.scanISO8601DateIfMatch()) {
                            sqlDate = new java.sql.Date(reader.getCalendar().getTimeInMillis());
                        } else {
                            DateFormat dateFormat = dc.getDateFormat();
                            try {
                                Date date = dateFormat.parse(strVal);
                                sqlDate = new java.sql.Date(date.getTime());
                            } catch (ParseException e) {
                                // 解析类似这种毫秒级别的时间的时候使用
                                long longValue = Long.parseLong(strVal);
                                sqlDate = new java.sql.Date(longValue);
                            }
                        }
                    } finally {
                        // The scanner is closed on every path, including when parsing throws.
                        reader.close();
                    }
                }
            } else {
                // Types other than Date, Number and String are rejected.
                throw new JSONException("parse error : " + value);
            }
        }

        // A null value returns null.
        return (T) sqlDate;
    }

    /**
     * Same conversion rules as cast, producing a Timestamp.
     */
    protected <T> T readTimestamp(DefaultJSONParser dc, Type type, Object fieldName, Object value) {
        Timestamp timestamp = null;
        // Mirrors cast step for step; only the result type and the exception message differ.
        if (value != null) {
            if (value instanceof Date) {
                timestamp = new Timestamp(((Date) value).getTime());
            } else if (value instanceof Number) {
                timestamp = new Timestamp(((Number) value).longValue());
            } else if (value instanceof String) {
                String strVal = (String) value;

                if (strVal.length() == 0) {
                    timestamp = null;
                } else {
                    JSONScanner reader = new JSONScanner(strVal);
                    try {
                        if (reader.scanISO8601DateIfMatch()) {
                            timestamp = new Timestamp(reader.getCalendar().getTimeInMillis());
                        } else {
                            DateFormat dateFormat = dc.getDateFormat();
                            try {
                                Date date = dateFormat.parse(strVal);
                                timestamp = new Timestamp(date.getTime());
                            } catch (ParseException e) {
                                // 解析类似这种毫秒级别的时间的时候使用
                                long longValue = Long.parseLong(strVal);
                                timestamp = new Timestamp(longValue);
                            }
                        }
                    } finally {
                        reader.close();
                    }
                }
            } else {
                // Unlike cast, this message omits the value.
                throw new JSONException("parse error");
            }
        }

        return (T) timestamp;
    }

    @Override
    public int getFastMatchToken() {
        return 2;
    }
}
