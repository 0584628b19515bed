/*
 * Base class for parsed elements. applyAttributes parses a key:value string and sends each pair
 * through setAttribute, which subclasses override, chaining back here for id.
 */
package unnamed;

import java.util.HashMap;

public abstract class Element
{
    protected String id;

    public String getId() {
        return this.id;
    }

    public void applyAttributes(final String value) {
        HashMap<String, String> map = AttributeParser.parseAttributes(value);
        for(String key : map.keySet()) {
            this.setAttribute(key, map.get(key));
        }
    }

    public boolean setAttribute(final String name, final String value) {

        boolean bret = false;
        if ("id".equals(name)) {
            this.id = value;
            bret = true;
        }

        // false tells the caller that no level recognised the name.
        return bret;
    }
}
