/*
 * Looks for one method by name and exact parameter types among candidates given as access flags,
 * name and descriptor. On the first match it builds an ArgListBuilder sized from the signature.
 * After that, matchMethod returns null for every later candidate. getExceptions then reads the
 * builder's result split at commas, or returns an empty array when nothing matched.
 */
package unnamed;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class MethodSignatureMatcher {
    /**
     * Maps primitive names to their one-letter JVM descriptor codes; these are used only when
     * building array class names.
     */
    private static final Map<String, String> PRIMITIVE_CODES = new HashMap<String, String>() {
        {
            put("int", "I");
            put("boolean", "Z");
            put("byte", "B");
            put("char", "C");
            put("short", "S");
            put("float", "F");
            put("long", "J");
            put("double", "D");
        }
    };

    private final String name;
    private final Class<?>[] paramTypes;

    /**
     * Null until the first successful match; once it is set, matchMethod ignores every later
     * candidate.
     */
    protected ArgListBuilder matched;

    public MethodSignatureMatcher(String name, Class<?>[] paramTypes) {
        this.name = name;
        this.paramTypes = paramTypes;

        this.matched = null;
    }

    protected ArgListBuilder matchMethod(int access, String name, String desc) {
        if (matched != null) {
            return null;
        }

        if (!name.equals(this.name)) {
            return null;
        }

        TypeDescriptor[] argumentTypes = TypeDescriptor.getArgumentTypes(desc);
        // Each long or double argument takes two JVM local slots, so one extra slot is counted for
        // it. For (int, long, double) this gives 2 extra slots and a total of 5.
        int extraSlots = 0;
        for (TypeDescriptor typeDesc : argumentTypes) {
            String typeName = typeDesc.getClassName();
            if (typeName.equals("long") || typeName.equals("double")) {
                extraSlots += 1;
            }
        }

        if (argumentTypes.length != paramTypes.length) {
            return null;
        }

        for (int i = 0; i < argumentTypes.length; i++) {
            if (!matchesType(argumentTypes[i], paramTypes[i].getName())) {
                return null;
            }
        }

        // The first argument is 1 for an instance method, reserving a slot for the receiver, and 0
        // for a static one.
        this.matched = new ArgListBuilder(
                !Modifier.isStatic(access) ? 1 : 0,
                argumentTypes.length + extraSlots
        );
        return this.matched;
    }

    /**
     * Rewrites array names into the form Class.getName uses: "int[][]" becomes "[[I" and
     * "java.lang.String[]" becomes "[Ljava.lang.String;". Non-array names such as "int" or
     * "java.lang.String" are compared unchanged.
     */
    private boolean matchesType(TypeDescriptor typeDesc, String paramTypeName) {
        String className = typeDesc.getClassName();
        String dimensions = "";

        while (className.endsWith("[]")) {
            dimensions += "[";
            className = className.substring(0, className.length() - 2);
        }

        if (!dimensions.equals("")) {
            if (PRIMITIVE_CODES.containsKey(className)) {
                className = PRIMITIVE_CODES.get(className);
            } else {
                className = "L" + className + ";";
            }

            className = dimensions + className;        }

        return className.equals(paramTypeName);
    }

    public String[] getExceptions() {
        // Requires both a match here and the builder's own matched flag.
        if (this.matched != null && this.matched.matched) {
            return this.matched.buildArgList().split(",");
        }
        return new String[0];
    }
}
