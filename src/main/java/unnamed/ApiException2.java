package unnamed;

public class ApiException2 extends CausedIOException {
  private static final long serialVersionUID = 2676305127785190L;
  /**
   * Extra text separate from the message. It stays null unless setDetail is called.
   */
  protected String detail;

  public ApiException2() { }

  public ApiException2(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public ApiException2(String detailMessage) {
    super(detailMessage);
  }

  public ApiException2(Throwable throwable) {
    super(throwable);
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }
}
