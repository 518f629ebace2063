/*
 * Result message holding a result code and an error text. The code starts as CODE_SUCCESS, and
 * errMsg stays null until it is set, even on failure.
 */
package com.ixtafen.lib.dataeye.msg;

public final class EventResponse {
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAIL = -1;

    private int resultCode = CODE_SUCCESS;
    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
