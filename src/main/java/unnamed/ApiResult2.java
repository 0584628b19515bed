package unnamed;

/**
 * 封装API请求结果，包括正常结果、错误和被取消。
 * 
 */
public class ApiResult2<Result> {
  public final Result data;
  public final ApiCallException error;
  public final boolean success;
  public final boolean canceled;
  public final CancelException cancelException;
  
  /**
   * Exactly one state holds: success with data (which may be null), error, or canceled.
   */
  public ApiResult2(Result data) {
    this.data = data;
    this.error = null;
    this.success = true;
    this.canceled = false;
    this.cancelException = null;
  }
  
  public ApiResult2(ApiCallException error) {
    this.data = null;
    this.error = error;
    this.success = false;
    this.canceled = false;
    this.cancelException = null;
  }
  
  /**
   * A canceled result has a null error. A failure without an error therefore means cancellation.
   */
  public ApiResult2(CancelException cancelException) {
    this.data = null;
    this.error = null;
    this.success = false;
    this.canceled = true;
    this.cancelException = cancelException;
  }
}
