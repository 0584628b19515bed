/*
 * Ordered collection of untyped ApiCallResults. getResults returns the live list, and getResult
 * throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ResultList {
  private List<ApiCallResult<Object>> results = new ArrayList<>();

  public void addResult(ApiCallResult<Object> result) {
    results.add(result);
  }

  public List<ApiCallResult<Object>> getResults() {
    return results;
  }

  public ApiCallResult<Object> getResult(int index) {
    return results.get(index);
  }
}
