/*
 * Holds the outcome of one API call. Each constructor builds exactly one of three states: success
 * with data, failure with an ApiCallException, or cancellation with a CancelException.
 */
package unnamed;

/**
 * 封装API请求结果，包括正常结果、错误和被取消。
 * 
 */
public class ApiCallResult<Result> {
  public final Result data;
  public final ApiCallException error;
  /**
   * success and canceled are never both true; when both are false, the error constructor was used.
   */
  public final boolean success;
  public final boolean canceled;
  public final CancelException cancelException;
  
  public ApiCallResult(Result data) {
    this.data = data;
    this.error = null;
    this.success = true;
    this.canceled = false;
    this.cancelException = null;
  }
  
  public ApiCallResult(ApiCallException error) {
    this.data = null;
    this.error = error;
    this.success = false;
    this.canceled = false;
    this.cancelException = null;
  }
  
  public ApiCallResult(CancelException cancelException) {
    this.data = null;
    this.error = null;
    this.success = false;
    this.canceled = true;
    this.cancelException = cancelException;
  }
}
