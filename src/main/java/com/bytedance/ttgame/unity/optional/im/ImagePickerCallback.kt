package com.bytedance.ttgame.unity.optional.im

/**
 * Hears the paths of the images the user picked; empty when nothing was picked.
 */
interface ImagePickerCallback {
    fun onResult(list: List<String>)
}
