/*
 * Builds lookup tables from entity-name property resources once, when the class is first used, and
 * answers name-to-character queries with -1 for unknown names. Three resources feed the main
 * table, and a fourth feeds a separate table of names that are accepted without a trailing
 * semicolon. A resource that fails to load is logged, and the tables keep whatever was put before
 * the failure.
 */
package unnamed;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

public class HtmlEntities {
    /**
     * Main name-to-character table; when a name appears in more than one resource, the one loaded
     * last wins.
     */
    private static HashMap<String, Character> entityChars = new HashMap<String, Character>();
    private static HashMap<Character, String> charEntities = new HashMap<Character, String>();
    private static HashMap<String, Character> noSemicolonEntities = new HashMap<String, Character>();

    static {
        loadEntities("htmllat1.properties");
        loadEntities("htmlspecial.properties");
        loadEntities("htmlsymbol.properties");
        loadNoSemicolonEntities("htmlnosemicolon.properties");
    }

    public static int getEntityChar(String s) {
        // Only the query is lower-cased, so a key stored with capitals can never match, while "LT"
        // and "lt" would both find an "lt" key.
        Character c = entityChars.get(s.toLowerCase());
        return c == null ? -1 : c;
    }

    public static int getEntityCharNoSemicolon(String s) {
        Character c = noSemicolonEntities.get(s.toLowerCase());
        return c == null ? -1 : c;
    }

    private static void loadEntities(String resource) {
        try {
            Properties p = new Properties();
            InputStream stream = HtmlEntities.class.getResourceAsStream(resource);
            try {
                p.load(stream);
            } finally {
                stream.close();
            }

            Set<Object> keys = p.keySet();
            for (Object key : keys) {
                String keyString = p.getProperty((String)key);
                // Each property value contributes only its first char; an empty value throws,
                // which ends the loop for this resource through the catch below.
                entityChars.put((String)key, keyString.charAt(0));
                charEntities.put(keyString.charAt(0), (String)key);
            }
        } catch (Exception e) {
            AppLogger.error(HtmlEntities.class.getSimpleName(), "load resource error : " + resource, e);
        }
    }

    private static void loadNoSemicolonEntities(String resource) {
        try {
            Properties props = new Properties();
            InputStream stream = HtmlEntities.class.getResourceAsStream(resource);
            try {
                props.load(stream);
            } finally {
                stream.close();
            }

            // The table is rebuilt from scratch, so only this resource's names are accepted
            // without a semicolon.
            noSemicolonEntities.clear();

            Set<Object> keys = props.keySet();
            for (Object key : keys) {
                String keyString = props.getProperty((String) key);
                noSemicolonEntities.put((String)key, keyString.charAt(0));
            }
        } catch (Exception e) {
            AppLogger.error(HtmlEntities.class.getSimpleName(), "load resource error : " + resource, e);
        }
    }
}
