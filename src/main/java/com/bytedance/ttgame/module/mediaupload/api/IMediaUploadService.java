package com.bytedance.ttgame.module.mediaupload.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;

import java.util.Map;

/**
 * Uploads the game's images and gives back their URLs.
 */
public interface IMediaUploadService extends IService {

    /**
     * Uploads the file at params "file_path" with the upload token "image_token". The callback
     * hears progress, then success or failure, each with params "extra" as its taskId.
     */
    void uploadGameImage(Activity activity, Map<String, String> params, UploadImgCallback callback);

    /** Finds the URL of the uploaded image imageUuid; taskId is handed back to the callback. */
    void fetchGameImage(Activity activity, String imageUuid, String taskId, DownloadImgCallback callback);
}
