package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Results in insertion order. getResults returns the live list, and an invalid index throws
 * IndexOutOfBoundsException.
 */
public class ResultList {
  private List<ApiResult2<Object>> results = new ArrayList<>();

  public void addResult(ApiResult2<Object> result) {
    results.add(result);
  }

  public List<ApiResult2<Object>> getResults() {
    return results;
  }

  public ApiResult2<Object> getResult(int index) {
    return results.get(index);
  }
}
