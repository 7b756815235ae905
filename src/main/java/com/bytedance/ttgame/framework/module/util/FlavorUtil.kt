@file:JvmName("FlavorUtilKt")

package com.bytedance.ttgame.framework.module.util

import com.bytedance.ttgame.core.api.BuildConfig

/** True when the SDK is built for the China flavor rather than "i18n". */
fun isCnFlavor(): Boolean = "cn" == BuildConfig.FLAVOR
