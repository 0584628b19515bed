/*
 * API failure subtype with only the implicit no-argument constructor, so it has no message or
 * cause.
 */
package unnamed;

public class ApiDataException extends ApiCallException {
  private static final long serialVersionUID = -3984718997131918440L;

}
