/*
 * Static helpers for tag attribute values. The pair parsers split "WxH" strings on 'x', so
 * "120x80" gives (120, 80). They return zeros when the value is empty, has no 'x', or splits into
 * other than two parts, such as "1x2x3" or "120x", whose trailing empty part split drops.
 * buildUniLabelUri formats a label URI from the URL-encoded value, the color and the prefix.
 */
package unnamed;

import android.util.Pair;

public class UbbSizes {
    public static Pair<Integer, Integer> parseIntPair(String value) {
        if (StringUtils2.isEmpty(value) || !value.contains("x"))
            return new Pair<Integer, Integer>(0, 0);
        String[] ss = value.split("x");
        if (ss.length != 2)
            return new Pair<Integer, Integer>(0 ,0);
        return new Pair<Integer, Integer>(IntParser.parseInt(ss[0]), IntParser.parseInt(ss[1]));
    }

    public static Pair<Float, Float> parseFloatPair(String value) {
        if (StringUtils2.isEmpty(value) || !value.contains("x"))
            return new Pair<Float, Float>(0f, 0f);
        String[] ss = value.split("x");
        if (ss.length != 2)
            return new Pair<Float, Float>(0f ,0f);
        return new Pair<Float, Float>(IntParser.parseFloat(ss[0]), IntParser.parseFloat(ss[1]));
    }

    public static String buildUniLabelUri(String value, int color, String prefix) {
        return String.format("uni://label?label=%s&resId=%d&theme=%s", UrlUtils.encode(value), color, prefix);
    }
}
