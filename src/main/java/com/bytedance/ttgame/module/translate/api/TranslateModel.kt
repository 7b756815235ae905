/*
 * Pairs a source text with its translation, printed like (hi,hola).
 */
package com.bytedance.ttgame.module.translate.api

data class TranslateModel(
        val originText: String,
        val targetText: String
) {
        override fun toString(): String {
                return "($originText,$targetText)"
        }
}
