/*
 * Declares the operations of a character scanner: position and buffer control, whitespace and line
 * skipping, token advance, and typed reads of numbers, strings, enums, symbols and identifiers. It
 * also answers feature, time zone and locale queries. The interface holds no code; each
 * implementation decides every behavior.
 */
package unnamed;

import com.alibaba.fastjson.parser.Feature;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.TimeZone;

public interface TokenScanner {
    int getLength();

    boolean hasMoreTokens();

    boolean isEndOfInput();

    int indexOfChar(char ch);

    void nextToken();

    void skipWhitespace();

    void setBufferStart(int start);

    void setPosition(int position);

    int getPosition();

    boolean isCharAt(char ch);

    void resetBuffer();

    /**
     * Takes fastjson's parser Feature flags, so implementations are bound to that library's option
     * set.
     */
    boolean isFeatureEnabled(Feature feature);

    char peekChar();

    BigDecimal scanDecimalUntil(char end);

    void close();

    TimeZone getTimeZone();

    Locale getLocale();

    int scanInt();

    long scanLongUntil(char end);

    float scanFloatUntil(char end);

    double scanDoubleUntil(char end);

    Number scanNumberFlag(boolean signed);

    String getStringValue();

    String scanStringUntil(StringInterner interner, char end);

    String scanStringOf(StringInterner interner);

    String scanTextUntil(char end);

    Enum<?> scanEnum(Class<?> enumType, StringInterner symbolTable, char serializer);

    Number scanNumber();

    float scanFloat();

    long scanLong();

    BigDecimal scanBigDecimal();

    String scanIdentifier();

    String scanSymbol();

    char readChar();

    byte[] getBytes();

    void skipLine();

    void skipLiteral();

    boolean isPositionAt(int version);

    void nextNonWhitespace();

    String scanString();

    int getColumn();

    String scanStringTyped(StringInterner interner);
}
