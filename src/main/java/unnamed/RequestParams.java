/*
 * Ordered, mutable list of form parameters, with every value stored as a string. addParam appends
 * without replacing, so a repeated name appears twice. QueryUrlBuilder and toString both read this
 * same list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RequestParams implements ParamsProvider {
  /**
   * One instance shared by all callers; it inherits addParam and the same mutable list.
   */
  public static final EmptyRequestParams EMPTY_FORM_INSTANCE = new EmptyRequestParams();

  /**
   * listParams returns this list itself rather than a copy, so a caller's changes alter these
   * params.
   */
  protected List<Param> params = new ArrayList<Param>();

  /**
   * String.valueOf on a double keeps the fraction, so 2 becomes "2.0".
   */
  public void addParam(String name, double value) {
    params.add(new NameValuePair(name, String.valueOf(value)));
  }

  public void addParam(String name, String value) {
    params.add(new NameValuePair(name, value));
  }

  public void addParam(String name, long value) {
    addParam(name, String.valueOf(value));
  }

  public void addParam(String name, int value) {
    addParam(name, String.valueOf(value));
  }

  public void addParam(String name, boolean value) {
    addParam(name, String.valueOf(value));
  }

  @Override
  public List<Param> listParams() {
    return params;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[\n");
    for (Param p : params) {
      sb.append(p.getName() + " = " + p.getValue() + "\n");
    }
    sb.append("]\n");
    return sb.toString();
  }

  public static final class EmptyRequestParams extends RequestParams {
  }
}
