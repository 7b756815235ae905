/*
 * An immutable error pair; toString renders it, e.g. code 3 and msg x give ErrorRep{code=3,
 * msg='x'}.
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * Why a location service call failed: the service's error code and a message.
 */
public class ErrorRep {

    public final int code;
    public final String msg;

    public ErrorRep(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ErrorRep{code=" + code + ", msg='" + msg + "'}";
    }
}
