package com.bytedance.ttgame.module.translate.api

/**
 * Answer of ITranslateService.translate.
 */
interface TranslateCallback {

    /**
     * One model per text, in order, with the text and its translation into the SDK language.
     */
    fun onSuccess(results: List<TranslateModel>)

    /**
     * The server answered with an error code and message.
     */
    fun onFail(code: Int, message: String?)

    /**
     * The request failed without an answer from the server.
     */
    fun onFail()
}
