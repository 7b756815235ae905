// Stand-in for the GPM native monitor's uploader (com.bytedance.frameworks.gpm.IUploader).
package com.bytedance.frameworks.gpm;

public interface IUploader {
    /** Uploads a JSON payload that the monitor gathered. */
    void upload(String data);
}
