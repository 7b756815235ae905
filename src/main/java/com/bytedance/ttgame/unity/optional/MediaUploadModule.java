/*
 * Bridges image upload and image URL fetch to the IMediaUploadService component. uploadImage takes
 * no bridge context, so it answers only through events: imageUploadProgress for each progress
 * report and imageUploadCompletion for both success and failure. Success and failure are told
 * apart by code, CALLBACK_SUCCESS or the service's error code. fetchImageUrl answers once through
 * the caller's UNBridgeContext. Both methods turn null arguments into empty strings. Each callback
 * echoes the task id the service passes back.
 */
package com.bytedance.ttgame.unity.optional;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.module.mediaupload.api.DownLoadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.ErrorResponse;
import com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService;
import com.bytedance.ttgame.module.mediaupload.api.UploadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.UploadImgCallback;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class MediaUploadModule implements BaseModule {
    /**
     * Used only to get the current activity handed to the service.
     */
    private GameApplication mGameApplication;

    public MediaUploadModule(GameApplication application) {
        this.mGameApplication = application;
    }

    private static final String TAG = "MediaUploadModule";

    /**
     * Code reported for success.
     */
    private static final int CALLBACK_SUCCESS = 0;

    /**
     * Event names for the upload flow: progress reports go on the first, and the single final
     * outcome, success or failure, on the second.
     */
    private static final String UPLOAD_IMAGE_PROGRESS_RESULT = "imageUploadProgress";
    private static final String UPLOAD_IMAGE_COMPLETION_RESULT = "imageUploadCompletion";

    /**
     * Starts an upload and returns at once; progress and the final outcome arrive only as events,
     * since there is no bridge context to answer.
     */
    @UNBridgeMethod(callName = "uploadImage")
    public void requestUploadGameImage(
            @UNBridgeParam("filePath") String filePath,
            @UNBridgeParam("imageToken") String imageToken,
            @UNBridgeParam("taskId") String taskId) {
        // Nulls become empty strings so the params map never holds a null value.
        if (taskId == null) {
            taskId = "";
        }
        if (filePath == null) {
            filePath = "";
        }
        if (imageToken == null) {
            imageToken = "";
        }

        // Both events are registered on each call, before the upload starts, so they are in place
        // when the first callback sends.
        UNBridge.registerEvent(UPLOAD_IMAGE_PROGRESS_RESULT);
        UNBridge.registerEvent(UPLOAD_IMAGE_COMPLETION_RESULT);
        IMediaUploadService component = ComponentsHelper.getComponent(IMediaUploadService.class);
        Map<String, String> params = new HashMap<>();
        params.put("image_token", imageToken);
        params.put("file_path", filePath);
        // The caller's task id travels to the service under "extra"; the callbacks receive a task
        // id back as their own argument.
        params.put("extra", taskId);
        component.uploadGameImage(mGameApplication.getCurrentActivity(), params, new UploadImgCallback() {
            @Override
            public void onUploadSuccess(@NotNull UploadImageResult uploadImageResult, @Nullable String taskId) {
                Log.d(TAG, "onUploadSuccess: " + uploadImageResult.toString());
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", CALLBACK_SUCCESS);
                // message and reviewResult are left out of the reply when null or empty, so
                // callers must treat both keys as optional.
                if (!TextUtils.isEmpty(uploadImageResult.getMessage())) {
                    BaseModule.add(jsonObject, "message", uploadImageResult.getMessage());
                }
                if (!TextUtils.isEmpty(uploadImageResult.getReviewResult())) {
                    BaseModule.add(jsonObject, "reviewResult", uploadImageResult.getReviewResult());
                }
                BaseModule.add(jsonObject, "taskId", taskId);
                UNBridge.sendEvent(UPLOAD_IMAGE_COMPLETION_RESULT, jsonObject);
            }

            @Override
            public void onUploading(long progress, @Nullable String taskId) {
                Log.d(TAG, "onUploading: " + progress);
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "taskId", taskId);
                // The progress value is forwarded as the service reports it, with no scaling.
                BaseModule.add(jsonObject, "progress", progress);
                UNBridge.sendEvent(UPLOAD_IMAGE_PROGRESS_RESULT, jsonObject);
            }

            @Override
            public void onUploadFailed(@NotNull ErrorResponse errorResponse, @Nullable String taskId) {
                Log.d(TAG, "onUploadFailed: " + errorResponse.toString());
                JSONObject jsonObject = new JSONObject();
                // Failure uses the same completion event as success, so the "code" field is the
                // only thing that tells them apart.
                BaseModule.add(jsonObject, "code", errorResponse.getCode());
                if (!TextUtils.isEmpty(errorResponse.getMessage())) {
                    BaseModule.add(jsonObject, "message", errorResponse.getMessage());
                }
                BaseModule.add(jsonObject, "taskId", taskId);
                UNBridge.sendEvent(UPLOAD_IMAGE_COMPLETION_RESULT, jsonObject);
            }
        });
    }

    /**
     * Asks the service for an image's URL by its uuid and answers once through the bridge context,
     * echoing the task id from the callback.
     */
    @UNBridgeMethod(callName = "fetchImageUrl")
    public void requestFetchGameImage(
            @UNBridgeParam("taskId") String taskId,
            @UNBridgeParam("imageUuid") String imageUuid,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        if (taskId == null) {
            taskId = "";
        }
        if (imageUuid == null) {
            imageUuid = "";
        }
        IMediaUploadService component = ComponentsHelper.getComponent(IMediaUploadService.class);
        // The service takes the uuid before the task id, the reverse of this method's parameter
        // order.
        component.fetchGameImage(mGameApplication.getCurrentActivity(), imageUuid, taskId, new DownloadImgCallback() {
            @Override
            public void onDownloadSuccess(@NotNull DownLoadImageResult result, @Nullable String taskId) {
                Log.d(TAG, "onDownloadSuccess: " + result.toString());
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", CALLBACK_SUCCESS);
                // The success message is always the literal "success", unlike upload, which
                // forwards the service's message.
                BaseModule.add(jsonObject, "message", "success");
                // "url" is omitted when the service returns an empty or null URL, even though the
                // code still reports success.
                if (!TextUtils.isEmpty(result.getUrl())) {
                    BaseModule.add(jsonObject, "url", result.getUrl());
                }
                BaseModule.add(jsonObject, "taskId", taskId);
                bridgeContext.callBackResult(jsonObject);
            }

            @Override
            public void onDownloadFailed(@NotNull ErrorResponse response, @Nullable String taskId) {
                Log.d(TAG, "onDownloadFailed: " + response.toString());
                JSONObject jsonObject = new JSONObject();
                // Failure answers through the same bridge context with the service's code and,
                // when present, its message.
                BaseModule.add(jsonObject, "code", response.getCode());
                if (!TextUtils.isEmpty(response.getMessage())) {
                    BaseModule.add(jsonObject, "message", response.getMessage());
                }
                BaseModule.add(jsonObject, "taskId", taskId);
                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

}
