/*
 * Immutable holder for three lists of one element type; the references are stored as passed and
 * may be null.
 */
package unnamed;

import java.util.List;

public class ListTriple<T> {
  public final List<T> firstList;
  public final List<T> secondList;
  public final List<T> thirdList;

  public ListTriple(List<T> firstList, List<T> secondList, List<T> thirdList) {
    this.firstList = firstList;
    this.secondList = secondList;
    this.thirdList = thirdList;
  }
}
