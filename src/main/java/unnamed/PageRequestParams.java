/*
 * Paging form parameters; the page number is added under both toPage and page.
 */
package unnamed;

public class PageRequestParams extends RequestParams {
  public PageRequestParams(int page, int pageSize) {
    addParam("toPage", page);
    addParam("page", page);
    addParam("pageSize", pageSize);
  }
}
