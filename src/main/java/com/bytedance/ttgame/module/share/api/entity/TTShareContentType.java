/*
 * Fixed per TTShareModel by its constructor, since that field is final.
 */
package com.bytedance.ttgame.module.share.api.entity;

/**
 * What a share carries: text, a local image, or a web page (H5) link.
 */
public enum TTShareContentType {
    TEXT,
    IMAGE,
    H5
}
