package com.bytedance.ttgame.unity.module;

/**
 * Bridge module for file upload. GameApplication registers it on every start.
 */
public class FileUploadModule implements BaseModule {
}
