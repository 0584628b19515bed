/*
 * API failure subtype with no members, so it is constructed without a message or cause.
 */
package unnamed;

public class ApiSessionException extends ApiCallException {
}
