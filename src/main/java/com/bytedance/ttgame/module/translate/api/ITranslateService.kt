package com.bytedance.ttgame.module.translate.api

import com.bytedance.ttgame.framework.module.spi.IService

/**
 * Both methods report only through their callbacks. With a non-empty list, the callback runs after
 * the request completes.
 */
interface ITranslateService : IService {

    /**
     * Checks which of the given texts need translation into the SDK language.
     *
     * @param originTexts texts to check
     * @param callback DetectTranslateCallback, gets an empty list when originTexts is empty
     */
    fun needTranslate(originTexts: MutableList<String>, callback: DetectTranslateCallback)

    /**
     * Translates the given texts into the SDK language.
     *
     * @param originTexts texts to translate
     * @param callback TranslateCallback, gets an empty list when originTexts is empty
     */
    fun translate(originTexts: MutableList<String>, callback: TranslateCallback)
}
