package com.bytedance.ttgame.module.translate.api

/**
 * Answer of ITranslateService.needTranslate.
 */
interface DetectTranslateCallback {

    /**
     * One flag per text, in order: true when the text needs translation into the SDK language.
     */
    fun onSuccess(needTranslate: List<Boolean>)

    /**
     * The server answered with an error code and message.
     */
    fun onFail(code: Int, message: String?)

    /**
     * The request failed without an answer from the server.
     */
    fun onFail()
}
