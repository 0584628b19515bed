/*
 * Keeps only the resultStatus field of an Alipay result string.
 */
package unnamed;

/**
 * Alipay's result string, e.g. resultStatus={9000};memo={...};result={...}. 9000 is paid, 6001
 * cancelled by the user.
 */
public class AlipayResult {
    private String resultStatus;

    public AlipayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                // Takes the text between the opening brace and the last closing brace, so
                // resultStatus={9000} gives 9000. If no part matches, the status stays null.
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
