package unnamed;

import okhttp3.Response;

public class HttpStatusException extends ApiCallException {
  private static final long serialVersionUID = 3145466835111913987L;

  private final int statusCode;
  private final Response response;


  public HttpStatusException(int statusCode) {
    this(statusCode, null);
  }

  public HttpStatusException(int statusCode, Response response) {
    // The message is "statusCode=" plus the code, e.g. "statusCode=404". response is null when the
    // one-argument constructor is used.
    super("statusCode=" + statusCode);
    this.statusCode = statusCode;
    this.response = response;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public Response getResponse() {
    return response;
  }

  /** The URL of the request that got this status (the detail when there is no response). */
  public String getHost() {
    return response == null ? getDetail() : response.request().url().toString();
  }
}
