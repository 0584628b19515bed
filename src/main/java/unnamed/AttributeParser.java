/*
 * Parses a "key:value,key:value" string into a HashMap. Each comma-separated piece is trimmed, and
 * empty pieces or pieces without a colon are skipped.
 */
package unnamed;

import java.util.HashMap;

/**
 * 类说明：解析 "key:value,key:value" 格式的属性
 */

public class AttributeParser {

    public static HashMap<String, String> parseAttributes(final String value) {

        HashMap<String, String> map = new HashMap<String, String>();
        if (!StringChecker.isEmpty(value)) {
            String[] array = value.split(",");
            for (String str : array) {
                String data = str.trim();
                if (!StringChecker.isEmpty(data)) {
                    // The limit of 2 splits only at the first colon, so "a:b:c" gives key "a" and
                    // value "b:c". A later duplicate key overwrites the earlier value.
                    String[] temp = data.split(":", 2);
                    if (temp != null && temp.length == 2) {
                        map.put(temp[0], temp[1]);
                    }
                }
            }
        }
        return map;
    }
}
