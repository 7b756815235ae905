/*
 * Every call carries, as taskId, the params extra value that uploadGameImage was given, so one
 * callback can serve several uploads at once.
 */
package com.bytedance.ttgame.module.mediaupload.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hears one upload: any number of onUploading calls, then onUploadSuccess or onUploadFailed.
 */
public interface UploadImgCallback {

    void onUploadSuccess(@NotNull UploadImageResult result, @Nullable String taskId);

    /** progress is the percentage sent so far, 0 to 100. */
    void onUploading(long progress, @Nullable String taskId);

    void onUploadFailed(@NotNull ErrorResponse errorResponse, @Nullable String taskId);
}
