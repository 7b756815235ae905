/*
 * Generic answer of ILocationService: T is the call's result type, and failures carry an ErrorRep
 * instead.
 */
package com.bytedance.ttgame.module.location.api.callback;

import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;

/**
 * Answer of a location service call: exactly one of the two methods is called.
 */
public interface LbsCallback<T> {

    void onSuccess(T result);

    void onFailed(ErrorRep errorRep);
}
