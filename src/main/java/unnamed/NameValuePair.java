/*
 * Param backed by android.util.Pair: getName and getValue return first and second, and equality
 * and hashing come from Pair.
 */
package unnamed;

import android.util.Pair;

public class NameValuePair extends Pair<String, String> implements Param {
  public NameValuePair(String first, String second) {
    super(first, second);
  }

  @Override
  public String getName() {
    return super.first;
  }

  @Override
  public String getValue() {
    return super.second;
  }
}
