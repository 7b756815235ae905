// Stand-in for the media upload SDK and its image server. An upload copies the file at "file_path"
// into the app's files dir (media_upload/<new image id>) on a background thread, reporting the
// percentage copied, and succeeds with the new image id as its message; a fetch gives the stored
// file's file:// URL. The ids are kept in memory. Callbacks come on the main looper.
package com.bytedance.ttgame.module.mediaupload;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.module.mediaupload.api.DownLoadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.ErrorResponse;
import com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService;
import com.bytedance.ttgame.module.mediaupload.api.UploadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.UploadImgCallback;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MediaUploadServer implements IMediaUploadService {

    public static final int ERROR_FILE_NOT_FOUND = -2001;
    public static final int ERROR_UPLOAD_FAILED = -2002;
    public static final int ERROR_UNKNOWN_IMAGE = -2003;
    public static final int ERROR_IMAGE_MISSING = -2004;

    private final Map<String, File> images = new ConcurrentHashMap<>();

    @Override
    public void uploadGameImage(Activity activity, Map<String, String> params, UploadImgCallback callback) {
        String taskId = params.get("extra");
        String path = params.get("file_path");
        File dir = new File(SdkCoreData.getInstance().getAppContext().getFilesDir(), "media_upload");
        new Thread(() -> {
            File source = path == null || path.isEmpty() ? null : new File(path);
            if (source == null || !source.isFile()) {
                post(() -> callback.onUploadFailed(new ErrorResponse(ERROR_FILE_NOT_FOUND, "no file at " + path), taskId));
                return;
            }
            String id = UUID.randomUUID().toString();
            File target = new File(dir, id);
            long total = source.length();
            long sent = 0;
            long reported = -1;
            try (InputStream in = new FileInputStream(source); OutputStream out = openTarget(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    long percent = sent * 100 / total;
                    if (percent != reported) {
                        reported = percent;
                        post(() -> callback.onUploading(percent, taskId));
                    }
                }
            } catch (IOException e) {
                target.delete();
                post(() -> callback.onUploadFailed(new ErrorResponse(ERROR_UPLOAD_FAILED, e.getMessage()), taskId));
                return;
            }
            if (reported != 100) {
                post(() -> callback.onUploading(100, taskId));
            }
            images.put(id, target);
            post(() -> callback.onUploadSuccess(new UploadImageResult(id, null), taskId));
        }, "media-upload").start();
    }

    @Override
    public void fetchGameImage(Activity activity, String imageUuid, String taskId, DownloadImgCallback callback) {
        post(() -> {
            File image = images.get(imageUuid);
            if (image == null) {
                callback.onDownloadFailed(new ErrorResponse(ERROR_UNKNOWN_IMAGE, "unknown image " + imageUuid), taskId);
            } else if (!image.isFile()) {
                callback.onDownloadFailed(new ErrorResponse(ERROR_IMAGE_MISSING, "image file is gone"), taskId);
            } else {
                callback.onDownloadSuccess(new DownLoadImageResult(Uri.fromFile(image).toString()), taskId);
            }
        });
    }

    private static OutputStream openTarget(File target) throws IOException {
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new FileOutputStream(target);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
