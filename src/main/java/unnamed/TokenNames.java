/*
 * Maps numeric token codes to readable names for messages, covering codes 1 through 26;
 * punctuation tokens are named by the symbol itself.
 */
package unnamed;

public class TokenNames {
    public static String tokenName(int token) {
        // Any code outside 1 to 26 gives "Unknown" rather than an exception.
        switch (token){
            case 1 :return "error";
            case 2 : return "int";
            case 3: return "float";
            case 4: return "string";
            case 5: return "iso8601";
            case 6: return "true";
            case 7: return "false";
            case 8: return "null";
            case 9: return "new";
            case 10: return "(";
            case 11: return ")";
            case 12: return "{";
            case 13: return "}";
            case 14: return "[";
            case 15: return "]";
            case 16: return ",";
            case 17: return ":";
            case 18: return "ident";
            case 19: return "fieldName";
            case 20: return "EOF";
            case 21: return "Set";
            case 22: return "TreeSet";
            case 23: return "undefined";
            case 24: return ";";
            case 25: return ".";
            case 26: return "hex";
            default: return "Unknown";
        }
    }
}
