package unnamed;

/**
 * The state a view model hands to its page: status -1 not started, 0 loading, 1 success, 2
 * failure; data is the value or the error.
 */
public class Result {
    private int status;
    private String msg;
    private Object data;

    public Result(int status) {
        this(status, null, null);
    }

    public Result(int status, String msg, Object data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
