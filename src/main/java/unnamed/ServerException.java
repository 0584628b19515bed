/*
 * Carries a server envelope's error code and message as an ApiCallException, keeping the whole
 * response for callers that need more.
 */
package unnamed;

import com.vallenix.android.network.api2.data.Response;

public class ServerException extends ApiCallException {
    private int code;
    private String msg;

    /**
     * @param response the server response carrying the error code and msg
     */
    public ServerException(Response response) {
        // response must be non-null; a null argument throws NullPointerException here.
        this.code = response.getCode();
        this.msg = response.getMsg();
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    private Response response;

    public Response getResponse() {
        return response;
    }
}
