package unnamed;

import java.util.List;

public interface ParamsProvider {

  /**
   * QueryUrlBuilder appends these to the URL in list order.
   */
  List<Param> listParams();
}
