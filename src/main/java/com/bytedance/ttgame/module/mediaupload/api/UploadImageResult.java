/*
 * Immutable result passed to onUploadSuccess; getMessage gives the new image's id, which
 * fetchGameImage takes as imageUuid to find its URL, and getReviewResult must be null-checked.
 */
package com.bytedance.ttgame.module.mediaupload.api;

/**
 * A finished upload: the server's message (the new image's id) and its review result, null when
 * the image was not reviewed.
 */
public class UploadImageResult {

    private final String message;
    private final String reviewResult;

    public UploadImageResult(String message, String reviewResult) {
        this.message = message;
        this.reviewResult = reviewResult;
    }

    public String getMessage() {
        return message;
    }

    public String getReviewResult() {
        return reviewResult;
    }

    @Override
    public String toString() {
        return "UploadImageResult{message='" + message + "', reviewResult='" + reviewResult + "'}";
    }
}
