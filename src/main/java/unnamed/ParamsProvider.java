package unnamed;

import java.util.List;

public interface ParamsProvider {

  /**
   * UrlBuilder2 appends these to the URL in list order.
   */
  List<Param> listParams();
}
