/*
 * Plain holder for an image's local path, pixel size, MIME type and format.
 */
package com.bytedance.ttgame.unity.optional.im.model;

public class IMImageInfo {
    public String imagePath;
    public int imageWidth;
    public int imageHeight;
    public String mime;
    public String format;
}
