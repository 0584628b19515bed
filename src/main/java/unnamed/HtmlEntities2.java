package unnamed;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Class to handle HTML character entities
 */
class HtmlEntities2 {

    private static HashMap<String, Character> namesToChars = new HashMap<String, Character>();
    private static HashMap<Character, String> charsToNames = new HashMap<Character, String>();
    private static HashMap<String, Character> noSemicolonNames = new HashMap<String, Character>();

    static {
        // All three files feed the same maps; a name found in more than one file keeps the value
        // from the file loaded last.
        loadEntities("htmllat1.properties");
        loadEntities("htmlspecial.properties");
        loadEntities("htmlsymbol.properties");
        loadNoSemicolonEntities("htmlnosemicolon.properties");
    }

    /**
     * Lookup an HTML character entity by name (without the
     * & or ; delimiters).  The lookup ignores case.
     *
     * @param name The name of the entity.
     * @return     Either the character code or -1 if the
     *             name cannot be resolved.
     */
    public static int lookupChar(String name) {
        // Only the lookup key is lowercased; names are stored exactly as written in the properties
        // files.
        Character c = namesToChars.get(name.toLowerCase());
        return (c == null ? -1 : (int) c);
    }

    /**
     * Lookup an HTML character entity that may or may not have a trailing
     * semicolon.  Only the entities of the no-semicolon table are
     * supported.
     *
     * @param name The name of the entity.
     * @return     Either the character code or -1 if the
     *             name cannot be resolved to a character.
     */
    public static int lookupCharNoSemicolon(String name) {
        Character c = noSemicolonNames.get(name.toLowerCase());
        return (c == null ? -1 : (int) c);
    }

    /**
     * Internal method to load entities from a standard Java
     * properties file.  Each property maps an HTML entity name
     * to a value whose first character is the entity's character.
     *
     * @param resourceName The resource name of the properties file.
     */
    private static void loadEntities(String resourceName) {
        try {
            Properties p = new Properties();
            // The name resolves relative to this class's package. A missing resource fails inside
            // load or close and is caught below, leaving that file's entries absent.
            InputStream in = HtmlEntities2.class.getResourceAsStream(resourceName);
            try {
                p.load(in);
            } finally {
                in.close();
            }
            for (Object name : p.keySet()) {
                String ch = p.getProperty((String) name);
                // Only the first character of each value is used. An empty value throws, which is
                // caught below and stops the rest of that file, keeping the entries already
                // stored.
                namesToChars.put((String) name, ch.charAt(0));
                // Reverse map: when several names share one character, the name stored last wins,
                // and that follows the Properties iteration order rather than file order.
                charsToNames.put(ch.charAt(0), (String) name);
            }
        } catch (Exception e) {
            AppLogger.error(HtmlEntities2.class.getSimpleName(), "load resource error : " + resourceName, e);
        }
    }

    /**
     * Internal method to load a "no semicolon" entity to character
     * mapping from a standard Java properties resource file.
     * Each property maps a character entity to a value whose first
     * character is the entity's character.
     * @param resourceName The name of the file in resource.
     */
    private static void loadNoSemicolonEntities(String resourceName) {
        try {
            Properties p = new Properties();
            InputStream in = HtmlEntities2.class.getResourceAsStream(resourceName);
            try {
                p.load(in);
            } finally {
                in.close();
            }
            // Clearing makes this table hold only the given file's entries instead of merging with
            // earlier loads.
            noSemicolonNames.clear();
            for (Object name : p.keySet()) {
                String ch = p.getProperty((String) name);
                noSemicolonNames.put((String) name, ch.charAt(0));
            }
        } catch (Exception e) {
            AppLogger.error(HtmlEntities2.class.getSimpleName(), "load resource error : " + resourceName, e);
        }
    }
}
