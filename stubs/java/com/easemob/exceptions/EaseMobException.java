// Stand-in for the Easemob helpdesk IM SDK's EaseMobException (IM SDK, not served).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
