/*
 * Both methods echo the taskId given to fetchGameImage, which lets one callback tell several
 * fetches apart; it may be null.
 */
package com.bytedance.ttgame.module.mediaupload.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hears the answer of one image URL fetch.
 */
public interface DownloadImgCallback {

    void onDownloadSuccess(@NotNull DownLoadImageResult result, @Nullable String taskId);

    void onDownloadFailed(@NotNull ErrorResponse response, @Nullable String taskId);
}
