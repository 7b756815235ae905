/*
 * Immutable answer of fetchGameImage, handed to onDownloadSuccess; toString shows it as
 * DownLoadImageResult{url='...'}.
 */
package com.bytedance.ttgame.module.mediaupload.api;

/**
 * A fetched image: the URL it can be read from.
 */
public class DownLoadImageResult {

    private final String url;

    public DownLoadImageResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "DownLoadImageResult{url='" + url + "'}";
    }
}
