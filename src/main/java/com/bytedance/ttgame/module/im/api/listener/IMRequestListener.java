/*
 * T is the result type that each request declares, such as Boolean or a list of members.
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;

/**
 * Hears the outcome of one IM request: the result, or the error.
 */
public interface IMRequestListener<T> {
    void onSuccess(T result);

    void onFailure(IMErrorInfo errorInfo);
}
