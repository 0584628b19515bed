/*
 * Form parameters for an image size: width, height and the strict flag, stored as decimal and
 * true/false strings.
 */
package unnamed;

public class ImageRequestParams extends RequestParams {
  public ImageRequestParams(int width, int height, boolean strict) {
    addParam("width", width);
    addParam("height", height);
    addParam("strict", strict);
  }
}
